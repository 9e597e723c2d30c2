// Stand-in for the media picker library (not served): media file helpers.
package com.quexin.pickmedialib;

import android.graphics.BitmapFactory;

public class MediaUtils {

    /** {width, height} of the picture file, read from its header. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
