/*
 * Reads the screen size from the context's display metrics.
 */
package cn.minelix.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {
    /**
     * Screen width in dp, truncated.
     */
    public static int getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The integer cast truncates: 1080 px at density 2.75 gives 392.7, returned as 392.
        return (int) (dm.widthPixels / dm.density);
    }

    /**
     * Screen height in pixels.
     */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
