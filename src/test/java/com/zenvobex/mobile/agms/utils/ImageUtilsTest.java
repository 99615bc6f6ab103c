/*
 * Checks that ImageUtils.compressFile turns a 2000x1500 JPEG into a JPEG no larger than 800 pixels
 * on either side, written to a path ending in suzhou/Pictures with the same file name. photo is
 * public static so other tests can put input images in the Pictures folder.
 */
package com.zenvobex.mobile.agms.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    /** Writes a JPEG of the given size into the device's Pictures folder, as a camera would. */
    public static File photo(String name, int width, int height) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank ARGB bitmap is enough, since only the size and the format matter here.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void compressedPhotoIsAJpegOfAtMost800() throws Exception {
        File source = photo("big.jpg", 2000, 1500);
        String out = ImageUtils.compressFile(source.getPath(), RuntimeEnvironment.getApplication());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the output's width and height without loading its pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out, options);
        assertTrue(out.endsWith("/suzhou/Pictures/big.jpg"));
        assertTrue(options.outWidth <= 800 && options.outHeight <= 800);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(out)) {
            assertEquals(2, in.read(head));
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker, so this checks the real format rather than
        // the file name.
        assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF)); // JPEG
    }
}
