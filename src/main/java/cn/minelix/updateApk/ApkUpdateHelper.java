/*
 * Static entry points for the update flow: one reads the installed version code, the other starts
 * a GamePopup download on the UI thread. Both go through the static fields on AppActivity.
 */
package cn.minelix.updateApk;

import android.util.Log;

import org.cocos2dx.javascript.AppActivity;

public class ApkUpdateHelper {
    /**
     * Returns -1 when the package lookup fails, so callers can compare the result against a newer
     * code and treat -1 as unknown.
     */
    public static int getVersionCode() {
        int versionCode = -1;
        try {
            versionCode = AppActivity.context.getPackageManager().
                                          getPackageInfo(AppActivity.context.getPackageName(),0).versionCode;
        } catch (Exception e) {
            Log.e("updateApk","error:",e);
        }
        return versionCode;
    }

    public static void downloadApk(final String url,final int newVersionCode) {
        Log.d("updateApk","url::" + url + " newApkCode::" + newVersionCode);
        try {
            // The popup is built on the UI thread because its constructor may show a dialog. The
            // surrounding try only covers posting the Runnable, not errors raised inside it.
            AppActivity.app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new GamePopup(AppActivity.app, new GamePopup.OnUpdateFinishListener() {

                        @Override
                        public void onUpdateFinished(String path) {
                        }

                    }).doUpdate(url,newVersionCode);
                }
            });
        } catch (Exception e) {
            Log.e("updateApk","error:",e);
        }


    }

}
