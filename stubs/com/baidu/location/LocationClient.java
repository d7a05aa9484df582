// Stand-in for the Baidu location SDK (com.baidu.location): there is no location device here, so a
// started client reports no fix at all, unless a test has supplied one with setLocationForTest.
// Then each started client gets that fix on the main thread, at once and again every scan span
// (when the span is 1000 ms or more) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final List<LocationClient> started = new ArrayList<>();
    private static BDLocation testLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started.contains(LocationClient.this) || testLocation == null) {
                return;
            }
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(testLocation);
            }
            if (option.getScanSpan() >= 1000 && started.contains(LocationClient.this)) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started.contains(this)) {
            started.add(this);
        }
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        started.remove(this);
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started.contains(this);
    }

    /**
     * Test only: the fix every started client reports from now on (null: none, the default).
     * Clients already started get it at once.
     */
    public static void setLocationForTest(BDLocation location) {
        testLocation = location;
        for (LocationClient c : new ArrayList<>(started)) {
            c.handler.removeCallbacks(c.report);
            c.handler.post(c.report);
        }
    }
}
