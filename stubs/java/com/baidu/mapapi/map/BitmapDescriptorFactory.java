/* Stand-in for the Baidu map SDK's BitmapDescriptorFactory (a renderer, not served): wraps a view, bitmap or drawable. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptorFactory {
    // Keeps the view itself, taken out of any old parent.
    public static BitmapDescriptor fromView(View view) {
        MapView.detach(view);
        return new BitmapDescriptor(view, null, 0);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(null, bitmap, 0);
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(null, null, resId);
    }
}
