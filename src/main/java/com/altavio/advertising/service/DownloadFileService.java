/*
 * Runs each download request on its own thread. startDownload sends the URL in an intent, and
 * onStartCommand starts a thread that fetches the file with HttpURLConnection and then opens the
 * package installer on it. Failures are only logged, and each thread stops the service for its own
 * start id.
 */
package com.altavio.advertising.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.altavio.advertising.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an ad's APK into the app's external cache and opens the installer on it.
 */
public class DownloadFileService extends Service {

    private static final String EXTRA_URL = "url";

    public static void startDownload(Context context, String url) {
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or a missing URL ends this start at once.
        final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Network I/O is not allowed on the main thread, where onStartCommand runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    install(download(url));
                } catch (Exception e) {
                    LogUtil.d("DownloadFileService", "download failed: " + url + " " + e);
                }
                // stopSelf(startId) stops the service only if no later start has arrived, so an
                // earlier download that finishes does not end one still running.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private File download(String url) throws Exception {
        // For example, ".../files/game.apk?v=2" gives "game.apk", while ".../get" or any name
        // without ".apk" gives "download.apk". A file with the same name overwrites an earlier
        // one.
        String name = Uri.parse(url).getLastPathSegment();
        // getName keeps only the last name component, so the file always lands directly in the
        // external cache directory.
        name = name == null ? "" : new File(name).getName();
        if (!name.endsWith(".apk")) {
            name = "download.apk";
        }
        File file = new File(getExternalCacheDir(), name);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Integer division accepts any 2xx code: 200 and 206 pass, while 302 or 404 throw.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Both streams close even if reading or writing fails, and the connection closes
                // after them.
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        return file;
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a service, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        // This MIME type makes the system installer open the file.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
