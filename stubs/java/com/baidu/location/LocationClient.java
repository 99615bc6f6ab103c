/* Stand-in for the Baidu location SDK's LocationClient (a device, not served): start() posts one fix at agms.location. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private Runnable pending;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        // the options change nothing here
    }

    // Posts one fix on the main thread at system property agms.location ("lat,lng", default 30.259,120.130).
    public void start() {
        stop();
        String[] parts = System.getProperty("agms.location", "30.259,120.130").split(",");
        final BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        };
        handler.post(pending);
    }

    public void stop() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
