/* Stand-in for the Baidu search SDK's DistrictSearch (Baidu's servers, not served): answers from outlines.json on the main thread. */
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DistrictSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetDistricSearchResultListener listener;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    // Looks up the district name (the city name when no district is given).
    public boolean searchDistrict(DistrictSearchOption option) {
        String name = option.district != null && !option.district.isEmpty() ? option.district : option.city;
        List<List<LatLng>> rings = null;
        // Unlike Baidu's online district service, this reads outlines.json again on every call and
        // matches names exactly; if several outlines share a name, the last one's rings win, and
        // the method returns true even when nothing is found.
        for (Outline outline : Outline.load()) {
            if (outline.name.equals(name)) {
                rings = new ArrayList<>();
                for (double[][] ring : outline.rings) {
                    List<LatLng> points = new ArrayList<>();
                    for (double[] p : ring) {
                        points.add(new LatLng(p[0], p[1]));
                    }
                    rings.add(points);
                }
            }
        }
        final DistrictResult result = rings != null
                ? new DistrictResult(DistrictResult.ERRORNO.NO_ERROR, rings)
                : new DistrictResult(DistrictResult.ERRORNO.RESULT_NOT_FOUND, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDistrictResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
