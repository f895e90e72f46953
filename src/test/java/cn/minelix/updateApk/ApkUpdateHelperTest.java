/*
 * Runs the APK update path against a local HTTP server that serves a seeded random byte array and
 * honours Range headers. Each test calls ApkUpdateHelper.downloadApk with a URL and a version,
 * then polls the main looper until an installer intent or a dialog appears. It then checks the
 * file in the external cache, the Range headers the server saw and the scripts logged for the game
 * bridge. The server handles requests on its own thread, so the fields it shares with the test are
 * volatile or copy-on-write.
 */
package cn.minelix.updateApk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import cn.minelix.updateApk.utils.ApkLoadRunner;

import com.qire.dati.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The update job as the game starts it: ApkUpdateHelper.downloadApk → GamePopup → SDKUpdateRunner. */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateHelperTest {
    /**
     * Filled in setUp from a fixed seed, so every test serves the same 10000 bytes.
     */
    private static final byte[] APK = new byte[10000];

    /**
     * One entry per request, holding the Range header, or "null" when none was sent; the server
     * thread appends to it while the test thread reads it.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * How many bytes of APK the server sends; lowering it simulates a download that was cut short.
     */
    private volatile int served = APK.length;
    private volatile boolean ignoreRange;
    private HttpServer server;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        new Random(6).nextBytes(APK);
        // FileProvider keeps its roots in a static cache, while each test gets its own external cache dir
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The update path needs mounted external storage; one test removes it later.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/qire.apk", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // Turns a header such as bytes=2976- into 2976 by dropping every non-digit. With no
            // header, or with ignoreRange set, the whole file is sent with 200; otherwise the tail
            // from that offset is sent with 206.
            int from = range == null || ignoreRange ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            ex.sendResponseHeaders(from > 0 ? 206 : 200, served - from);
            ex.getResponseBody().write(APK, from, served - from);
            ex.close();
        });
        server.createContext("/rwjd.png", ex -> {
            byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap-xhdpi/rwjd.png"));
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Polls for up to 10 s and idles the main looper each round, so results posted from the
     * download thread get handled; it fails with "timed out" once the deadline passes.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private Intent waitForStarted() throws InterruptedException {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so the lambda keeps it in the array rather
        // than asking twice.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static Dialog waitForDialogAfter(final Dialog previous) throws InterruptedException {
        // A null previous accepts any dialog; otherwise only a newer dialog ends the wait, which
        // lets a retry's dialog be told apart from the first failure's.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous);
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.zdialog_msg)).getText().toString();
    }

    private File apk() {
        return new File(activity.getExternalCacheDir(), "qire.apk");
    }

    @Test
    public void downloadLandsInExternalCacheAndOpensInstallerThroughFileProvider() throws Exception {
        assertEquals(1, ApkUpdateHelper.getVersionCode());
        ApkUpdateHelper.downloadApk(url("/qire.apk"), 2);
        Intent install = waitForStarted();

        assertArrayEquals(APK, Files.readAllBytes(apk().toPath()));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.qire.dati.fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        List<String> scripts = new ArrayList<>();
        // The bridge logs each script meant for the game under this tag. The max must equal the
        // file length, and so must the last progress report.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        assertTrue(scripts.contains("Global.updateLayer.setMax(10000)"));
        assertEquals("Global.updateLayer.updateProgress(10000)", scripts.get(scripts.size() - 1));
    }

    @Test
    public void resumesFromWhatTheFirstPartLeftAndStartsAfreshForAnotherVersion() throws Exception {
        // First part: the server stops after 4000 bytes, the partial file stays on disk, and the
        // installer is still started.
        served = 4000;
        ApkUpdateHelper.downloadApk(url("/qire.apk"), 3);
        waitForStarted();
        assertEquals(4000, apk().length());

        served = APK.length;
        // Asking for the same version again resumes the download: 4000 minus 1024 gives the Range
        // bytes=2976-, and the overlap is rewritten with the same bytes.
        ApkUpdateHelper.downloadApk(url("/qire.apk"), 3);
        waitForStarted();
        assertArrayEquals(APK, Files.readAllBytes(apk().toPath()));

        // A new version number discards the stored file and asks from zero.
        ApkUpdateHelper.downloadApk(url("/qire.apk"), 4);
        waitForStarted();
        // the last 1024 bytes of the first part are fetched again
        assertEquals(Arrays.asList("bytes=0-", "bytes=2976-", "bytes=0-"), ranges);
        assertArrayEquals(APK, Files.readAllBytes(apk().toPath()));

        // a server that ignores the Range sends the whole file, which replaces the first part
        served = 4000;
        ApkUpdateHelper.downloadApk(url("/qire.apk"), 7);
        waitForStarted();
        served = APK.length;
        ignoreRange = true;
        ApkUpdateHelper.downloadApk(url("/qire.apk"), 7);
        waitForStarted();
        assertArrayEquals(APK, Files.readAllBytes(apk().toPath()));
    }

    @Test
    public void failuresShowDialogWhoseRetryStartsAgain() throws Exception {
        int port;
        // Binding and then closing a socket leaves a loopback port where nothing listens, so the
        // download fails to connect.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        ApkUpdateHelper.downloadApk("http://127.0.0.1:" + port + "/qire.apk", 5);
        Dialog failed = waitForDialogAfter(null);
        assertEquals("更新版本失败，请退出重连！", message(failed));

        // The ok button retries the download. The retry fails the same way and shows a fresh
        // dialog, and the first dialog is gone.
        failed.findViewById(R.id.zdialog_btn_ok).performClick();
        Dialog again = waitForDialogAfter(failed);
        assertFalse(failed.isShowing());
        assertTrue(again.isShowing());
        assertEquals("更新版本失败，请退出重连！", message(again));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the helper shows the connection message without sending a
        // request, so the server records none.
        shadowOf(cm).setActiveNetworkInfo(null);
        ApkUpdateHelper.downloadApk(url("/qire.apk"), 5);
        assertEquals("连接失败，请检查网络后重连", message(waitForDialogAfter(again)));
        assertTrue(ranges.isEmpty());
    }

    @Test
    public void withoutSdCardWarnsAndOpensTheAddress() throws Exception {
        ApkUpdateHelper.downloadApk(url("/qire.apk"), 6);
        waitForStarted();

        // Once storage is removed, the helper opens the URL itself through a view intent and shows
        // the storage dialog. A single recorded request shows that the second call never
        // downloaded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ApkUpdateHelper.downloadApk(url("/qire.apk"), 6);
        ShadowLooper.idleMainLooper();
        assertEquals(Uri.parse(url("/qire.apk")), shadowOf(activity).getNextStartedActivity().getData());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("SD卡暂时不可用，请检查后再来！", message(dialog));
        assertEquals(1, ranges.size());
    }

    @Test
    public void apkLoadRunnerHandsBitmapsToCallback() throws Exception {
        final List<Bitmap[]> loaded = new ArrayList<>();
        // Two URLs yield one callback with two bitmaps, each decoded from the PNG the server reads
        // from the resources.
        new ApkLoadRunner(result -> loaded.add(result)).execute(url("/rwjd.png"), url("/rwjd.png"));
        waitFor(() -> !loaded.isEmpty());
        assertEquals(2, loaded.get(0).length);
        assertEquals(24, loaded.get(0)[1].getWidth());
    }
}
