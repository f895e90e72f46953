/*
 * Static helpers for the update flow: parsing an XML string into a DOM, launching the package
 * installer for a downloaded APK, checking connectivity and storage state, and file work such as
 * copying, emptying directories and unzipping. The methods keep no state and don't call one
 * another. SDKUpdateRunner calls isNetworkAvailable before downloading and installApp afterwards.
 */
package cn.minelix.updateApk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.cocos2dx.javascript.AppActivity;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class Utils {
    /**
     * Parses the string after encoding it as UTF-8 bytes; parse errors propagate to the caller as
     * exceptions.
     */
    public static Document toDocument(String xml) throws Exception {

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // 禁止外部实体（解析器不支持时忽略）
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
        }
        DocumentBuilder db = dbf.newDocumentBuilder();
        InputSource is = new InputSource(new ByteArrayInputStream(xml.getBytes("utf-8")));
        return db.parse(is);
    }

    public static void installApp(Context context, File file) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 给目标应用一个临时授权
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(
                    context
                    , "com.qire.dati.fileprovider"
                    , file);

            i.setDataAndType(
                    contentUri
                    , "application/vnd.android.package-archive");

        } else {
            i.setDataAndType(
                    Uri.fromFile(file)
                    , "application/vnd.android.package-archive");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The intent is started from AppActivity.app, not from the given context, which only
        // resolves the FileProvider URI.
        AppActivity.app.startActivity(i);
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network getActiveNetworkInfo returns null, the next call throws, and
            // the catch reports false.
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isWifiAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // True only when the active network is Wi-Fi, not merely when Wi-Fi is switched on;
            // with no network the catch gives false.
            return info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount gives false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static void emptyDir(File dir) {
        if (!dir.exists()) {
            return;
        }

        // Deletes files at every depth but leaves the directories themselves, dir included, in
        // place.
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
            } else {
                emptyDir(file);
            }
        }
    }

    public static void copyFile(File source, File target) throws Exception {
        // A missing source is skipped without error; otherwise the target is created or truncated
        // and the whole channel goes over in one transferTo call.
        if (source.exists()) {
            FileInputStream fis = new FileInputStream(source);
            FileOutputStream fos = new FileOutputStream(target);
            FileChannel fIn = fis.getChannel();
            FileChannel fOut = fos.getChannel();
            try {
                fIn.transferTo(0, fIn.size(), fOut);
            } finally {
                fIn.close();
                fOut.close();
            }
        }
    }

    // 解压到指定目录
    public static void unZip(File file, String destDir) throws Exception {
        ZipFile zipFile = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            zipFile = new ZipFile(file);
            // Canonical paths resolve .. and symbolic links, so each entry's real location can be
            // compared with the target. The trailing separator stops a sibling such as /data/out2
            // from matching /data/out.
            String basePath = new File(destDir, ".").getCanonicalPath();
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
            ZipEntry zipEntry = null;
            byte[] buffer = new byte[1024 * 4];
            int length = -1;
            while (enumeration.hasMoreElements()) {
                zipEntry = enumeration.nextElement();
                File unZipFile = new File(destDir, zipEntry.getName());
                String entryPath = unZipFile.getCanonicalPath();
                // An entry such as ../x.txt resolves outside the target and aborts the whole
                // extraction with an IOException; files already written stay.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                    throw new IOException("Zip entry outside target directory: " + zipEntry.getName());
                }
                if (zipEntry.isDirectory()) {
                    // 文件夹
                    if (!unZipFile.exists()) {
                        unZipFile.mkdirs();
                    }
                } else {
                    try {
                        // Parent directories are created here because an archive may list a file
                        // without a separate entry for its directory.
                        unZipFile.getParentFile().mkdirs();
                    	bos = new BufferedOutputStream(new FileOutputStream(unZipFile));
                        bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                        while ((length = bis.read(buffer)) != -1) {
                            bos.write(buffer, 0, length);
                        }
                    } finally {
                        if (bos != null) bos.close();
                        if (bis != null) bis.close();
                    }
                }
            }
        } finally {
            if (zipFile != null) zipFile.close();
        }
    }
    
	public static int findResId(Context context, String defType, String name) {
		// Looks up a resource by name and type in this app's package; a name that isn't found
		// gives 0.
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}
}
