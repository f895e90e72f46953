/*
 * Downloads an update APK into the external cache as qire.apk on a background AsyncTask, resumes a
 * partial file when it belongs to the same version, and hands the finished file to
 * Utils.installApp. The constructor picks the resume offset from the saved
 * downloading_platform_version preference. doInBackground streams the HTTP body into the file from
 * that offset, and publishProgress drives the script-side update layer on the GL thread.
 * onPostExecute turns the result code into an install or a retry dialog. The same object also
 * handles dialog cancel and button clicks.
 */
package cn.minelix.updateApk.utils;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

import cn.minelix.updateApk.GamePopup;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TimerTask;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SDKUpdateRunner extends AsyncTask<Void, Boolean, Integer> implements
        DialogInterface.OnCancelListener, GameDialog.OnButtonClickListener {

    /**
     * Supplies the context and the shared preferences used for the cache directory, the saved
     * version and the dialogs.
     */
    private GamePopup entry;

    private int newVersion;

    private String updateUrl;

    private File downloadFile;

    /**
     * Bytes expected in the whole file: the resume offset plus the response's content length, set
     * before the first progress publish.
     */
    private long totalLength;

    /**
     * Starts as the offset to resume from, then counts the bytes in the file; it is written on the
     * background thread and read by the GL-thread progress runnables.
     */
    private long downloadedLength;

    /**
     * Set by the negative button; the download loop checks it after each chunk and returns -3.
     */
    private boolean stop;

    public SDKUpdateRunner(GamePopup entry, int newVersion, String updateUrl) {
        this.entry = entry;
        this.newVersion = newVersion;
        this.updateUrl = updateUrl;

        downloadFile = new File(entry.context.getExternalCacheDir(), "qire.apk");
        // Keeps an earlier partial file only when the saved version equals newVersion; otherwise
        // it deletes the file and records newVersion so a later run can resume it.
        if (entry.preferences.getInt("downloading_platform_version", 0) == newVersion) {
            if (downloadFile.exists()) {

                downloadedLength = downloadFile.length();
                // Backs off 1024 bytes so the last kilobyte is requested and written again; e.g. a
                // 5000-byte file resumes at 3976, while a file under 1024 bytes resumes at its
                // full length.
                if (downloadedLength >= 1024) {
                    downloadedLength -= 1024;
                }
            }
        } else {
            if (downloadFile.exists()) {
                downloadFile.delete();
            }
            // commit() writes synchronously, so the version is stored before any download starts.
            entry.preferences.edit().putInt("downloading_platform_version", newVersion).commit();
        }
    }

    @Override
    protected void onPreExecute() {
        GameLog.i(getClass(), "正在更新版本…");
    }

    // 0: finished, -1: failed, -2: no network, -3: stopped
    @Override
    protected Integer doInBackground(Void... params) {

        // Without a connected network it returns -2 before opening anything, which onPostExecute
        // turns into the reconnect dialog.
        if (!Utils.isNetworkAvailable(entry.context)) {
            return -2;
        }

        InputStream input = null;
        HttpURLConnection connection = null;
        RandomAccessFile output = null;

        try {

            URL url = new URL(updateUrl);

            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            // Asks only for bytes from the resume offset onward, e.g. bytes=3976-; an offset of 0
            // asks for the whole body.
            connection.setRequestProperty("Range", "bytes=" + downloadedLength
                    + "-");
            connection.connect();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL
                    || connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // A whole answer (200) ignores the Range, so it is written from the start.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    downloadedLength = 0;
                }
                // For a 206 answer the content length covers only the remaining part, so the
                // offset is added back to give the full size.
                totalLength = downloadedLength + connection.getContentLength();
            } else {
                return -1;
            }

            // true marks the first publish, which sets up the progress bar's maximum; every later
            // chunk publishes false.
            publishProgress(true);

            // In rwd mode each write of file content goes through to storage, and seeking to the
            // offset overwrites the re-requested tail instead of appending.
            output = new RandomAccessFile(downloadFile, "rwd");
            output.seek(downloadedLength);

            input = connection.getInputStream();
            byte[] buffer = new byte[4 * 1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);

                downloadedLength += len;
                publishProgress(false);

                // Checked after the chunk is written and counted, so downloadedLength matches what
                // is in the file when the loop stops.
                if (stop) {
                    return -3;
                }
            }
            return 0;
        } catch (Exception e) {
            GameLog.e(getClass(), e);
            return -1;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
                connection.disconnect();
            } catch (Exception e) {
                GameLog.e(getClass(), e);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Boolean... values) {
        // Each update is queued to the GL thread through runOnGLThread before the script is
        // evaluated. On Honeycomb and later the first call sets a maximum of 100, and every
        // refresh re-sends totalLength as the maximum before the progress. Older versions set
        // totalLength once.
        if (values[0] == true) {
            // 初始化
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("Global.updateLayer.setMax(100)");
                    }
                });
            } else {
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("Global.updateLayer.setMax(" + totalLength + ")");
                    }
                });
            }
        } else {
            // 刷新
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge
                                .evalString("Global.updateLayer.setMax("
                                        + (int) totalLength + ")");
                        Cocos2dxJavascriptJavaBridge
                                .evalString("Global.updateLayer.updateProgress("
                                        + (int) downloadedLength + ")");
                    }
                });
            } else {
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge
                                .evalString("Global.updateLayer.updateProgress("
                                        + (int) downloadedLength + ")");
                    }
                });
            }
        }
    }

    @Override
    protected void onPostExecute(Integer result) {

        // Result -3 has no case, so a stopped download shows nothing; both failure dialogs use
        // flag -1 so their positive button retries.
        switch (result) {
            case 0:
                Utils.installApp(entry.context, downloadFile);
                break;

            case -2:
                new GameDialog(entry.context, -1).setText("连接失败，请检查网络后重连")
                        .setButton("重连", "退出").setOnButtonClickListener(this)
                        .show();
                break;
            case -1:
                new GameDialog(entry.context, -1).setText("更新版本失败，请退出重连！")
                        .setButton("重连", "退出").setOnButtonClickListener(this)
                        .show();
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Flag 0 makes the positive button only close this prompt and leave the running download
        // alone, while the negative one exits.
        new GameDialog(entry.context, 0).setText("确定取消更新吗？（下次登录继续本次更新进度）")
                .setButton("继续", "退出").setOnButtonClickListener(this).show();
    }

    @Override
    public void onButtonClick(int flag, int which) {

        // Positive on a flag -1 dialog starts a new runner, which resumes from the partial file
        // because the saved version already matches.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (flag < 0) {
                new SDKUpdateRunner(entry, newVersion, updateUrl).execute();
            }
        } else {

            // Sets stop for the download loop, then ends the whole process.
            stop = true;
            System.exit(0);
        }
    }

    /**
     * Exits the process when its Timer fires.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            System.exit(0);
        }
    }
}
