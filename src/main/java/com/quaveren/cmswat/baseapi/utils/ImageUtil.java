/*
 * Decodes an image file at a path into a Bitmap that uses 16-bit RGB_565 pixels.
 */
package com.quaveren.cmswat.baseapi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads an image file, such as the game's screenshot for a Facebook share.
 */
public class ImageUtil {

    /**
     * Returns null when the file is missing or is not an image.
     */
    public static Bitmap readBitMap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and no alpha, which is half the memory of ARGB_8888,
        // so any transparency in the file is lost.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }
}
