package com.activity.wxgd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the app's start. Run with `mvn -q test -Dtest=StartApp` (left out of the default run).
 * Starts the backend stand-in, lets Robolectric create the manifest's Application and launcher activity,
 * lets the splash hand over, and prints each screen and saves it as target/screen-N.png.
 * -Dtaps="name,name,..." then taps, one by one, the view whose text or id name is given,
 * showing each screen that follows (an activity it starts comes to the front).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
    private int shot;

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity top = Robolectric.buildActivity(cls, launch).setup().get();
        System.out.println("Application " + app.getClass().getName());
        AppHost.pump(2000);
        show(top);
        for (int i = 0; i < 10 && !top.isFinishing(); i++) {
            AppHost.advance(1000);
            AppHost.pump(100);
        }
        top = front(top);
        String taps = System.getProperty("taps", "");
        for (String name : taps.split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            View view = AppHost.find(top.getWindow().getDecorView(), name.trim());
            System.out.println("tap " + name + (view == null ? ": not on the screen" : ""));
            if (view != null) {
                view.performClick();
                AppHost.pump(1500);
                top = front(top);
            }
        }
    }

    /** Brings the activity the app started last to the front, lets its data arrive and shows it. */
    private Activity front(Activity top) throws Exception {
        Activity next;
        while ((next = AppHost.startNext()) != null) {
            top = next;
        }
        AppHost.startServices();
        AppHost.pump(3000);
        show(top);
        return top;
    }

    private void show(Activity activity) throws Exception {
        System.out.println(AppHost.screen(activity));
        System.out.println("Screenshot: " + AppHost.png(activity, "screen-" + (shot++)));
    }
}
