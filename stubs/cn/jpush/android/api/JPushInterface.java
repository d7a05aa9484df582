// Stand-in for JPush (cn.jpush.android.api.JPushInterface): no push service here. Stopping and
// resuming push are recorded in memory (isPushStopped reads it back). EXTRA_EXTRA is the key of a
// notification's custom JSON in the opened notification's extras.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean pushStopped;

    /**
     * This only sets a flag here, whereas JPush itself stops the push service.
     */
    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }
}
