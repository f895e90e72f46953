/*
 * Drives the game-facing ad calls with JSON strings under Robolectric and checks what goes back to
 * the game, read from the messages logged under the JavaScript bridge's tag. Each test builds a
 * fresh AppActivity and runs the main looper so posted answers arrive. It then asserts on those
 * scripts, on hasAdCatch for cached entries, and on the views in the activity's addList. The tests
 * cover video preload, cached and direct shows, clearing and expiry of entries, feed and banner
 * placement with page moves, the splash, script escaping, the error-toast switch and a second
 * reward manager.
 */
package cn.minelix.common.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qire.dati.R;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The ads as the game reaches them: AdHelper's static calls in, the scripts sent back out.
 * The managers' caches are static and outlive a test, so each test uses its own slot ids.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    /**
     * The activity built for the current test; its addList shows which ad views are in the ad
     * layer.
     */
    private AppActivity app;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the ad layer exists and the startup ad calls
        // in onCreate have run before each test.
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs the tasks those startup calls posted, so they do not mix with a test's own results.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Every message logged so far under the bridge's tag, in log order; a test that wants only
     * later messages calls ShadowLog.clear first.
     */
    private static List<String> scripts() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            out.add(item.msg);
        }
        return out;
    }

    /**
     * Builds the minimal request: load("t", "s1") gives {"adType":"t","slotId":"s1"}. Scripts are
     * compared to this exact text, so key order and spacing must not change.
     */
    private static String load(String adType, String slotId) {
        return "{\"adType\":\"" + adType + "\",\"slotId\":\"" + slotId + "\"}";
    }

    /**
     * Adds fixed per-network slot ids and showClose as a bare JSON boolean, so true ends the text
     * with ,"showClose":true}.
     */
    private static String show(String adType, String slotId, boolean showClose) {
        return "{\"adType\":\"" + adType + "\",\"slotId\":\"" + slotId + "\",\"slotId_GDT\":\"g\","
                + "\"slotId_CSJ\":\"c\",\"showClose\":" + showClose + "}";
    }

    /** The one AdUtil.onVideoAdBack the game got, parsed. */
    private static JSONObject videoBack() throws Exception {
        // "AdUtil.onVideoAdBack('" is 22 characters and the closing "')" is 2, so
        // AdUtil.onVideoAdBack('{"slotId":"a"}') yields {"slotId":"a"}. A second such script fails
        // the test.
        JSONObject back = null;
        for (String s : scripts()) {
            if (s.startsWith("AdUtil.onVideoAdBack('")) {
                assertNull("one answer only", back);
                back = new JSONObject(s.substring(22, s.length() - 2));
            }
        }
        assertNotNull("no AdUtil.onVideoAdBack", back);
        return back;
    }

    @Test
    public void preloadAnswersLoadedPerNetworkAndFailForEmptySlot() {
        // Two slots of two ad types are preloaded, then each ad type is asked again with an empty
        // slot id.
        AdHelper.loadVideoAd(load("chuanshanjia", "csj-pre"));
        AdHelper.loadVideoAd(load("guangdiantong", "gdt-pre"));
        AdHelper.loadVideoAd(load("chuanshanjia", ""));
        AdHelper.loadVideoAd(load("guangdiantong", ""));
        // The answers come through main-thread tasks, so the test idles before reading them.
        ShadowLooper.idleMainLooper();

        List<String> s = scripts();
        // A successful load echoes the exact request JSON back to the game.
        assertTrue(s.contains("VideoModel.onVideoLoaded('" + load("chuanshanjia", "csj-pre") + "')"));
        assertTrue(s.contains("VideoModel.onVideoLoaded('" + load("guangdiantong", "gdt-pre") + "')"));
        assertTrue(s.contains("VideoModel.onVideoLoadFail('" + load("chuanshanjia", "") + "')"));
        assertTrue(s.contains("VideoModel.onVideoLoadFail('" + load("guangdiantong", "") + "')"));
        assertTrue(AdHelper.hasAdCatch("csj-pre"));
        assertTrue(AdHelper.hasAdCatch("gdt-pre"));
        // An empty slot id leaves no cache entry, whichever ad type asked.
        assertFalse(AdHelper.hasAdCatch(""));
    }

    @Test
    public void showAfterPreloadUsesTheCachedVideoAndReportsComplete() throws Exception {
        AdHelper.loadVideoAd(load("chuanshanjia", "csj-show"));
        ShadowLooper.idleMainLooper();
        assertTrue(AdHelper.hasAdCatch("csj-show"));

        // With showClose false no overlay is expected, so the video runs straight to its end.
        AdHelper.adVideoShow(show("chuanshanjia", "csj-show", false));
        ShadowLooper.idleMainLooper();

        JSONObject back = videoBack();
        assertEquals("csj-show", back.getString("slotId"));
        assertTrue(back.getBoolean("complete"));
        // Showing uses up the cached entry for the slot.
        assertFalse(AdHelper.hasAdCatch("csj-show"));
        // shown from the cache: the only load request was the preload
        int loads = 0;
        for (String s : scripts()) {
            // Counts exact matches of the load-request script; a show that loaded again would make
            // this 2.
            if (s.equals("UmengUtil.sendGameSelf('video_load_CSJ')")) loads++;
        }
        assertEquals(1, loads);
    }

    @Test
    public void directShowPlaysInTheAdActivityUnderTheCloseOverlay() throws Exception {
        // Nothing was preloaded for this slot, so the show must load first and then start the ad
        // activity.
        AdHelper.adVideoShow(show("guangdiantong", "gdt-direct", true));
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity takes the intent off the queue. Robolectric records starts but
        // does not launch them, so the test builds the activity from the intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PortraitADActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PortraitADActivity> ad =
                Robolectric.buildActivity(PortraitADActivity.class, started).setup();

        // showClose: 1 s after the show an overlay covers the ad's activity
        ViewGroup content = ad.get().findViewById(android.R.id.content);
        // Before the delay, only the ad's own view is in the content frame.
        assertEquals(1, content.getChildCount());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(2, content.getChildCount());

        // Running every delayed task plays the ad to its end; the activity then finishes and the
        // game gets one answer.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertTrue(ad.get().isFinishing());
        JSONObject back = videoBack();
        assertEquals("gdt-direct", back.getString("slotId"));
        assertTrue(back.getBoolean("complete"));
    }

    @Test
    public void twoGdtVideosInFlightEachKeepTheirOwnAd() throws Exception {
        // Two preloads of the same ad type, kept under different slot ids.
        AdHelper.loadVideoAd(load("guangdiantong", "gdt-first"));
        AdHelper.loadVideoAd(load("guangdiantong", "gdt-second"));
        ShadowLooper.idleMainLooper();
        AdHelper.adVideoShow(show("guangdiantong", "gdt-first", false));
        ShadowLooper.idleMainLooper();
        // Builds the ad activity from the started intent so the cached video can play.
        Robolectric.buildActivity(PortraitADActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertEquals("gdt-first", videoBack().getString("slotId"));
        // Playing the first slot's video did not use up the second slot's entry.
        assertTrue(AdHelper.hasAdCatch("gdt-second"));

        // two direct shows in flight: each plays its own video once its load ends
        ShadowLog.clear();
        // Two direct shows are asked for back to back, before either load has ended.
        AdHelper.adVideoShow(show("guangdiantong", "gdt-direct-a", false));
        AdHelper.adVideoShow(show("guangdiantong", "gdt-direct-b", false));
        // Runs main-looper tasks one at a time until the first activity start, so the second load
        // is still pending when the first ad activity is built.
        while (shadowOf(app).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Intent started;
        // Each pass takes one start, builds its activity, then idles so the other load can end and
        // queue its own start; the loop stops when no start is left.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            Robolectric.buildActivity(PortraitADActivity.class, started).setup();
            // the other load ends
            ShadowLooper.idleMainLooper();
        }
        // Plays both ads to their ends so each one sends its answer.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        List<String> backs = new ArrayList<>();
        for (String s : scripts()) {
            if (s.startsWith("AdUtil.onVideoAdBack('")) {
                backs.add(new JSONObject(s.substring(22, s.length() - 2)).getString("slotId"));
            }
        }
        // Each slot got exactly one answer, a before b, matching the order of the show calls.
        assertEquals(Arrays.asList("gdt-direct-a", "gdt-direct-b"), backs);
    }

    @Test
    public void clearAdCatchDropsThePreloadSoTheShowLoadsDirect() throws Exception {
        AdHelper.loadVideoAd(load("chuanshanjia", "csj-clear"));
        AdHelper.loadVideoAd(load("guangdiantong", "gdt-clear"));
        ShadowLooper.idleMainLooper();
        assertTrue(AdHelper.hasAdCatch("csj-clear") && AdHelper.hasAdCatch("gdt-clear"));
        // clearAdCatch takes the same request JSON that loaded the entry.
        AdHelper.clearAdCatch(load("chuanshanjia", "csj-clear"));
        AdHelper.clearAdCatch(load("guangdiantong", "gdt-clear"));
        ShadowLooper.idleMainLooper();
        assertFalse(AdHelper.hasAdCatch("csj-clear"));
        assertFalse(AdHelper.hasAdCatch("gdt-clear"));

        // With the entry gone, this show takes the direct path.
        AdHelper.adVideoShow(show("chuanshanjia", "csj-clear", false));
        ShadowLooper.idleMainLooper();
        assertTrue(videoBack().getBoolean("complete"));
        // the direct path sent a second load request
        assertEquals(2, Collections.frequency(scripts(), "UmengUtil.sendGameSelf('video_load_CSJ')"));
    }

    @Test
    public void checkTimeoutAdDropsOnlyExpiredEntries() throws Exception {
        AdHelper.loadVideoAd(load("chuanshanjia", "csj-old"));
        AdHelper.loadVideoAd(load("guangdiantong", "gdt-old"));
        ShadowLooper.idleMainLooper();
        // A real one-second wait, not a looper idle, ages the first two entries before the second
        // pair is loaded.
        Thread.sleep(1000);
        AdHelper.loadVideoAd(load("chuanshanjia", "csj-new"));
        AdHelper.loadVideoAd(load("guangdiantong", "gdt-new"));
        ShadowLooper.idleMainLooper();

        // With a limit of 500, the entries aged by the wait are past it and the fresh ones are
        // not, for both ad types.
        AdHelper.checkTimeoutAd(500);
        ShadowLooper.idleMainLooper();
        assertFalse(AdHelper.hasAdCatch("csj-old"));
        assertFalse(AdHelper.hasAdCatch("gdt-old"));
        assertTrue(AdHelper.hasAdCatch("csj-new"));
        assertTrue(AdHelper.hasAdCatch("gdt-new"));
    }

    @Test
    public void feedAdsLandInTheAdLayerUntilThePageAdsAreRemoved() {
        // x, y, w and h give the ad's place and size in the layer, and index its position on the
        // page; gdt_selfRender 1 asks for the self-rendered form.
        String csj = "{\"adType\":\"chuanshanjia\",\"slotId\":\"csj-feed\",\"gdt_selfRender\":0,"
                + "\"x\":10,\"y\":20,\"w\":300,\"h\":150,\"index\":0,\"name\":\"home0\"}";
        String gdt = "{\"adType\":\"guangdiantong\",\"slotId\":\"gdt-feed\",\"gdt_selfRender\":0,"
                + "\"x\":30,\"y\":40,\"w\":320,\"h\":160,\"index\":1,\"name\":\"tixian0\"}";
        String unified = "{\"adType\":\"guangdiantong\",\"slotId\":\"gdt-unified\",\"gdt_selfRender\":1,"
                + "\"x\":50,\"y\":60,\"w\":340,\"h\":170,\"index\":1,\"name\":\"awardPop0\",\"justImg\":false}";
        // All three loads are asked for and answered before any show runs.
        for (String json : new String[]{csj, gdt, unified}) {
            AdHelper.loadFeedAdV2(json);
        }
        ShadowLooper.idleMainLooper();
        for (String json : new String[]{csj, gdt, unified}) {
            AdHelper.adFeedShowV2(json);
        }
        ShadowLooper.idleMainLooper();

        List<String> placed = new ArrayList<>();
        View cash = null;
        // Each placement is read back as "left,top,width,height"; the order of addList is not
        // asserted, so contains is used below.
        for (View v : app.addList) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            placed.add(lp.leftMargin + "," + lp.topMargin + "," + lp.width + "," + lp.height);
            // Keeps the last view in addList that holds the iv_wx_tx button.
            if (v.findViewById(R.id.iv_wx_tx) != null) cash = v.findViewById(R.id.iv_wx_tx);
        }
        assertTrue(placed.toString(), placed.contains("10,20,300,150"));
        assertTrue(placed.toString(), placed.contains("30,40,320,160"));
        assertTrue(placed.toString(), placed.contains("50,60,340,170"));

        // the cash-out page's button tells the game
        assertNotNull(cash);
        // A click on that button must send AdUtil.onGetCash() to the game.
        cash.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(scripts().contains("AdUtil.onGetCash()"));

        // Removing the page's ads, with an empty JSON object, empties addList.
        AdHelper.sdkRemovePageAD("{}");
        ShadowLooper.idleMainLooper();
        assertTrue(app.addList.isEmpty());
    }

    @Test
    public void directFeedAdsMoveWithThePageAndStayOffOnceThePageIsCleared() {
        String unified = "{\"adType\":\"guangdiantong\",\"slotId\":\"gdt-unified-direct\",\"gdt_selfRender\":1,"
                + "\"x\":50,\"y\":60,\"w\":340,\"h\":170,\"index\":0,\"name\":\"home0\",\"justImg\":false}";
        String express = "{\"adType\":\"guangdiantong\",\"slotId\":\"gdt-express-direct\",\"gdt_selfRender\":0,"
                + "\"x\":30,\"y\":40,\"w\":320,\"h\":160,\"index\":1,\"name\":\"home0\"}";
        // Shown without a preload, this loads and then adds one view at the given place.
        AdHelper.adFeedShowV2(unified);
        ShadowLooper.idleMainLooper();
        assertEquals(1, app.addList.size());
        View ad = app.addList.get(0);
        assertEquals("50,60,340,170", place(ad));
        // the page ad 0 is the loaded one: the page moves it
        AdHelper.sdkUpdatePageADPos("{\"x\":5,\"y\":6,\"index\":0}");
        ShadowLooper.idleMainLooper();
        assertEquals("5,6,340,170", place(ad));

        // the page is cleared while both loads are pending
        AdHelper.adFeedShowV2(unified);
        AdHelper.adFeedShowV2(express);
        // Called before the looper runs, so both loads end after the page is cleared; an empty
        // addList means their late results were not added.
        AdHelper.sdkRemovePageAD("{}");
        ShadowLooper.idleMainLooper();
        assertTrue(app.addList.isEmpty());
    }

    @Test
    public void selfRenderedAdShowsItsTitleAndDescriptionInTheirViews() {
        // A dynamic proxy implements the ad data interface: title and description return fixed
        // text, and the other named methods return the values listed.
        NativeUnifiedADData data = (NativeUnifiedADData) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NativeUnifiedADData.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getTitle": return "标题";
                        case "getDesc": return "描述";
                        // These getters return primitive types, so the proxy must give 0; a null
                        // here would throw when unboxed.
                        case "getAdPatternType": case "getAppStatus": case "getProgress": return 0;
                        case "isAppAd": return false;
                        default: return null;
                    }
                });
        // Builds the view straight from the layout JSON and the data, with no load and no ad
        // layer.
        View v = GDTADViewManager.setViewData("{\"x\":0,\"y\":0,\"w\":300,\"h\":150,\"index\":0,"
                + "\"name\":\"home0\",\"justImg\":false}", data);
        // The text reaches the title and description views unchanged.
        assertEquals("标题", ((TextView) v.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("描述", ((TextView) v.findViewById(R.id.tv_des)).getText().toString());
    }

    /**
     * The views in addList tagged "banner", in the order they were added.
     */
    private static List<View> banners(AppActivity app) {
        List<View> out = new ArrayList<>();
        for (View v : app.addList) {
            if ("banner".equals(v.getTag())) out.add(v);
        }
        return out;
    }

    /**
     * Formats a view's placement as "left,top,width,height", for example "10,20,300,100".
     */
    private static String place(View v) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        return lp.leftMargin + "," + lp.topMargin + "," + lp.width + "," + lp.height;
    }

    @Test
    public void bannerShowsCachedOrDirectAndMovesWithThePage() {
        String cached = "{\"adType\":\"chuanshanjia\",\"slotId\":\"csj-banner\","
                + "\"x\":10,\"y\":20,\"w\":300,\"h\":100,\"index\":0}";
        // Preloads the slot, then shows it without idling in between.
        AdHelper.loadBanner(cached);
        ShadowLooper.idleMainLooper();
        AdHelper.showBanner(cached);
        // from the cache: the creative is in its container at once, with no new load to wait for
        assertEquals(1, banners(app).size());
        // The tagged view is the container, and the creative is its child.
        ViewGroup banner = (ViewGroup) banners(app).get(0);
        assertEquals(1, banner.getChildCount());
        assertEquals("10,20,300,100", place(banner));

        // the banner is page ad 0: the page moves it
        AdHelper.sdkUpdatePageADPos("{\"x\":70,\"y\":80,\"index\":0}");
        ShadowLooper.idleMainLooper();
        assertEquals("70,80,300,100", place(banner));

        // nothing cached: an empty container at once, its creative once loaded
        AdHelper.showBanner(cached.replace("csj-banner", "csj-banner-direct").replace("\"x\":10", "\"x\":30"));
        // The second banner added, after the cached one.
        ViewGroup direct = (ViewGroup) banners(app).get(1);
        assertEquals("30,20,300,100", place(direct));
        assertEquals(0, direct.getChildCount());
        // Idling lets the load finish and put the creative into the container.
        ShadowLooper.idleMainLooper();
        assertEquals(1, direct.getChildCount());
    }

    @Test
    public void secondOpenOfTheDayShowsTheSplashUntilItEnds() {
        // the activity's start was the first open of the day: no splash
        assertNull(app.getChildByTag("SplashView"));
        // Recording a second open on the same day shows the splash at once, with no idle needed.
        RecordSplashUtil.recordOepnSplashAd();
        View splash = app.getChildByTag("SplashView");
        assertNotNull(splash);

        // 600 ms later, the splash's container holds one child.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.fl_container)).getChildCount());
        // Running every delayed task lets the splash end, which removes it from addList.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertNull(app.getChildByTag("SplashView"));

        // the game asks for it itself
        AdHelper.sdkShowSpalash(2000);
        assertNotNull(app.getChildByTag("SplashView"));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertNull(app.getChildByTag("SplashView"));
    }

    @Test
    public void sendDataEscapesQuotesAndLineBreaks() {
        // The input holds a single quote, a newline, double quotes, a backslash and a carriage
        // return.
        AdHelper.sendData("it's\n\"a\\b\"\r");
        ShadowLooper.idleMainLooper();
        // Each special character is escaped for the single-quoted script: ' becomes \', newline
        // becomes \n, backslash becomes \\ and carriage return becomes \r, while double quotes are
        // left as they are.
        assertEquals("UmengUtil.sendGameSelf('it\\'s\\n\"a\\\\b\"\\r')", scripts().get(scripts().size() - 1));
    }

    @Test
    public void notShowToastSilencesTheFailedVideoToast() {
        // An empty slot id, so the direct show's load fails.
        String empty = show("guangdiantong", "", false);
        int before = ShadowToast.shownToastCount();
        // showErrorTip is static, so finally restores it even if an assertion fails, keeping the
        // toast on for the other tests.
        try {
            AdHelper.adVideoShow(empty);
            ShadowLooper.idleMainLooper();
            // The first failure shows one toast.
            assertEquals(before + 1, ShadowToast.shownToastCount());
            AdHelper.notShowToast();
            AdHelper.adVideoShow(empty);
            ShadowLooper.idleMainLooper();
            // Both failed shows still sent their load-request script.
            assertEquals(2, Collections.frequency(scripts(), "UmengUtil.sendGameSelf('video_load_GDT')"));
            // The second failure showed no toast.
            assertEquals(before + 1, ShadowToast.shownToastCount());
        } finally {
            AdHelper.showErrorTip = true;
        }
    }

    @Test
    public void winLibLoadThenCachedShowAnswersVideoBack() {
        String data = "{\"adType\":\"zhizhen\",\"slotId\":\"zz-1\"}";
        // Loads a reward ad for slot zz-1 with the request JSON that will be echoed back.
        ZZADManager.loadRewardAd(data, "zz-1");
        ShadowLooper.idleMainLooper();
        assertTrue(scripts().contains("VideoModel.onVideoLoaded('" + data + "')"));
        assertTrue(ZZADManager.hasAdCatch("zz-1"));

        // Returns true because an entry for the slot is cached.
        assertTrue(ZZADManager.showZZRewardAd("zz-1"));
        ShadowLooper.idleMainLooper();
        // The answer carries the same request JSON.
        assertTrue(scripts().contains("AdUtil.onVideoAdBack('" + data + "')"));
        // Showing used up the cached entry.
        assertFalse(ZZADManager.hasAdCatch("zz-1"));
    }
}
