/*
 * An accelerometer listener that compares readings at least 70 ms apart and calls back when their
 * change over time crosses a threshold. start and stop register and unregister with the sensor
 * service. Both are guarded by the listening flag, so repeated calls do nothing. Each start makes
 * the next reading a fresh baseline.
 */
package com.activity.wxgd.View;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：监听加速度传感器，手机摇动的速度超过阈值时回调 onShake。
 * Listening starts when it is built; stop() and start() pause and resume it. Callbacks arrive on
 * the main thread.
 */
public class ShakeListener implements SensorEventListener {

    // 速度阈值，摇动速度超过此值时回调
    private static final int SPEED_THRESHOLD = 3000;
    // 两次检测的时间间隔（毫秒）
    private static final int UPTATE_INTERVAL_TIME = 70;

    private SensorManager sensorManager;
    private Sensor sensor;
    private OnShakeListener onShakeListener;
    private boolean listening = false;

    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        start();
    }

    public void start() {
        // Does nothing when already registered or when there is no sensor service. listening stays
        // false if no accelerometer exists or registration fails.
        if (listening || sensorManager == null) {
            return;
        }
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // Zero marks the next reading as the baseline, so a position stored before a pause
            // can't fire a shake.
            lastUpdateTime = 0;
            listening = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // Readings closer together than 70 ms are dropped, which also limits how often onShake can
        // fire.
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        boolean first = lastUpdateTime == 0;
        lastUpdateTime = currentUpdateTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        if (first) {
            return;
        }

        // Speed is the change in acceleration per millisecond, scaled by 10000. A change of
        // magnitude 21 over 70 ms gives 21 / 70 × 10000 = 3000, just enough to fire.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        if (speed >= SPEED_THRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
