/* Stand-in for the Baidu map SDK's BitmapDescriptor (a renderer, not served): the view, bitmap or drawable of a marker. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class BitmapDescriptor {
    private final View view;
    private final Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(View view, Bitmap bitmap, int resId) {
        this.view = view;
        this.bitmap = bitmap;
        this.resId = resId;
    }

    // The marker's view: the kept view itself, or a new ImageView of the bitmap or drawable.
    View makeView(Context context) {
        if (view != null) {
            return view;
        }
        ImageView image = new ImageView(context);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            image.setImageResource(resId);
        }
        return image;
    }
}
