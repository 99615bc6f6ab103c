/* Stand-in for the Baidu search SDK's GeoCoder (Baidu's servers, not served): names a point by the district outlines. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.district.Outline;

import java.util.Locale;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    // Answers "<city><district> (lat, lng)" for the district whose bounds hold the point, else "<city> (lat, lng)".
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng at = option.location;
        String place = null;
        String city = null;
        for (Outline outline : Outline.load()) {
            if (outline.city == null) {
                city = outline.name;
            } else if (place == null && holds(outline.rings, at)) {
                place = outline.city + outline.name;
            }
        }
        // Unlike Baidu's online reverse geocoder, the address is only outline names plus the
        // coordinates to five decimals, and a district matches when the point falls inside the
        // bounding box of any of its rings, even outside the ring itself.
        String address = String.format(Locale.US, "%s (%.5f, %.5f)",
                place != null ? place : city, at.latitude, at.longitude);
        final ReverseGeoCodeResult result =
                new ReverseGeoCodeResult(ReverseGeoCodeResult.ERRORNO.NO_ERROR, address, at);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    // Whether the bounds of the rings hold the point.
    private static boolean holds(double[][][] rings, LatLng at) {
        for (double[][] ring : rings) {
            double latMin = 90, latMax = -90, lngMin = 180, lngMax = -180;
            for (double[] p : ring) {
                latMin = Math.min(latMin, p[0]);
                latMax = Math.max(latMax, p[0]);
                lngMin = Math.min(lngMin, p[1]);
                lngMax = Math.max(lngMax, p[1]);
            }
            if (at.latitude >= latMin && at.latitude <= latMax
                    && at.longitude >= lngMin && at.longitude <= lngMax) {
                return true;
            }
        }
        return false;
    }
}
