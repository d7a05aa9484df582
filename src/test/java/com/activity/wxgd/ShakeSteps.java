package com.activity.wxgd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.activity.wxgd.Bean.User;
import com.activity.wxgd.Constants.GV;
import com.google.gson.Gson;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Steps the Shake*Test and Broke*Test classes share: the phone's sensor and sound, toasts, a signed-in user. */
final class ShakeSteps {
    /**
     * Set by phone() for each test; motion() sends readings from this sensor.
     */
    private static Sensor accelerometer;

    private ShakeSteps() {
    }

    /** How each Shake*Test starts: a new backend stand-in, no user signed in, the phone's sensor and sound. */
    static BackendServer startServer(List<MediaPlayer> players) {
        BackendServer server = AppHost.startServer();
        // The user is kept in GV.get() across tests, so each test starts signed out.
        signIn(null, null);
        phone(players);
        return server;
    }

    /** How many requests to the stand-in so far name path. */
    static long posts(String path) {
        // Substring match over whole request texts, counting every matching request since the
        // server started.
        return AppHost.server().requests().stream().filter(r -> r.contains(path)).count();
    }

    /** The phone has an accelerometer and plays sounds (MediaPlayer.create needs their media info); created players go to players. */
    static void phone(List<MediaPlayer> players) {
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).addSensor(accelerometer);
        // Each sound lasts 800 ms and prepares with no delay. MediaPlayer.create fails without
        // this media info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Shakes the phone hard: two readings far apart in quick succession. */
    static void shake() {
        // Each axis jumps by 60 between the readings: {0, 0, 9.8} then {60, 60, 69.8}.
        motion(0f);
        nap(100);
        motion(60f); // counts as a shake up to ~350 ms after the first reading
    }

    /** One accelerometer reading. */
    static void motion(float v) {
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{v, v, 9.8f + v}).setTimestamp(System.nanoTime()).build());
    }

    /** Real time passes (the shake listener times readings by the wall clock). */
    static void nap(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller.
            Thread.currentThread().interrupt();
        }
    }

    /** The text of the last toast (the app's ToastCommom view). */
    static String toast() {
        // Null when no toast was shown. Otherwise the latest toast stays until
        // ShadowToast.reset(), even an old one.
        return ShadowToast.getLatestToast() == null ? null
                : String.valueOf(((TextView) ShadowToast.getLatestToast().getView().findViewById(com.wang.avi.R.id.text)).getText());
    }

    /** A signed-in user of the stand-in; null signs out. */
    static void signIn(String userid, String name) {
        if (userid == null) {
            GV.get().clearUser();
        } else {
            GV.get().setUser(new Gson().fromJson("{\"userid\":\"" + userid + "\",\"username\":\"" + name
                    + "\",\"userlogo\":\"http://img.example/img/avatar.png\"}", User.class));
        }
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static Intent nextStarted() {
        // Consumes the intent; null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
