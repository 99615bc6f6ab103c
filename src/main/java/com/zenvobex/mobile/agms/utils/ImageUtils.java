package com.zenvobex.mobile.agms.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

public class ImageUtils {

    /**
     * Writes a JPEG copy of imagePath at most 800×800, quality 95, under external storage
     * "suzhou/Pictures". Returns the new file's absolute path.
     */
    public static String compressFile(String imagePath, Context context) throws IOException {
        File actualImage = new File(imagePath);
        return new Compressor(context)
                .setMaxWidth(800)
                .setMaxHeight(800)
                .setQuality(95)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/suzhou/Pictures")
                .compressToFile(actualImage).getAbsolutePath();
    }
}
