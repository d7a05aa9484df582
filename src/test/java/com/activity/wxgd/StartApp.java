package com.activity.wxgd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the app's start. Run with `mvn -q test -Dtest=StartApp` (left out of the default run).
 * Starts the backend stand-in, lets Robolectric create the manifest's Application and launcher activity,
 * lets the splash hand over, and prints each screen and saves it as target/screen-N.png.
 * -Dtaps="name,name,..." then taps, one by one, the view whose text or id name is given, showing each
 * screen that follows (an activity it starts comes to the front; one that finishes hands its result back);
 * "name=text" types text into that field, "back" presses Back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
    /**
     * The top of the stack is the front activity; the bottom is the launcher, which front never
     * pops.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Counter for the screen-N.png names, in the order screens are shown.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, the way a device launches the entry screen.
        stack.push(Robolectric.buildActivity(cls, launch).setup());
        Activity top = stack.peek().get();
        System.out.println("Application " + app.getClass().getName());
        AppHost.pump(2000);
        show(top);
        // Gives the splash at most ten 1 s clock steps of virtual time to finish and hand over.
        for (int i = 0; i < 10 && !top.isFinishing(); i++) {
            AppHost.advance(1000);
            AppHost.pump(100);
        }
        top = front(top);
        String taps = System.getProperty("taps", "");
        // Empty entries are skipped, so the default "" or a trailing comma taps nothing.
        for (String name : taps.split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            // The limit of 2 keeps any "=" in the typed text: "a=b=c" types "b=c" into a.
            String[] typed = name.trim().split("=", 2);
            View view = AppHost.find(top.getWindow().getDecorView(), typed[0]);
            // "back" names no view, so it never gets the not-on-the-screen note.
            System.out.println((typed.length > 1 ? "type " : "tap ") + name + (view == null && !"back".equals(name.trim()) ? ": not on the screen" : ""));
            if ("back".equals(name.trim())) { // the Back key, as a device sends it: the activity's onKeyDown sees it first
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (view instanceof TextView && typed.length > 1) {
                view.requestFocus();
                shadowOf(top).setCurrentFocus(view);
                ((TextView) view).setText(typed[1]);
            } else if (view != null) {
                // The climb stops at a list's direct child, because list rows are tapped through
                // the list, not by a click.
                while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                    view = (View) view.getParent(); // a finger's tap reaches the clickable parent, or the list's row
                }
                if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    // The position comes from the row view, so a scrolled list still reports the
                    // right item.
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
            }
            // Lets requests and handlers run before the next screen is chosen.
            AppHost.pump(1500);
            top = front(top);
        }
    }

    /**
     * Brings the activity the app started last to the front (the one below stops), or, when the front one
     * finished, the one below it back (with its result), lets the data arrive and shows it.
     */
    private Activity front(Activity top) throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // A finishing activity is not paused or stopped again before the new one is pushed on
            // top.
            if (!stack.peek().get().isFinishing()) {
                stack.peek().pause().stop();
            }
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.push(Robolectric.buildActivity(cls, intent).setup());
        }
        // At least one activity always stays, so the launcher is never popped even if it finishes.
        while (stack.peek().get().isFinishing() && stack.size() > 1) {
            Activity done = stack.pop().pause().stop().destroy().get();
            // If the one below is also finishing, it gets no result and is popped on the next
            // pass.
            if (!stack.peek().get().isFinishing()) {
                // The order follows the platform: restart, then the result, then resume. The
                // result carries the finished activity's own intent as its request.
                stack.peek().restart();
                shadowOf(stack.peek().get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                stack.peek().resume();
            }
        }
        top = stack.peek().get();
        AppHost.startServices();
        AppHost.pump(3000);
        show(top);
        return top;
    }

    private void show(Activity activity) throws Exception {
        File png = AppHost.png(activity, "screen-" + (shot++)); // drawing first lets scrolls and cross-fades end
        System.out.println(AppHost.screen(activity));
        System.out.println("Screenshot: " + png);
    }
}
