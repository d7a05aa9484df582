// Stand-in for ShareSDK (cn.sharesdk.sina.weibo): the Sina Weibo platform; not available here
// (see cn.sharesdk.framework.Platform). A Weibo share ends as cancelled (onCancel), not as an
// error: the app's share screen reopens the one-key share for Weibo on every Weibo error, which
// would never end when the platform can never succeed. Sign-in still reports onError.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }

    @Override
    public void share(ShareParams params) {
        report(ACTION_SHARE, true);
    }
}
