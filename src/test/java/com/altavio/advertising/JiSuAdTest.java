/*
 * Tests the ad SDK end to end under Robolectric. It covers JiSuSdk.init with a config, ad views
 * that load the ad page in a JiSuWebView, the JavaScript interface through which the page reports
 * show, click, fail, close and resize, and the activities and service the SDK starts. The X5
 * shadow captures the callbacks the SDK hands to QbSdk, so tests can fire download, install and
 * init events themselves. The shared events list collects listener calls in order, and many checks
 * idle the main looper first because the SDK posts work to it.
 */
package com.altavio.advertising;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.altavio.advertising.activity.JiSuBrowserActivity;
import com.altavio.advertising.ad.impl.AdPerformImpl;
import com.altavio.advertising.ad.impl.MotivationReadResultImpl;
import com.altavio.advertising.jiSuJsbridges.JsCallback;
import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuAdPerform;
import com.altavio.advertising.sdk.JiSuBannerAd;
import com.altavio.advertising.sdk.JiSuPlaqueAd;
import com.altavio.advertising.sdk.JiSuSdk;
import com.altavio.advertising.sdk.JiSuVideoAd;
import com.altavio.advertising.service.DownloadFileService;
import com.altavio.advertising.weight.JiSuReadJavaScript;
import com.altavio.advertising.weight.JiSuWebView;
import com.altavio.advertising.weight.JsSuWebViewJavaScript;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.minelix.common.ads.ADManager;
import cn.minelix.common.ads.AdHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JiSuAdTest.X5.class)
public class JiSuAdTest {

    /** Keeps what initWeb gives X5, for tests to fire. */
    @Implements(QbSdk.class)
    public static class X5 {
        /**
         * These are static, so they keep the latest callbacks from any init in the run; a test
         * that needs a fresh one clears it first.
         */
        static TbsListener tbs;
        static QbSdk.PreInitCallback init;

        @Implementation
        protected static void setTbsListener(TbsListener l) { tbs = l; }

        @Implementation
        protected static void initX5Environment(Context context, QbSdk.PreInitCallback c) { init = c; }
    }

    /**
     * The page URL each ad loads, with the ad type filled in; cid, pid and userId match what
     * startSdk and pid1 configure.
     */
    private static final String AD_PAGE = "https://localhost:8080/ad?cid=app1&pid=p1&adType=%s&userId=u1";

    /**
     * Holds strings, codes, views and ad objects in the order the listeners received them.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * sdkSolveFail decides what happens when X5 is not ready. With true, the view falls back to
     * the system WebView; with false, it reports X5 null and loads nothing, as the tests below
     * show.
     */
    private static Activity startSdk(boolean sdkSolveFail, JiSuSdk.JiSuSdkListener listener) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JiSuSdk.init(activity, new JiSuAdConfig.Builder().setCid("app1").setUserId("u1")
                .setAdServer("http://localhost:8080/ad").setSdkSolveFail(sdkSolveFail).build(), listener);
        return activity;
    }

    private static JiSuAdConfig pid1() {
        return new JiSuAdConfig.Builder().setPid("p1").build();
    }

    /**
     * Opens a large-image banner whose listener records each event as a word, or as the code and
     * message on failure, then makes the banner view the activity's content.
     */
    private JiSuBannerAd openBanner(boolean sdkSolveFail) {
        Activity activity = startSdk(sdkSolveFail, null);
        JiSuBannerAd ad = new AdPerformImpl().openLargerImageNoBorderAd(activity,
                pid1(), new JiSuAdPerform.BannerAdListener() {
                    public void onShow(JiSuBannerAd ad) { events.add("show"); }
                    public void onClick(JiSuBannerAd ad) { events.add("click"); }
                    public void onFail(JiSuBannerAd ad, int code, String msg) { events.add(code + " " + msg); }
                    public void onClose(JiSuBannerAd ad) { events.add("close"); }
                });
        activity.setContentView(ad.getBannerView());
        return ad;
    }

    /** X5 falls back to the system WebView here: the one that loads the page. */
    private static WebView page(JiSuBannerAd ad) {
        return page(ad.getBannerView());
    }

    private static WebView page(View adView) {
        // The ad view's first child is the JiSuWebView, and getView gives the WebView inside it.
        JiSuWebView webView = (JiSuWebView) ((ViewGroup) adView).getChildAt(0);
        return (WebView) webView.getView();
    }

    private static JsSuWebViewJavaScript pageInterface(View adView) {
        // The page talks to the SDK through the object registered under this name; tests call its
        // methods as the page's script would.
        return (JsSuWebViewJavaScript) shadowOf(page(adView)).getJavascriptInterface("JsSuWebViewJavaScript");
    }

    @Test
    public void bannerLoadsTheAdPageAndRelaysItsEvents() {
        JiSuBannerAd ad = openBanner(true);
        assertEquals(String.format(AD_PAGE, "largerImageNBAd"), shadowOf(page(ad)).getLastLoadedUrl());

        JsSuWebViewJavaScript js = pageInterface(ad.getBannerView());
        // Events are relayed through the main looper, so it is idled before the check.
        js.show();
        js.click();
        js.close();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("show", "click", "close"), events);
    }

    @Test
    public void failedX5AdIsReportedThenRetriedAsNoTbsAd() {
        JiSuBannerAd ad = openBanner(true);
        // A failure is reported at once with the load-error code, but the same URL stays loaded
        // until 1000 ms of looper time pass; then the page is reloaded with adType noTbsAD.
        pageInterface(ad.getBannerView()).fail("no fill");
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(JiSuWebView.AD_LOAD_ERROR + " X5广告加载失败"), events);
        assertEquals(String.format(AD_PAGE, "largerImageNBAd"), shadowOf(page(ad)).getLastLoadedUrl());

        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(String.format(AD_PAGE, "noTbsAD"), shadowOf(page(ad)).getLastLoadedUrl());
    }

    @Test
    public void withoutX5OrFallbackTheViewReportsX5Null() {
        // With fallback off, the failure is reported during opening, before any page is loaded.
        JiSuBannerAd ad = openBanner(false);
        assertEquals(Collections.singletonList(JiSuWebView.X5_WEB_VIEW_NULL + " X5WebView初始化失败"), events);
        assertNull(shadowOf(page(ad)).getLastLoadedUrl());
    }

    @Test
    public void resizedAdTakesThePageHeightAndAnApkLinkIsDownloadedThenInstalled() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Serves a three-byte file so the download service has something to store.
        server.createContext("/game.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, 3);
                exchange.getResponseBody().write("APK".getBytes("UTF-8"));
                exchange.close();
            }
        });
        server.start();
        try {
            JiSuBannerAd ad = openBanner(true);
            // The page asks for a height of 120, which becomes the web view's layout height.
            pageInterface(ad.getBannerView()).resize("120");
            ShadowLooper.idleMainLooper();
            JiSuWebView webView = (JiSuWebView) ((ViewGroup) ad.getBannerView()).getChildAt(0);
            assertEquals(120, webView.getLayoutParams().height);

            String apk = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
            // After the resize and the APK link, the listener has seen show and then click, and
            // the link starts DownloadFileService rather than loading in the page.
            shadowOf(page(ad)).getWebViewClient().shouldOverrideUrlLoading(page(ad), apk);
            assertEquals(Arrays.asList("show", "click"), events);
            Application app = RuntimeEnvironment.getApplication();
            Intent download = shadowOf(app).getNextStartedService();
            assertEquals(DownloadFileService.class.getName(), download.getComponent().getClassName());
            // Started services do not run on their own under Robolectric, so the service is built
            // and started by hand with the captured intent.
            Robolectric.buildService(DownloadFileService.class, download).create().startCommand(0, 1);
            long end = System.currentTimeMillis() + 10000;
            // Polls for up to 10 s for the installer activity, which is started from the download
            // thread.
            while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            File file = new File(app.getExternalCacheDir(), "game.apk");
            // The file saved to the external cache is handed out through the FileProvider under
            // the update path.
            assertEquals("content://com.qire.dati.fileprovider/update/game.apk", install.getData().toString());
            assertEquals("APK", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void adWithoutTypeLoadsItsPageAndALinkNoAppOpensIsDropped() {
        Activity activity = startSdk(true, null);
        JiSuWebView webView = new JiSuWebView(activity);
        // Opening by cid and pid alone leaves adType empty in the URL.
        webView.openAdvertising("app1", "p1");
        WebView page = (WebView) webView.getView();
        assertEquals(String.format(AD_PAGE, ""), shadowOf(page).getLastLoadedUrl());

        // With activity checking on, Robolectric throws when an intent resolves to no activity.
        // The test expects the download listener to start nothing and to let no exception out.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(page).getDownloadListener().onDownloadStart("market://details?id=x", "", "", "", 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void motivationReadResultAnswersThePage() {
        final List<String> sent = new ArrayList<>();
        JsCallback bridge = new JsCallback() {
            @Override
            public void onCallBack(String data) {
                sent.add(data);
            }
        };
        String hint = "{\"code\": \"0\",\"showHint\": \"1\"}";
        String noHint = "{\"code\": \"0\",\"showHint\": \"0\"}";
        String fail = "{\"code\": \"1\",\"showHint\": \"1\"}";
        // Success returns the hint answer in both forms. It sends that answer to the bridge when
        // the flag is true, but sends the no-hint answer without the flag. Failure both returns
        // and sends code 1.
        assertEquals(hint, new MotivationReadResultImpl(null, bridge, "{}", true).onCoinsReceiveSuccess());
        assertEquals(hint, new MotivationReadResultImpl(null, bridge, "{}").onCoinsReceiveSuccess());
        assertEquals(fail, new MotivationReadResultImpl(null, bridge, "{}").onCoinsReceiveFail());
        assertEquals(Arrays.asList(hint, noHint, fail), sent);
    }

    @Test
    public void readingAdFromTheGameOpensTheSdkReadingPage() {
        // The ad server is given through the app's meta-data under JiSuSdk.META_AD_SERVER before
        // the game activity starts the SDK.
        ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.qire.dati").applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(JiSuSdk.META_AD_SERVER, "http://localhost:8080/ad");
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The JSON's appId becomes cid and userId stays userId, while pid is empty and adType is
        // motivationToRead.
        AdHelper.adJiSuReadShow("{\"userId\":\"u7\",\"appId\":\"a7\"}");
        ShadowLooper.idleMainLooper();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(JiSuBrowserActivity.class.getName(), intent.getComponent().getClassName());
        // Building the browser with that intent confirms that the page it loads is the reading
        // URL.
        JiSuBrowserActivity page = Robolectric.buildActivity(JiSuBrowserActivity.class, intent).setup().get();
        JiSuWebView webView = (JiSuWebView) shadowOf(page).getContentView();
        String url = shadowOf((WebView) webView.getView()).getLastLoadedUrl();
        assertEquals("https://localhost:8080/ad?cid=a7&pid=&adType=motivationToRead&userId=u7", url);
    }

    @Test
    public void gameInitOfTheReadingAdStartsX5UntilItIsReady() {
        // Resets the SDK's static state so this run starts X5 again instead of reusing an earlier
        // test's.
        ReflectionHelpers.setStaticField(JiSuSdk.class, "webStarted", false);
        ReflectionHelpers.setStaticField(JiSuSdk.class, "initializationState", -1);
        X5.init = null;
        Robolectric.buildActivity(AppActivity.class).setup();
        // Starting the game alone reports 1 and starts no X5 init; initJiSuReadAD is what starts
        // it.
        assertEquals(1, ADManager.isJiSuReadADInited());
        assertNull(X5.init);

        AdHelper.initJiSuReadAD();
        ShadowLooper.idleMainLooper();
        // Download progress keeps the state at 1; only the view-init callback with true makes it
        // 0.
        X5.tbs.onDownloadProgress(50);
        assertEquals(1, ADManager.isJiSuReadADInited());
        X5.init.onViewInitFinished(true);
        assertEquals(0, ADManager.isJiSuReadADInited());
    }

    @Test
    public void x5StatesReachTheSdkListener() {
        Activity a = startSdk(true, new JiSuSdk.JiSuSdkListener() {
            public void onDownloadProgress(int p) { events.add("progress " + p); }
            public void onInstallFinish() { events.add("install"); }
            public void onInitFinished() { events.add("init"); }
        });
        assertEquals("1.3.7", JiSuSdk.getAdManager().getSdkVersion());
        // isLoadTabsFinish stays false after progress and after install, and turns true only once
        // core init finishes.
        X5.tbs.onDownloadProgress(50);
        events.add(JiSuSdk.isLoadTabsFinish(a));
        X5.tbs.onInstallFinish(100);
        events.add(JiSuSdk.isLoadTabsFinish(a));
        X5.init.onCoreInitFinished();
        events.add(JiSuSdk.isLoadTabsFinish(a));
        assertEquals(Arrays.asList("progress 50", false, "install", false, "init", true), events);
    }

    @Test
    public void performOpensBannerVideoAndPlaqueAds() {
        Activity a = startSdk(true, null);
        JiSuAdPerform perform = JiSuSdk.getAdManager().createAdPerform(a);
        WebView left = page(perform.openLeftImageRightTextAd(a, pid1(), null));
        assertEquals(String.format(AD_PAGE, "leftImageRTAd"), shadowOf(left).getLastLoadedUrl());

        // Video callbacks receive the ad on show and the view on click, fail and close, with the
        // load-error code on fail.
        JiSuVideoAd video = perform.openVideoAd(a, pid1(), new JiSuAdPerform.VideoAdListener() {
            public void onShow(JiSuVideoAd ad) { events.add(ad); }
            public void onClick(View view) { events.add("click"); events.add(view); }
            public void onFail(View view, int code, String msg) { events.add(code); events.add(view); }
            public void onClose(View view) { events.add("close"); events.add(view); }
        });
        View view = video.getVideoView();
        assertEquals(String.format(AD_PAGE, "videoAd"), shadowOf(page(view)).getLastLoadedUrl());
        JsSuWebViewJavaScript js = pageInterface(view);
        js.show();
        js.click();
        js.fail("no fill");
        js.close();

        JiSuPlaqueAd plaque = perform.openPlaqueAd(a, pid1(), new JiSuAdPerform.PlaqueAdListener() {
            public void onShow(JiSuPlaqueAd ad) { events.add("show"); }
            public void onClick(JiSuPlaqueAd ad) { }
            public void onFail(JiSuPlaqueAd ad, int code, String msg) { }
            public void onClose(JiSuPlaqueAd ad) { events.add("close"); }
        });
        // The plaque's dialog is private, so it is read by reflection; the first child of its
        // content is the ad view.
        Dialog dialog = ReflectionHelpers.getField(plaque, "dialog");
        View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        pageInterface(content).show();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        // Close from the page dismisses the dialog.
        pageInterface(content).close();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing());
        assertEquals(Arrays.asList(video, "click", view, JiSuWebView.AD_LOAD_ERROR, view, "close", view,
                "show", "close"), events);
    }

    @Test
    public void sdkPagesOpenInItsBrowserAndAFailedReadingPageCloses() {
        Activity a = startSdk(true, null);
        JiSuAdPerform perform = JiSuSdk.getAdManager().createAdPerform(a);
        // An ad URL in the config is opened as it is, and a pid builds the large-image ad page;
        // both go to JiSuBrowserActivity with the URL as an extra.
        perform.openAdDetail(a, new JiSuAdConfig.Builder().setAdUrl("http://localhost:8080/item").build());
        perform.openAdDetail(a, pid1());
        perform.openMotivationToReadAd(a);
        // Started intents come back newest first. This peek, which removes nothing, therefore gets
        // the reading page, and the loop below expects the calls in reverse order.
        Intent read = shadowOf(a).peekNextStartedActivity();
        for (String url : Arrays.asList("http://localhost:8080/ad?cid=app1&pid=&adType=motivationToRead&userId=u1",
                "http://localhost:8080/ad?cid=app1&pid=p1&adType=largerImageNBAd&userId=u1",
                "http://localhost:8080/item")) {
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(JiSuBrowserActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(url, next.getStringExtra(JiSuBrowserActivity.EXTRA_URL));
        }

        Activity reading = Robolectric.buildActivity(JiSuBrowserActivity.class, read).setup().get();
        WebView webView = page(reading.<View>findViewById(android.R.id.content));
        ((JiSuReadJavaScript) shadowOf(webView).getJavascriptInterface("JiSuReadJavaScript")).loadJsBridgesFail();
        ShadowLooper.idleMainLooper();
        assertTrue(reading.isFinishing());
    }
}
