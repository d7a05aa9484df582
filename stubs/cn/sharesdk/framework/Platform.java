// Stand-in for ShareSDK (cn.sharesdk.framework): a third-party platform (WeChat, Weibo, QQ...).
// No platform is available here: nothing is sent anywhere; share() and showUser() report through
// the PlatformActionListener, on the main thread just after the call, that the platform is not
// available (onError); no client is installed and no account is signed in. Written from the app's
// calls; only the members the app uses.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    /** Share type for a web page (the app also passes the literal 4). */
    public static final int SHARE_WEBPAGE = 4;
    /** Action reported for showUser. */
    public static final int ACTION_USER_INFOR = 8;
    /** Action reported for share. */
    protected static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Whether the platform's app is installed: never here. */
    public boolean isClientValid() {
        return false;
    }

    /** Whether an account is signed in: never here. */
    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Sign-in with the platform's account: reports onError (not available). */
    public void showUser(String account) {
        report(ACTION_USER_INFOR, false);
    }

    /** Reports onError (not available); nothing is sent. */
    public void share(ShareParams params) {
        report(ACTION_SHARE, false);
    }

    /** Reports action to the listener on the main thread: onCancel if cancelled, else onError (not available). */
    protected void report(final int action, final boolean cancelled) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    l.onCancel(Platform.this, action);
                } else {
                    l.onError(Platform.this, action, new Throwable(name + ": platform not available"));
                }
            }
        });
    }

    /** What to share. Nothing is sent, so nothing is kept. */
    public static class ShareParams {
        public ShareParams() {
        }

        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
        }

        public void setUrl(String url) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImagePath(String imagePath) {
        }

        public void setComment(String comment) {
        }

        public void setShareType(int shareType) {
        }
    }
}
