/*
 * Reads the UpId channel from the app's manifest meta-data, and the screen width of an activity's
 * display.
 */
package cn.minelix.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class AppUtils {
    /**
     * The UpId channel from the manifest's meta-data; null when it is absent. A number in the
     * manifest comes back as its text.
     */
    public static String getUpid(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // get returns whatever type the manifest value was parsed to, so a missing key and a
            // missing meta-data bundle both give null.
            if (metaData == null || metaData.get("UpId") == null) {
                return null;
            }
            // For example, an integer value 1001 comes back as "1001".
            return String.valueOf(metaData.get("UpId"));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills metrics from the activity's default display. The result is in pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
