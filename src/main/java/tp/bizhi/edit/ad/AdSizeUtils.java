/*
 * Converts the screen size from DisplayMetrics into the units ad slots ask for: raw pixels for
 * image sizes, and pixels divided by density for the dp sizes of express views. Each call reads
 * the given context's metrics afresh.
 */
package tp.bizhi.edit.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen sizes for ad slots: widths and heights in dp (express views) and px (images). */
public class AdSizeUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float getExpressViewWidth(Context context) {
        // For example, 1080 px wide at density 3.0 gives 360 dp.
        return metrics(context).widthPixels / metrics(context).density;
    }

    public static int getImageWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getImageHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getExpressViewHeight(Context context, int imageHeightPx) {
        return imageHeightPx / metrics(context).density;
    }
}
