/*
 * Loads and shows ads from the com.qq.e SDK for a Cocos2d-x JavaScript app: reward videos, native
 * express views and native unified ads, each either preloaded into a per-position cache or loaded
 * and shown at once. Preload methods put an AdObject into one of three static maps keyed by
 * position id once the SDK reports success, and the show methods take the matching entry out, so a
 * cached ad is shown at most once. hasAdCatch, removeAdCatch and checkTimeoutAd manage those maps.
 * Video load and close results go back to script through Cocos2dxJavascriptJavaBridge.evalString
 * on the GL thread. Page ads live in two slots, 0 and 1, whose views and cached positions are
 * shared by the direct show methods, updatePageADPos and removePageAD.
 */
package cn.minelix.common.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.minelix.common.AndroidBridge;
import cn.minelix.common.customview.ExamineView;

import com.qire.dati.R;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GApplication;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class GDTADManager {
    private static final String TAG = "GDTADManager";


    /**
     * Overwritten by every loadGDTVideoAd call; cached videos are read back from gdtVideoMap,
     * never from this field.
     */
    private static RewardVideoAD rewardVideoAD;//激励视频
    /**
     * Overwritten by every showGDTRewardVideoDirect call; videos loaded this way are never put in
     * gdtVideoMap.
     */
    private static RewardVideoAD rewardVideoADDirect;//激励视频，直接展示

    /**
     * Last express view shown by showGDTNativeAd or showGDTNativeAdDirect; removePageAD and
     * onDestroy call destroy on it, and neither sets it back to null.
     */
    private static NativeExpressADView nativeExpressADView;
    /**
     * Last cached unified ad taken out by showNativeUnifiedAd; onResume resumes it, and onDestroy
     * destroys it and clears the field.
     */
    private static NativeUnifiedADData mADData;
    /**
     * Last unified ad delivered to a loadShowNativeUnified callback, handled by onResume and
     * onDestroy in the same way as mADData.
     */
    private static NativeUnifiedADData unifiedADData;

    /**
     * One cache per ad kind, keyed by position id, so a later put for the same id replaces the
     * earlier entry. hasAdCatch checks all three maps, so an id cached in any of them blocks
     * preloading of every kind for that id.
     */
    private static Map<String, AdObject> gdtVideoMap = new HashMap<>();
    private static Map<String, AdObject> gdtNativeMap = new HashMap<>();
    private static Map<String, AdObject> gdtNativeUnifiedAds = new HashMap<>();

    /**
     * View built by the latest loadShowNativeUnified callback; it is reset to null just before
     * each loadData call.
     */
    private static View frameLayout;

    /**
     * Positions cached by updatePageADPos for slot 0 (X0, Y0) and slot 1 (X1, Y1). removePageAD
     * sets all four to 0, and showGDTNativeAdDirect treats an X of 0 as no cached position.
     */
    public static int _cacheX0 = 0;
    public static int _cacheY0 = 0;
    public static int _cacheX1 = 0;
    public static int _cacheY1 = 0;

    /**
     * Page name parsed by the latest showGDTNativeAdDirect call; when it equals "tixian0", an
     * extra layout_wx_tx view is added. removePageAD clears it.
     */
    private static String _showPage = "";
    // Counts removePageAD calls, so a load that was pending when the page was cleared is dropped.
    private static int _pageClears = 0;


    /**
     * Views in page slots 0 and 1, which updatePageADPos moves; a slot is null while it is empty
     * or while its load has not completed.
     */
    private static View _pageAd0;
    private static View _pageAd1;

    /**
     * Set by onVideoComplete in both reward video paths and reset by showGDTVideoAD and
     * showGDTRewardVideoDirect; onADClose sends it to script as "complete".
     */
    private static boolean _videoComplete = false;

    /**
     * Preloads one reward video for posId unless an ad of any kind is already cached under that
     * id. On success the video goes into gdtVideoMap and VideoModel.onVideoLoaded is called with
     * adType and slotId; on any error VideoModel.onVideoLoadFail is called with the same fields.
     * json is held by the listener and sent back when the video is closed.
     */
    public static void loadGDTVideoAd(final String json, final String posId) {

        if (hasAdCatch(posId)) {
            Log.d(TAG, "已经存在缓存post=" + posId);
            return;
        }

        // Each load caches its own ad: by this load's onADLoad, the static field may already hold
        // a later load's ad.
        final RewardVideoAD[] loading = new RewardVideoAD[1];
        rewardVideoAD = loading[0] = new RewardVideoAD(AppActivity.app, "1110033538", posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                AdHelper.sendData("video_load_success_GDT");
                Log.d(TAG, "广点通添加预加载视频");
                // Caching happens only in this callback, so hasAdCatch stays false while a load is
                // pending, and a second call for the same id starts a second load; whichever
                // succeeds last replaces the earlier entry.
                AdObject adObject = new AdObject(loading[0]);
                gdtVideoMap.put(posId, adObject);

                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qire", "msg:" + json);
                        // The payload holds only adType and slotId; the json argument is logged
                        // but not sent here.
                        JSONObject res = new JSONObject();
                        try {
                            res.put("adType", "guangdiantong");
                            res.put("slotId", posId);
                        } catch (Exception e) {
                        }
                        // The JSON text is placed inside single quotes in the script source, so
                        // the script side receives it as one string argument.
                        Cocos2dxJavascriptJavaBridge.evalString("VideoModel.onVideoLoaded('" + res.toString() + "')");
                    }
                });
            }

            @Override
            public void onVideoCached() {
                Log.i(TAG, "onVideoCached");
            }

            @Override
            public void onADShow() {
                AdHelper.sendData("video_play_GDT");
                Log.i(TAG, "onADShow");

                // When ADManager.showExamine is set, this posts a task 1000 ms later on the main
                // looper. The task lays an ExamineView over the whole content of every
                // PortraitADActivity found among the application's activities and brings it to the
                // front. Activities that are not in the list by then get no overlay.
                if (ADManager.showExamine) {
                    //延时加内容
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            List<Activity> activitys = CSJADManager.getActivitiesByApplication(GApplication.application);
                            Log.d("---", "cls------------------activity:" + activitys);
                            for (int i = 0; i < activitys.size(); i++) {
                                if (activitys.get(i) instanceof PortraitADActivity) {
                                    Activity ac = activitys.get(i);
                                    Log.d("---", "cls------------------activity:" + ac + activitys);
                                    ExamineView examineView = new ExamineView(ac);
                                    FrameLayout.LayoutParams lp =
                                            new FrameLayout.LayoutParams(
                                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                                            );
                                    ac.addContentView(examineView.view, lp);
                                    examineView.view.bringToFront();
                                }
                            }
                        }
                    }, 1000);
                }


            }

            @Override
            public void onADExpose() {
                Log.i(TAG, "onADExpose");
            }

            @Override
            public void onReward() {
                Log.i(TAG, "onReward");
            }

            @Override
            public void onADClick() {
                AdHelper.sendData("video_click_GDT");

            }

            @Override
            public void onVideoComplete() {
                _videoComplete = true;
                Log.i(TAG, "onVideoComplete");
            }

            @Override
            public void onADClose() {
                // Sends the json from the load call plus "complete" to AdUtil.onVideoAdBack.
                // Example: json holding id 1 and a video that reached onVideoComplete give an
                // object holding id 1 and complete true. If json does not parse, nothing is sent.
                AdHelper.sendData("video_complete_GDT");
                Log.i(TAG, "onADClose");
                final String backStr;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject.put("complete", _videoComplete);
                    backStr = jsonObject.toString();
                } catch (Exception e) {
                    return;
                }
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qire", "msg:" + backStr);
                        Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onVideoAdBack('" + backStr + "')");
                    }
                });
            }

            @Override
            public void onError(final AdError adError) {
                // Any SDK error, at whatever stage, is reported to script as
                // VideoModel.onVideoLoadFail, and nothing is cached.
                Log.d(TAG, String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qire", "msg:" + json);
                        JSONObject res = new JSONObject();
                        try {
                            res.put("adType", "guangdiantong");
                            res.put("slotId", posId);
                        } catch (Exception e) {
                        }
                        Cocos2dxJavascriptJavaBridge.evalString("VideoModel.onVideoLoadFail('" + res.toString() + "')");
                    }
                });
            }
        });
        // Loading starts on the instance that was just assigned; the listener caches that same
        // instance through loading[0].
        rewardVideoAD.loadAD();
        AdHelper.sendData("video_load_GDT");

    }

    /**
     * Shows and removes the cached video for posId. Returns true only when an entry was found and
     * its ad is non-null. _videoComplete is reset first, so the close callback reports completion
     * for this showing. A matching entry is removed even when its ad is null, and the method then
     * returns false.
     */
    public static boolean showGDTVideoAD(String posId) {

        _videoComplete = false;
        // Keys are unique, so at most one entry can match; the loop is both the lookup and the log
        // of every cached id.
        Iterator videoADiterator = gdtVideoMap.entrySet().iterator();
        while (videoADiterator.hasNext()) {
            Map.Entry entry = (Map.Entry) videoADiterator.next();
            String key = (String) entry.getKey();
            Log.d(TAG, "广点通的 缓存 视频广告 ID : " + key);
            if (key.equals(posId)) {

                RewardVideoAD ad = (RewardVideoAD) ((AdObject) entry.getValue()).getAd();
                // Removal comes before showAD, so the same video cannot be taken from the cache
                // twice.
                videoADiterator.remove();
                if (ad != null) {
                    ad.showAD();
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Preloads one native express ad. json must hold integer "w" and "h" in pixels; otherwise
     * nothing is loaded.
     */
    public static void loadGDTNativeAd(final String json, final String posID) {

        Log.d(TAG, "str : " + json);

        if (hasAdCatch(posID)) {
            Log.d(TAG, "已经存在缓存post=" + posID);
            return;
        }

        int width;
        int height;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int w = jsonObject.getInt("w");
            int h = jsonObject.getInt("h");
            // Example: w = 1080 on a density 3.0 screen gives 360 dp.
            width = GDTADManager.convertPixelToDp(w);
            height = GDTADManager.convertPixelToDp(h);

        } catch (Exception e) {
            try {
                Log.d("qire", "解析参数失败:" + e.toString());
            } catch (Exception e1) {
                Log.e(TAG, e1.toString());
            }
            return;
        }

        // Any exception while building or starting the request is logged, and nothing is cached.
        try {
            // The request width is the dp width, or full width when that is 0. getMyADSize always
            // asks for auto height, so the second argument does not shape the request.
            NativeExpressAD nativeExpressAD = new NativeExpressAD(AppActivity.app, GDTADManager.getMyADSize(width, height - 20), "1110033538", posID, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                            adError.getErrorCode(), adError.getErrorMsg()));
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    Log.i(TAG, "onADLoaded: " + list.size());
                    if (list == null || list.isEmpty()) {
                        Toast.makeText(AppActivity.app, "广告为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the first of the loaded views is rendered; the others are not kept.
                    NativeExpressADView ad = list.get(0);
                    ad.render();
                    Log.d(TAG, "广点通添加预加载图文");

                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onRenderFail");
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onRenderSuccess");
                    // Caching waits for render success, so a view whose render fails is never
                    // cached, and hasAdCatch stays false until rendering ends.
                    AdObject adObject = new AdObject(nativeExpressADView);
                    gdtNativeMap.put(posID, adObject);
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onADExposure");
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onADClicked" + nativeExpressADView.ext.get("clickUrl"));
                }

                @Override
                @SuppressLint("LongLogTag")
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onADClosed");
                    // Closing this ad calls removeAllAdView on the app, the same call that
                    // removePageAD makes.
                    AppActivity.app.removeAllAdView();
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onADLeftApplication");
                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onADOpenOverlay");
                }

                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onADCloseOverlay");
                }
            });

            nativeExpressAD.setMaxVideoDuration(60);
            // Requests up to three ads; onADLoaded renders only the first.
            nativeExpressAD.loadAD(3);

        } catch (final Exception e) {
            Log.e(TAG, e.toString());
        }


    }


    /**
     * A width of 0 becomes full width, and any other width is passed as given. Example: (360, 80)
     * yields ADSize(360, AUTO_HEIGHT), and (0, 80) yields full width with auto height.
     */
    private static ADSize getMyADSize(int width, int height) {
        if (width == 0) {
            width = ADSize.FULL_WIDTH;
        }
        return new ADSize(width, ADSize.AUTO_HEIGHT);
    }

    /**
     * Shows the cached express view for posId at json's x, y, w and h in pixels and returns it.
     * Returns null if nothing is cached or json lacks a field. The entry is removed only after the
     * view is added, so a parse failure leaves it cached for a later call. hasChild keeps an
     * attached view from being added again.
     */
    public static View showGDTNativeAd(String jsonStr, String posId) {


        Iterator nativeADiterator = gdtNativeMap.entrySet().iterator();
        while (nativeADiterator.hasNext()) {
            Map.Entry entry = (Map.Entry) nativeADiterator.next();
            String key = (String) entry.getKey();
            Log.d(TAG, "广点通 的 缓存  图文广告 ID : " + key);
            if (key.equals(posId)) {
                nativeExpressADView = (NativeExpressADView) ((AdObject) entry.getValue()).getAd();
                if (nativeExpressADView != null) {
                    int x;
                    int y;
                    int w;
                    int h;

                    int _width;
                    int _height;

                    String name;

                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        x = jsonObject.getInt("x");
                        y = jsonObject.getInt("y");
                        w = jsonObject.getInt("w");
                        h = jsonObject.getInt("h");
                        name = jsonObject.getString("name");
                        _width = convertPixelToDp(w);
                        _height = convertPixelToDp(h);

                        // For the name "tixian0", a layout_wx_tx view is added with null layout
                        // params; tapping its image calls AndroidBridge.onGetCash.
                        if (name.equals("tixian0")) {
                            View layout = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_wx_tx, null);
                            ImageView imageView = layout.findViewById(R.id.iv_wx_tx);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AndroidBridge.onGetCash();
                                }
                            });
                            AppActivity.app.addAd(layout, null);
                        }
                    } catch (Exception e) {
                        Log.d("qire", "解析参数失败:" + e.toString());
                        return null;
                    }
                    // Margins place the view at (x, y), and its size is the raw pixel w and h from
                    // json, not the dp values.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = x;
                    lp.topMargin = y;
                    lp.width = w;
                    lp.height = h;

                    Log.d("qire", "渲染成功");
                    if (!AppActivity.app.hasChild(nativeExpressADView)) {
                        AppActivity.app.addAd(nativeExpressADView, lp);
                    }

                    if (name.equals("tixian0")) {
                        View layout = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_wx_tx, null);
                        ImageView imageView = layout.findViewById(R.id.iv_wx_tx);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AndroidBridge.onGetCash();
                            }
                        });
                        AppActivity.app.addAd(layout, null);
                    }
                    nativeADiterator.remove();
                    return nativeExpressADView;
                }
            }
        }
        return null;
    }

    /**
     * Runs on the UI thread. json must hold integer "x", "y" and "index". x and y are only checked
     * here; they are not used. Index 0 fills slot 0, and any other index fills slot 1; the slot
     * holds null until the load completes and records the shown view.
     */
    public static void loadShowNativeAd(final String json, final String posID) {

        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                int index = 0;

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject.getInt("x");
                    jsonObject.getInt("y");
                    index = jsonObject.getInt("index");
                } catch (Exception e) {
                    Log.d("qire", "解析参数失败:" + e.toString());
                    return;
                }

                // The later callback of loadShowNativeUnified calls showAd with this same json,
                // which writes the slot chosen here by the same index.
                View fl = loadShowNativeUnified(json, posID);
                if (index == 0) {
                    _pageAd0 = fl;
                } else {
                    _pageAd1 = fl;
                }
            }
        });
    }


    /**
     * Loads without caching and shows the first load at once. Size comes from str's w and h: as dp
     * for the SDK request, and as raw pixels for the layout. _showPage is set before the load, so
     * removePageAD can clear it while the load is pending; a load that completes after removePageAD
     * is not shown.
     */
    public static void showGDTNativeAdDirect(String str, final String posID) {

        Log.d(TAG, "str : " + str);

        final String json = str;

        AppActivity.app.runOnUiThread(new Runnable() {


            @Override
            public void run() {
                int w;
                int h;
                int _width;
                int _height;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    w = jsonObject.getInt("w");
                    h = jsonObject.getInt("h");
                    _width = GDTADManager.convertPixelToDp(w);
                    _height = GDTADManager.convertPixelToDp(h);
                    // getString throws when "name" is missing, so a json without a name loads
                    // nothing.
                    _showPage = jsonObject.getString("name");
                } catch (Exception e) {
                    try {
                        Log.d("qire", "解析参数失败:" + e.toString());
                    } catch (Exception e1) {
                        Log.e(TAG, e1.toString());
                    }
                    return;
                }
                try {
                    if (_showPage.equals("tixian0")) {
                        View layout = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_wx_tx, null);
                        ImageView imageView = layout.findViewById(R.id.iv_wx_tx);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AndroidBridge.onGetCash();
                            }
                        });
                        AppActivity.app.addAd(layout, null);
                    }
                    // Example: if clears is 4 and removePageAD runs before the ad arrives,
                    // _pageClears becomes 5, and onADLoaded returns without showing anything.
                    final int clears = _pageClears;

                    NativeExpressAD nativeExpressAD = new NativeExpressAD(AppActivity.app, GDTADManager.getMyADSize(_width, _height - 20), "1110033538", posID, new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onNoAD(AdError adError) {
                            Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                                    adError.getErrorCode(), adError.getErrorMsg()));

                        }

                        @Override
                        public void onADLoaded(List<NativeExpressADView> list) {
                            Log.i(TAG, "onADLoaded: " + list.size());
                            if (list == null || list.isEmpty()) {
                                Toast.makeText(AppActivity.app, "广告为空", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (clears != _pageClears) return;

                            // Picks one loaded view at random; with three loaded, nextInt(3) gives
                            // index 0, 1 or 2.
                            nativeExpressADView = list.get(new Random().nextInt(list.size()));
                            int x;
                            int y;
                            int index;

                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                x = jsonObject.getInt("x");
                                y = jsonObject.getInt("y");
                                index = jsonObject.getInt("index");
                            } catch (Exception e) {
                                Log.d("qire", "解析参数失败:" + e.toString());
                                return;
                            }
                            // A position cached by updatePageADPos overrides json's x and y, but
                            // only when its X is nonzero. Example: a cache of (0, 200) is ignored
                            // and json's x and y are used; a cache of (40, 200) places the view at
                            // (40, 200).
                            if (index == 0) {
                                if (_cacheX0 != 0) {
                                    x = _cacheX0;
                                    y = _cacheY0;
                                }
                            } else {
                                if (_cacheX1 != 0) {
                                    x = _cacheX1;
                                    y = _cacheY1;
                                }
                            }
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            lp.leftMargin = x;
                            lp.topMargin = y;
                            lp.width = w;
                            lp.height = h;

                            Log.d("qire", "渲染成功");
                            // The slot is recorded and the view added before render is called, so
                            // updatePageADPos can move the view while it renders.
                            if (index == 0) {
                                _pageAd0 = nativeExpressADView;
                                AppActivity.app.addAd(_pageAd0, lp);
                                nativeExpressADView.render();
                            } else {
                                _pageAd1 = nativeExpressADView;
                                AppActivity.app.addAd(_pageAd1, lp);
                                nativeExpressADView.render();
                            }
                            if (_showPage.equals("tixian0")) {
                                View layout = LayoutInflater.from(AppActivity.app).inflate(R.layout.layout_wx_tx, null);
                                ImageView imageView = layout.findViewById(R.id.iv_wx_tx);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AndroidBridge.onGetCash();
                                    }
                                });
                                AppActivity.app.addAd(layout, null);
                            }
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView nativeExpressADView) {
                            Log.i(TAG, "onRenderFail");
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                            Log.i(TAG, "onRenderSuccess");
                        }

                        @Override
                        public void onADExposure(NativeExpressADView nativeExpressADView) {
                            Log.i(TAG, "onADExposure");
                        }

                        @Override
                        public void onADClicked(NativeExpressADView nativeExpressADView) {
                            Log.i(TAG, "onADClicked" + nativeExpressADView.ext.get("clickUrl"));
                        }

                        @Override
                        @SuppressLint("LongLogTag")
                        public void onADClosed(NativeExpressADView nativeExpressADView) {
                            Log.i(TAG, "onADClosed");
                            AppActivity.app.removeAllAdView();
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                            Log.i(TAG, "onADLeftApplication");
                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                            Log.i(TAG, "onADOpenOverlay");
                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                            Log.i(TAG, "onADCloseOverlay");
                        }
                    });

                    nativeExpressAD.setMaxVideoDuration(60);
                    // Requests up to three ads; onADLoaded picks one at random.
                    nativeExpressAD.loadAD(3);

                } catch (final Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });
    }


    public static void showGDTSplash() {
    }


    /**
     * Clears page state on the UI thread. It empties _showPage, bumps _pageClears so that pending
     * direct loads drop their result, and empties both slots. The nested block resets all four
     * cached positions and calls removeAllAdView. Last, the most recently shown express view is
     * destroyed, and the field keeps its reference.
     */
    public static void removePageAD() {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _showPage = "";
                _pageClears++;
                _pageAd0 = null;
                _pageAd1 = null;
                AppActivity.app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _cacheX0 = 0;
                        _cacheY0 = 0;
                        _cacheX1 = 0;
                        _cacheY1 = 0;

                        AppActivity.app.removeAllAdView();
                    }
                });
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
            }
        });
    }

    /**
     * Moves the ad in the slot named by json's index to (x, y) in pixels by changing its
     * FrameLayout margins. Any index other than 0 means slot 1. The position is cached first, even
     * when the slot is empty, so a direct load that completes later starts there.
     */
    public static void updatePageADPos(final String json) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "update pos : " + json);
                int x;
                int y;
                int index;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    x = jsonObject.getInt("x");
                    y = jsonObject.getInt("y");
                    index = jsonObject.getInt("index");
                    if (index == 0) {
                        _cacheX0 = x;
                        _cacheY0 = y;
                        if (_pageAd0 == null) return;
                    } else {
                        _cacheX1 = x;
                        _cacheY1 = y;
                        if (_pageAd1 == null) return;
                    }
                } catch (Exception e) {
                    Log.d("qire", "解析参数失败:" + e.toString());
                    return;
                }
                try {
                    if (index == 0) {
                        // If the view's params are null or are not FrameLayout.LayoutParams, the
                        // exception is caught and logged below, and the view stays where it was.
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) _pageAd0.getLayoutParams();
                        lp.leftMargin = x;
                        lp.topMargin = y;
                        _pageAd0.setLayoutParams(lp);
                    } else {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) _pageAd1.getLayoutParams();
                        lp.leftMargin = x;
                        lp.topMargin = y;
                        _pageAd1.setLayoutParams(lp);
                    }


                } catch (Exception e) {
                    Log.d("qire", e.toString());
                }
                Log.d("qire", "GDT 更新位置:" + json);
            }
        });
    }


    /**
     * Removes posId from the first map that holds it, checked in the order unified, express,
     * video. An id found in more than one map loses only one entry per call, and an id found in
     * none changes nothing.
     */
    public static void removeAdCatch(String posId) {
        if (gdtNativeUnifiedAds.containsKey(posId)) {
            gdtNativeUnifiedAds.remove(posId);
            return;
        }
        if (gdtNativeMap.containsKey(posId)) {
            gdtNativeMap.remove(posId);
            return;
        }
        if (gdtVideoMap.containsKey(posId)) {
            gdtVideoMap.remove(posId);
            return;
        }
    }

    public static void onAcDestroy() {

    }

    /**
     * Preloads one native unified ad into gdtNativeUnifiedAds unless an ad of any kind is cached
     * under posId. json must hold integer "w" and "h", or nothing loads.
     */
    public static void loadNativeADUnifiedAD(final String json, final String posId) {

        Log.d(TAG, "str GDT 原生模板自渲染2 : " + json);

        if (hasAdCatch(posId)) {
            Log.d(TAG, "已经存在缓存post=" + posId);
            return;
        }
        int width;
        int height;
        try {
            JSONObject jsonObject = new JSONObject(json);
            width = jsonObject.getInt("w");
            height = jsonObject.getInt("h");
            width = GDTADManager.convertPixelToDp(width);
            height = GDTADManager.convertPixelToDp(height);
        } catch (Exception e) {
            try {
                Log.e(TAG, "预加载 自渲染2.0 解析参数失败:" + e.toString());
            } catch (Exception e1) {
                Log.e(TAG, e1.toString());
            }
            return;
        }

        try {
            NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(
                    AppActivity.app,
                    "1110033538",
                    posId,
                    new NativeADUnifiedListener() {
                        @Override
                        public void onADLoaded(List<NativeUnifiedADData> list) {
                            if (list == null || list.isEmpty()) {
                                Toast.makeText(AppActivity.app, "on FeedAdLoaded: ad is null!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // loadData(1) requests one ad, and the first result is cached. Caching
                            // waits for this callback, so hasAdCatch stays false until then.
                            NativeUnifiedADData ad = list.get(0);
                            Log.d(TAG, "广点通添加一个自渲染2.0 预加载。。。");
                            AdObject adObject = new AdObject(ad);
                            gdtNativeUnifiedAds.put(posId, adObject);
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            // A failed load caches nothing and sends nothing to script.
                            Log.d(TAG, "onNoAd error code: " + adError.getErrorCode() +
                                    ", error msg: " + adError.getErrorMsg());
                        }

                    });

            nativeUnifiedAD.setMinVideoDuration(5);//视频下限
            nativeUnifiedAD.setMaxVideoDuration(60);//视频上限
            nativeUnifiedAD.setVideoPlayPolicy(1);//播放策略
            nativeUnifiedAD.setVideoADContainerRender(1);//视频播放形式

            nativeUnifiedAD.loadData(1);

        } catch (final Exception e) {
            Log.e(TAG, e.toString());
        }
    }


    /**
     * Takes the cached unified ad for posId out of the cache and builds its view with
     * GDTADViewManager.setViewData from jsonStr. The view is returned and is not attached here.
     * The entry is removed before the null checks, so an ad whose view cannot be built is dropped
     * from the cache, and null is returned.
     */
    public static View showNativeUnifiedAd(String jsonStr, String posId) {


        Iterator nativeUnifiedADIterator = gdtNativeUnifiedAds.entrySet().iterator();
        while (nativeUnifiedADIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) nativeUnifiedADIterator.next();
            String key = (String) entry.getKey();
            Log.d(TAG, "广点通的自渲染2.0 广告ID：" + key);
            if (key.equals(posId)) {
                mADData = (NativeUnifiedADData) ((AdObject) entry.getValue()).getAd();
                nativeUnifiedADIterator.remove();

                if (mADData != null) {
                    View layout = GDTADViewManager.setViewData(jsonStr, mADData);
                    if (layout == null) return null;

                    return layout;
                }
            }
        }
        return null;
    }


    /**
     * Starts a unified load that binds its first result into frameLayout in the callback and
     * records it in the page slot of json's "index". The method returns frameLayout as it stands
     * when loadData returns: null until the load completes. json must hold integer "w" and "h", or
     * null is returned. A load that completes after removePageAD is not shown.
     */
    public static View loadShowNativeUnified(final String json, String posId) {
        Log.d(TAG, "str GDT 显示 ： 原生模板自渲染2 : " + json);

        int width;
        int height;
        try {
            JSONObject jsonObject = new JSONObject(json);
            width = jsonObject.getInt("w");
            height = jsonObject.getInt("h");
            width = GDTADManager.convertPixelToDp(width);
            height = GDTADManager.convertPixelToDp(height);
        } catch (Exception e) {
            Log.e(TAG, "预加载 自渲染2.0 解析参数失败:" + e.toString());
            return null;
        }
        // Example: if _pageClears is 2 here and removePageAD runs before the ad arrives, it
        // becomes 3, and the callback returns without building a view.
        final int clears = _pageClears;

        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(
                AppActivity.app,
                "1110033538",
                posId,
                new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        if (list == null || list.isEmpty()) {
                            Toast.makeText(AppActivity.app, "on FeedAdLoaded: ad is null!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (clears != _pageClears) return;
                        unifiedADData = list.get(0);
                        Log.d(TAG, "广点通添加一个自渲染2.0  显示。。。");
                        // The view is built from the same json and then recorded, through showAd,
                        // in the slot named by json's index.
                        frameLayout = GDTADViewManager.setViewData(json, unifiedADData);
                        showAd(json, frameLayout);


                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        Log.d(TAG, "onNoAd error code: " + adError.getErrorCode() +
                                ", error msg: " + adError.getErrorMsg());
                    }

                });

        nativeUnifiedAD.setMinVideoDuration(5);//视频下限
        nativeUnifiedAD.setMaxVideoDuration(60);//视频上限
        nativeUnifiedAD.setVideoPlayPolicy(1);//播放策略
        nativeUnifiedAD.setVideoADContainerRender(1);//视频播放形式

        // Cleared before the request, so the return value is only a view set while loadData runs.
        frameLayout = null;
        nativeUnifiedAD.loadData(1);

        return frameLayout;
    }


    /**
     * Loads a reward video on the UI thread and shows it as soon as it loads, without caching.
     * Closing sends json with "complete" to AdUtil.onVideoAdBack, as loadGDTVideoAd does. Errors
     * are not sent to script; they only show a toast when AdHelper.showErrorTip is set.
     * _videoComplete is reset before the load, so it refers to this showing.
     */
    public static void showGDTRewardVideoDirect(final String json, final String posId) {
        _videoComplete = false;

        AppActivity.app.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Each load shows its own ad, as in loadGDTVideoAd.
                final RewardVideoAD[] loading = new RewardVideoAD[1];
                rewardVideoADDirect = loading[0] = new RewardVideoAD(AppActivity.app, "1110033538", posId, new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        AdHelper.sendData("video_load_success_GDT");

                        // Shows the instance this listener belongs to, even if a later direct call
                        // has already replaced rewardVideoADDirect.
                        loading[0].showAD();
                    }

                    @Override
                    public void onVideoCached() {
                        Log.i(TAG, "onVideoCached");
                    }

                    @Override
                    public void onADShow() {
                        Log.i(TAG, "onADShow");
                        AdHelper.sendData("video_play_GDT");

                        if (ADManager.showExamine) {
                            //延时加内容
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    List<Activity> activitys = CSJADManager.getActivitiesByApplication(GApplication.application);
                                    Log.d("---", "cls------------------activity:" + activitys);
                                    for (int i = 0; i < activitys.size(); i++) {
                                        if (activitys.get(i) instanceof PortraitADActivity) {
                                            Activity ac = activitys.get(i);
                                            Log.d("---", "cls------------------activity:" + ac + activitys);
                                            ExamineView examineView = new ExamineView(ac);
                                            FrameLayout.LayoutParams lp =
                                                    new FrameLayout.LayoutParams(
                                                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                                                    );
                                            ac.addContentView(examineView.view, lp);
                                            examineView.view.bringToFront();
                                        }
                                    }
                                }
                            }, 1000);
                        }

                    }

                    @Override
                    public void onADExpose() {
                        Log.i(TAG, "onADExpose");
                    }

                    @Override
                    public void onReward() {
                        Log.i(TAG, "onReward");

                    }

                    @Override
                    public void onADClick() {
                        AdHelper.sendData("video_click_GDT");

                    }

                    @Override
                    public void onVideoComplete() {
                        _videoComplete = true;
                        Log.i(TAG, "onVideoComplete");
                    }

                    @Override
                    public void onADClose() {
                        AdHelper.sendData("video_complete_GDT");
                        Log.i(TAG, "onADClose");
                        final String backStr;
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            jsonObject.put("complete", _videoComplete);
                            backStr = jsonObject.toString();
                        } catch (Exception e) {
                            return;
                        }
                        AppActivity.app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("qire", "msg:" + backStr);
                                Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onVideoAdBack('" + backStr + "')");
                            }
                        });
                    }

                    @Override
                    public void onError(final AdError adError) {
                        if(AdHelper.showErrorTip) {
                            Toast.makeText(AppActivity.app, "视频正在赶来的路上，请重试", Toast.LENGTH_SHORT).show();
                        }

                        Log.d(TAG, String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                                adError.getErrorCode(), adError.getErrorMsg()));
                    }
                });
                rewardVideoADDirect.loadAD();
                AdHelper.sendData("video_load_GDT");
            }
        });

    }




    /**
     * Records a view built elsewhere in slot 0 for index 0, or slot 1 otherwise, so
     * updatePageADPos can move it. json must hold an integer "index", or nothing is recorded.
     */
    public static void showAd(final String json, View view) {

        int index;

        try {
            JSONObject jsonObject = new JSONObject(json);
            index = jsonObject.getInt("index");
        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return;
        }
        // Example: index 0 writes slot 0, and index 1 or 2 writes slot 1.
        if (index == 0) {
            _pageAd0 = view;
        } else {
            _pageAd1 = view;
        }

        Log.d("qire", "GDT showAd:" + json);
    }

    /**
     * True when posId has a cached ad of any kind. An entry counts whatever its age, until
     * checkTimeoutAd, removeAdCatch or a show removes it.
     */
    public static boolean hasAdCatch(String posId) {
        if (gdtNativeUnifiedAds.containsKey(posId)) {
            return true;
        }
        if (gdtNativeMap.containsKey(posId)) {
            return true;
        }
        if (gdtVideoMap.containsKey(posId)) {
            return true;
        }
        return false;
    }

    /**
     * Drops cached ads of every kind whose stored time plus timeout is strictly earlier than now.
     * Example: an ad stored at 10000 with a timeout of 5000 is removed when now is 15001 but kept
     * at 15000. timeout is added to AdObject.getTime and compared with System.currentTimeMillis,
     * so it must be in the same unit as the stored time.
     */
    public static void checkTimeoutAd(int timeout) {
        // Read once, so every entry in all three maps is judged against the same moment.
        Long cTime = System.currentTimeMillis();
        Iterator videoADiterator = gdtVideoMap.entrySet().iterator();
        while (videoADiterator.hasNext()) {
            Map.Entry entry = (Map.Entry) videoADiterator.next();
            AdObject adObject = (AdObject) entry.getValue();
            Long pTime = adObject.getTime();
            if ((pTime + timeout) < cTime) {
                videoADiterator.remove();
            }
        }

        Iterator nativeADiterator = gdtNativeMap.entrySet().iterator();
        while (nativeADiterator.hasNext()) {
            Map.Entry entry = (Map.Entry) nativeADiterator.next();
            AdObject adObject = (AdObject) entry.getValue();
            Long pTime = adObject.getTime();
            if ((pTime + timeout) < cTime) {
                nativeADiterator.remove();
            }
        }

        Iterator nativeUnifiedADIterator = gdtNativeUnifiedAds.entrySet().iterator();
        while (nativeUnifiedADIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) nativeUnifiedADIterator.next();
            AdObject adObject = (AdObject) entry.getValue();
            Long pTime = adObject.getTime();
            if ((pTime + timeout) < cTime) {
                nativeUnifiedADIterator.remove();
            }
        }
    }


    /**
     * Resumes the two tracked unified ads when present; express views are not touched here.
     */
    public static void onResume() {
        if (mADData != null) {
            mADData.resume();
        }

        if (unifiedADData != null) {
            unifiedADData.resume();
        }
    }

    /**
     * Destroys the last express view and both tracked unified ads. The unified fields are set to
     * null, so a later call skips them, while nativeExpressADView keeps its reference.
     */
    public static void onDestroy() {

        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }

        if (mADData != null) {
            mADData.destroy();
            mADData = null;
        }

        if (unifiedADData != null) {
            unifiedADData.destroy();
            unifiedADData = null;
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int convertPixelToDp(int px) {
        // Example: px 1080 at density 3.0 gives 360, and px 100 at density 3.0 gives 33, because
        // the cast truncates toward zero.
        final float scale = AppActivity.getContext().getResources().getDisplayMetrics().density;
        return (int) (px / scale);
    }
}
