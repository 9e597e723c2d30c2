package tp.bizhi.edit.util;

import android.graphics.Bitmap;

/** Hands the picture being edited from one editing screen to the next. */
public class BitmapStore {
    public static Bitmap picture;
    public static Bitmap result;
}
