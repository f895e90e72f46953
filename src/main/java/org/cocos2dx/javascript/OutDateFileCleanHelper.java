/*
 * Deletes the downloaded update files under the app's files directory when the stored version code
 * differs from the installed one, using SQLLiteRunner as a key-value store for that code and for a
 * first-run flag. checkVersion compares and cleans, getIsNewner reports whether the isNewer flag
 * was unset, and deleteFile removes a tree depth-first.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.io.File;

/**
 * * 类的作用：
 * 清除过期的缓存文件
 */
public class OutDateFileCleanHelper {
    public static void checkVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            SQLLiteRunner sr = new SQLLiteRunner(context);
            // get returns "" for a missing key, so on first run "".endsWith(code) is false and the
            // cache is cleaned. With "12" stored and 13 installed the check also fails, so 13 is
            // saved and files/update/ is deleted.
            String lastVersionCode = sr.get("versionCode");
            String curVersionCode = String.valueOf(packageInfo.versionCode);
            if (lastVersionCode == null) {
                sr.add("versionCode", curVersionCode);
                cleanCache(context);
            } else if (!lastVersionCode.endsWith(curVersionCode)) {
                sr.add("versionCode", curVersionCode);
                cleanCache(context);
            }
            sr.close();
        } catch (Exception e) {
            Log.e("OutDateFileCleanHelper", "exception", e);
        }
    }

    public static boolean getIsNewner(Context context) {
        try {
            SQLLiteRunner sr = new SQLLiteRunner(context);
            // A missing flag reads as "", which fails endsWith("true"), so the first call stores
            // "true" and returns true and later calls return false; any exception also returns
            // true.
            String isNew = sr.get("isNewer");
            if (isNew == null) {
                sr.add("isNewer", "true");
                sr.close();
                return true;
            } else if (!isNew.endsWith("true")) {
                sr.add("isNewer", "true");
                sr.close();
                return true;
            }
            sr.close();
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * 清除缓存
     */
    public static void cleanCache(Context context) {
        File file = context.getFilesDir();
        if (file.exists()) {
            String path = file.getPath();
            Log.d("OutDateFileCleanHelper", "basePath::" + path);
            deleteFile(new File(path + "/update/"));
        }
    }

    /**
     * 删除文件缓存
     */
    public static void deleteFile(File f) {
        if (f.exists()) {
            if (f.isFile()) {
                f.delete();
            } else {
                String[] list = f.list();
                // Children go first because File.delete removes only an empty directory.
                for (String s : list) {
                    deleteFile(new File(f.getAbsolutePath() + "/" + s));
                }
                f.delete();
            }
        }
    }
}
