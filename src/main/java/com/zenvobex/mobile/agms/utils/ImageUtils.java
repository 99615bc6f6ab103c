/*
 * Shrinks a photo to a JPEG no larger than 800 pixels on either side and returns the path of the
 * resulting file. Compressor first writes a copy into a folder on external storage. That copy is
 * then decoded and, if still too large, scaled and written back over itself.
 */
package com.zenvobex.mobile.agms.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static String compressFile(String imagePath, Context context) throws IOException {
        File actualImage = new File(imagePath);
        File file = new Compressor(context)
                .setMaxWidth(800)
                .setMaxHeight(800)
                .setQuality(95)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/suzhou/Pictures")
                .compressToFile(actualImage);
        // Compressor 2 只按 2 的幂缩小，这里再缩到 800×800 以内
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // The longer side is fitted to 800, and the cap at 1 keeps small images from being
        // enlarged. For example, 1000×750 gives a scale of 0.8 and an 800×600 result, while
        // 640×480 gives 1 and the file stays as Compressor wrote it.
        float scale = Math.min(1f, 800f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // Overwrites the Compressor output in place, so the returned path is the same whether
            // or not this step runs.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        }
        return file.getAbsolutePath();
    }
}
