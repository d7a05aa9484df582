package com.activity.wxgd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.xutils.cache.DiskCacheEntity;
import org.xutils.config.DbConfigs;
import org.xutils.ex.DbException;
import org.xutils.x;
import org.robolectric.RuntimeEnvironment;

import com.activity.wxgd.Constants.GV;
import com.sun.net.httpserver.HttpServer;

import server.BackendServer;

/** The host's part for tests and the start: the backend stand-in, the main looper, started activities, the screen. */
public final class AppHost {
    private static BackendServer server;

    private AppHost() {
    }

    /**
     * A new backend stand-in with the data of its data file (the last one stops), the JVM's HTTP proxy pointed at
     * it, and the app as freshly installed: GV (the app's globals) and xUtils' answer cache outlive the test's
     * application in this JVM, so they start again.
     */
    public static synchronized BackendServer startServer() {
        if (server != null) {
            server.stop();
        }
        // GV outlives the test's application in this JVM. It is destroyed, then bound to the
        // current application.
        GV.get().destroy();
        GV.get().init(RuntimeEnvironment.getApplication());
        try {
            x.getDb(DbConfigs.HTTP.getConfig()).delete(DiskCacheEntity.class);
        } catch (DbException e) {
            throw new IllegalStateException(e);
        }
        try {
            server = BackendServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.useAsProxy();
        // the device's network is up: the system keeps a sticky CONNECTIVITY_ACTION, which a receiver gets as it registers
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        return server;
    }

    /**
     * A backend that answers every call with the given reply head (a failing result code, which the stand-in never
     * gives for most calls), made the JVM's HTTP proxy; the caller stops it and points the proxy back.
     */
    public static HttpServer refusingBackend(String resphead) throws IOException {
        // Port 0 lets the system pick a free loopback port.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            // resphead is inserted raw, so pass JSON text, for example
            // {"resultcode":"0001","resultmsg":"x"}.
            byte[] b = ("{\"resphead\":" + resphead + ",\"respbody\":{}}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        // Only the port changes here; http.proxyHost keeps whatever value it already had.
        System.setProperty("http.proxyPort", String.valueOf(s.getAddress().getPort()));
        return s;
    }

    /** The running backend stand-in. */
    public static BackendServer server() {
        return server;
    }

    /**
     * Runs the main looper until cond holds, its clock going on with real time, so that answers from
     * other threads (xUtils, Glide), frames and timers all arrive as on a device.
     */
    public static boolean pumpUntil(BooleanSupplier cond, long timeoutMs) {
        // Each round sleeps 10 ms and then moves the looper clock 10 ms, so the clock keeps pace
        // with real time. A 5000 ms timeout gives at most about 500 rounds.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            sleep(10);
            advance(10);
        }
        // One last idle runs what is already due, and cond is checked again afterwards. A
        // condition met at the deadline still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return cond.getAsBoolean();
    }

    /** Runs the main looper in real time for ms milliseconds. */
    public static void pump(long ms) {
        // The condition never holds, so this runs the full ms; the false result is ignored.
        pumpUntil(() -> false, ms);
    }

    /** Moves the main looper's clock on (timers, delayed posts). */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Waits until the work that the test started is over: no thread runs code of the sandbox (the app, its
     * libraries, the stand-ins, Android) other than to wait for work, several checks in a row, and what those
     * threads posted to the main looper has run. Robolectric resets the main looper as a test ends; an answer
     * that came after that would run in the next test's set-up. Called from each test class's @After, and where a
     * test must let a screen finish opening before the user acts.
     */
    public static void settle() {
        // Needs five quiet checks in a row, about 10 ms apart, so it takes at least about 50 ms.
        // Any busy check resets the count to zero. Gives up after 30 s.
        long end = System.currentTimeMillis() + 30000;
        for (int quiet = 0; quiet < 5; ) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("still working as the test ends: " + busy());
            }
            sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** The threads, other than this one, running sandbox code (no JDK module, no named class loader) but not waiting for work. */
    private static List<String> busy() {
        List<String> names = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            String stack = Arrays.toString(t.getValue());
            // Threads parked in a pool's getTask or in the looper's nativePollOnce are waiting for
            // work and don't count.
            if (t.getKey() != Thread.currentThread() && !stack.contains("ThreadPoolExecutor.getTask") && !stack.contains("MessageQueue.nativePollOnce")
                    && Arrays.stream(t.getValue()).anyMatch(f -> f.getModuleName() == null && f.getClassLoaderName() == null)) {
                names.add(t.getKey().getName());
            }
        }
        return names;
    }

    /** The next activity that the app started, created and resumed as the system would; null if none. */
    public static Activity startNext() {
        Application app = RuntimeEnvironment.getApplication();
        // Each call takes the next recorded start off the queue.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            // Needs an explicit component; with an implicit intent getComponent() is null.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, postCreate, resume and visible.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the services that the app started, as the system would. */
    public static void startServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Runs until the queue is empty, including services started by the services run here.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The first visible view under root whose text, id name or content description is text. */
    public static View find(View root, String text) {
        // An INVISIBLE or GONE view hides its whole subtree.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return root;
        }
        // && binds before ||, so the content description is compared even on views without an id.
        if (root.getId() > 0 && text.equals(idName(root)) || text.equals(String.valueOf(root.getContentDescription()))) {
            return root;
        }
        // Depth first, in child order; the first match wins.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible screen as text: one line a view, with its id, text and bounds. */
    public static String screen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Laid out at a fixed 1080x1920 so that bounds and visibility exist even before any frame.
        layout(decor);
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        dump(decor, "", out);
        return out.toString();
    }

    /** Draws the screen at 1080x1920 into target/name.png (or the folder -Dscreens names). */
    public static File png(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        layout(decor);
        Bitmap bmp = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        advance(500); // cross-fades (Glide's TransitionDrawable) start at the first frame: show their end
        decor.draw(new Canvas(bmp));
        // Uses -Dscreens if given, else basedir/target, else ./target.
        File png = new File(System.getProperty("screens", System.getProperty("basedir", ".") + "/target"), name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    private static void layout(View decor) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    private static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return; // hidden, or off the screen (pages beside the current one, rows below the fold)
        }
        String id = v.getId() > 0 ? " @" + idName(v) : "";
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        out.append(indent).append(v.getClass().getSimpleName()).append(id).append(text)
                .append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag stays set. Later sleeps then return at once, so pumping goes on
            // without waiting.
            Thread.currentThread().interrupt();
        }
    }
}
