/*
 * Loads and shows the app's ads through the openadsdk library and reports video results back to
 * the Cocos2d-x JavaScript layer. init() must run first so that mTTAdNative exists, and several
 * request methods return early while it is still null. In the preload path a finished load is
 * cached per slot id in one of three static maps, and a later show call removes the entry and
 * displays it. Besides that, showCSJVideoAdDirect plays a video as soon as it loads, and the
 * load-and-show methods place a container on screen at once and fill it when rendering succeeds.
 * Layout arrives as JSON strings with pixel fields x, y, w and h, and video outcomes go to
 * JavaScript through evalString on the GL thread.
 */
package cn.minelix.common.ads;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.minelix.common.customview.ExamineView;
import cn.minelix.common.utils.UIUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qire.dati.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GApplication;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Static-only holder: every field is shared by all callers and all SDK callbacks, so loads for
 * different slots share mTTAd and _videoComplete rather than getting their own copies.
 */
public class CSJADManager {
    private final static String TAG = "CSJADManager";
    /**
     * Built from AppActivity.app in init(); the splash load callback clears its pending callbacks
     * and messages.
     */
    public static WeakHandler mHandler;
    public static TTAdNative mTTAdNative;
    /**
     * Set to true once the splash request ends in an error, a timeout or a load.
     */
    private static Boolean mHasLoaded;
    /**
     * The express or banner ad from the latest load of any kind; each new load replaces it, so
     * onDestroy reaches only the most recent one.
     */
    private static TTNativeExpressAd mTTAd;
    /**
     * View registered by showAd for index 0 and moved by updatePageADPos; null until showAd runs,
     * and again after removePageAD.
     */
    private static View _pageAd0;
    /**
     * Counterpart of _pageAd0 for every index other than 0, such as 1 or -1.
     */
    private static View _pageAd1;

    /**
     * Must run before any load: it builds the handler and the native ad loader from
     * AppActivity.app, which therefore has to be non-null at this point.
     */
    public static void init() {
        mHandler = new WeakHandler(AppActivity.app);
        // Every request method goes through this instance; while it is null the guarded methods
        // return without doing anything.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(AppActivity.app);
    }

    /**
     * Asks the holder's manager to request permissions for AppActivity.app; it does not touch
     * mTTAdNative, so it does not depend on init() having run.
     */
    public static void init2() {
        TTAdManagerHolder.get().requestPermissionIfNecessary(AppActivity.app);
    }

    /**
     * Shows a splash overlay in two phases: the layout is inflated and added at once, then the ad
     * is requested after the delay, with time passed through to loadSplashAd.
     */
    static public void showCSJSplashAd(int time) {
        Log.d("qire", "showCSJSplashAd");
        // Inflated with a null parent, so AppActivity.addAd alone decides how it is attached;
        // fl_container inside it is where the ad view lands later.
        final View root = LayoutInflater.from(AppActivity.app)
                .inflate(R.layout.layout_gdt_splash, null);
        final FrameLayout flContainer = root.findViewById(R.id.fl_container);

        // The "SplashView" tag is the handle every exit path uses with removeTagView, so it must
        // match the string used in those callbacks.
        root.setTag("SplashView");
        // Passes no layout params, unlike the ad containers further down, which always pass an lp
        // built from JSON.
        AppActivity.app.addAd(root, null);

        // 先显示开屏背景，500毫秒后再请求广告
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // time is carried unchanged into _realCSJSplashAd; flContainer is final so the
                // runnable can capture it.
                _realCSJSplashAd(time, flContainer);
            }
        }, 500);
    }

    /**
     * Builds the splash slot and requests it; the error, timeout, click, skip and time-over
     * callbacks each remove the view tagged "SplashView", which ends the overlay.
     */
    private static void _realCSJSplashAd(int time, final FrameLayout flContainer) {

        //计算view的宽高
        Display defaultDisplay = AppActivity.app.getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        defaultDisplay.getSize(outPoint);
        int widthDp = convertPixelToDp(outPoint.x);
        int heightDp = convertPixelToDp(outPoint.y);
        int width = UIUtils.getScreenWidthDp(AppActivity.app);
        int height = UIUtils.getHeight(AppActivity.app);
        // The slot uses a fixed code id and a fixed 1080 x 1920 image size regardless of the
        // measured screen.
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("887361149")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // Returns before any request when init() has not created the loader.
        if (mTTAdNative == null)
            return;

        // time is the third argument of loadSplashAd; the listener's onTimeout is where a
        // timed-out request arrives.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "qire loadSplashAd:" + "code=" + code + ">>>" + message);
                mHasLoaded = true;
                // Removing by tag tears down the whole overlay, fl_container included, so the
                // container needs no separate cleanup.
                AppActivity.app.removeTagView("SplashView");
            }

            @MainThread
            @Override
            public void onTimeout() {
                mHasLoaded = true;
                AppActivity.app.removeTagView("SplashView");
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "qire :开屏广告请求成功");
                mHasLoaded = true;
                // Clears pending callbacks and messages on the shared handler once an ad has
                // arrived.
                mHandler.removeCallbacksAndMessages(null);
                // With a null ad the method returns before adding any view or listener.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();


                //把SplashView 添加到ViewGroup中
                flContainer.addView(view);

                // The view from getSplashView sits inside fl_container, which is inside the tagged
                // root, so each removeTagView call below drops the ad view too; onAdShow is the
                // only interaction callback that leaves the overlay up.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {//广告点击事件
                        AppActivity.app.removeTagView("SplashView");
                        Log.d(TAG, "qire :nAdClicked");
                    }
                    @Override
                    public void onAdShow(View view, int type) {//广告显示事件
                        Log.d(TAG, "qire :onAdShow");
                    }
                    @Override//广告跳过事件
                    public void onAdSkip() {
                        Log.d(TAG, "qire :onAdSkip");
                        AppActivity.app.removeTagView("SplashView");
                    }
                    @Override//广告超时事件
                    public void onAdTimeOver() {
                        AppActivity.app.removeTagView("SplashView");
                        Log.d(TAG, "qire :onAdTimeOver");
                    }
                });


                // Every download callback here has an empty body, so downloads started from the
                // splash ad report nothing.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
        }, time);
    }


    //加载穿山甲的video 初始化
    public static void loadCSJVideoAd(final String data, final String slotId) {
        // Preloads a rewarded video for slotId: does nothing when that id is already cached in
        // csjVideoMap or mCSJNativeExpressMap, otherwise requests one, caches it on load and tells
        // JavaScript through VideoModel.onVideoLoaded or VideoModel.onVideoLoadFail. data is kept
        // for the close callback, where it is parsed as JSON and echoed back with a complete
        // field.
        if (hasAdCatch(slotId)) {
            Log.d(TAG, "已经存在缓存post=" + slotId);
            return;
        }
        // Reward name, reward amount 3, the 500 x 500 express size and orientation 1 are fixed for
        // every slot; only the code id comes from the caller.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)//广告位ID
                .setSupportDeepLink(true)//是否支持深度跳转
                .setAdCount(1)//请求广告数量
                .setExpressViewAcceptedSize(500, 500)//期望视频的播放器的大小
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币")//奖励的名称
                .setRewardAmount(3)   //奖励的数量
                .setOrientation(1)//视频播放方向
                .build();
        // With a null loader nothing is sent to JavaScript and video_load_CSJ is not reported.
        if (mTTAdNative == null)
            return;

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("qire", "error:" + message);
                // The failure JSON holds only adType and slotId, for example
                // {"adType":"chuanshanjia","slotId":"123"}; data is logged but not included.
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qire", "msg:" + data);
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("adType", "chuanshanjia");
                            jsonObj.put("slotId", slotId);
                        } catch (Exception e) {
                        }
                        // The JSON text is spliced between single quotes into a JavaScript call,
                        // so the JavaScript side receives it as one string argument.
                        Cocos2dxJavascriptJavaBridge.evalString("VideoModel.onVideoLoadFail('"
                                + jsonObj.toString() + "')");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                Log.d("qire", "rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Load, show and close steps each report a fixed event name through
                // AdHelper.sendData.
                AdHelper.sendData("video_load_success_CSJ");
                Log.d("qire", "rewardVideoAd loaded");
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdHelper.sendData("video_play_CSJ");
                        Log.d("qire", "rewardVideoAd show");
                        // When ADManager.showExamine is set, an ExamineView is laid over every
                        // running activity except the main AppActivity, filling it with
                        // MATCH_PARENT in both directions.
                        if (ADManager.showExamine) {
                            // Returns null if reflection fails; the loop condition checks for
                            // that, so no overlay is added in that case.
                            List<Activity> actList = CSJADManager.getActivitiesByApplication(GApplication.application);
                            Log.d("---", "cls------------------activity:" + actList);
                            for (int i = 0; actList != null && i < actList.size(); i++) {
                                if (actList.get(i) == AppActivity.app)//主程序
                                    continue;
                                Activity activity = actList.get(i);
                                Log.d("---", "cls------------------activity:" + activity + actList);
                                // One new ExamineView per activity; its view field is what gets
                                // attached.
                                ExamineView exView = new ExamineView(activity);

                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT
                                );
                                activity.addContentView(exView.view, lp);

                            }

                        }

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("qire", "rewardVideoAd bar click");

                    }

                    @Override
                    public void onAdClose() {
                        AdHelper.sendData("video_complete_CSJ");
                        Log.d("qire", "rewardVideoAd close");
                        final String backStr;
                        try {
                            // data must be valid JSON; if it is not, the close callback returns
                            // and JavaScript gets no AdUtil.onVideoAdBack call.
                            JSONObject jsonObj = new JSONObject(data);
                            // Reads the shared flag that onVideoComplete sets and the show methods
                            // reset, so a video closed before completing reports false. Example:
                            // data {"id":5} becomes {"id":5,"complete":true} after the video plays
                            // through.
                            jsonObj.put("complete", _videoComplete);
                            backStr = jsonObj.toString();
                        } catch (Exception e) {
                            return;
                        }

                        // Posted to the GL thread because evalString runs JavaScript, while this
                        // callback comes from the ad SDK.
                        AppActivity.app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("qire", "msg:" + backStr);
                                Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onVideoAdBack('"
                                        + backStr + "')");
                            }
                        });
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("qire", "rewardVideoAd complete");
                        // The only place in this flow that sets the flag to true; onAdClose reads
                        // it.
                        _videoComplete = true;
                    }

                    @Override
                    public void onVideoError() {
                        Log.d("qire", "rewardVideoAd onVideoError");

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.d("qire", "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("qire", "rewardVideoAd onSkippedVideo");
                    }
                });


                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });

                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
                // Caching happens in the load callback, not after onRewardVideoCached; the
                // AdObject wraps the TTRewardVideoAd so showCSJVideoAd can cast it back.
                Log.d(TAG,"穿山甲添加一个 视频 预加载data");
                AdObject adObject = new AdObject(ad);
                // A put for an existing slot would replace the old entry, but loadCSJVideoAd
                // already returns early when the slot is cached.
                csjVideoMap.put(slotId, adObject);
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qire", "msg:" + data);
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("adType", "chuanshanjia");
                            jsonObj.put("slotId", slotId);
                        } catch (Exception e) {
                        }
                        // The success JSON has the same shape as the failure one, so JavaScript
                        // tells them apart only by the function that is called.
                        Cocos2dxJavascriptJavaBridge.evalString("VideoModel.onVideoLoaded('"
                                + jsonObj.toString() + "')");
                    }
                });
            }
        });
        // Reported right after the request call returns, whether or not the load later succeeds.
        AdHelper.sendData("video_load_CSJ");
    }

    /**
     * Reset by both show methods, set by onVideoComplete and read by onAdClose; one flag serves
     * every video, so the value reported belongs to whichever video last reset or set it.
     */
    private static boolean _videoComplete = false;

    /**
     * Shows and consumes the cached video for slotId. Returns true only when the entry exists and
     * holds a non-null ad, and false when there is no entry; the entry is removed even when its ad
     * is null, so a second call for the same slot returns false until loadCSJVideoAd caches a new
     * one.
     */
    static public boolean showCSJVideoAd(String slotId) {
        // Reset before showing, so a completion from an earlier video does not carry into this
        // one's close report.
        _videoComplete = false;

        Iterator<Map.Entry<String, AdObject>> it = csjVideoMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, AdObject> entry = it.next();
            String cacheSlotId = entry.getKey();
            Log.d(TAG, "穿山甲 视频 广告ID：" + cacheSlotId);
            // Keys are unique in a HashMap, so at most one entry matches; the loop is a linear
            // scan rather than a keyed lookup.
            if (cacheSlotId.equals(slotId)) {
                // 使用getValue()方法获取对象
                AdObject adObject = entry.getValue();
                TTRewardVideoAd csjRewardVideoAd = (TTRewardVideoAd) adObject.getAd();
                // Removing through the iterator avoids the ConcurrentModificationException that a
                // direct csjVideoMap.remove inside the loop would raise.
                it.remove();
                if (csjRewardVideoAd != null) {
                    csjRewardVideoAd.showRewardVideoAd(AppActivity.app);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requests a rewarded video and plays it as soon as it loads, with no caching; on error the
     * user sees a short retry toast and JavaScript gets no callback. data is echoed back on close
     * in the same way as in loadCSJVideoAd.
     */
    static public void showCSJVideoAdDirect(final String data, final String codeId) {
        _videoComplete = false;
        Log.d("qire", "直接显示激励视频:" + data + ">>>" + codeId);
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(500, 500) //期望模板广告view的size
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setOrientation(1)//期望视频的播放方向
                .build();

        // Returns before the toast or any report when the loader is missing.
        if (mTTAdNative == null)
            return;

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("qire", "error:" + message);
                Toast.makeText(AppActivity.app, "视频正在赶来的路上，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardVideoCached() {
                Log.d("qire", "rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                AdHelper.sendData("video_load_success_CSJ");
                Log.d("qire", "rewardVideoAd loaded");
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdHelper.sendData("video_play_CSJ");
                        Log.d("qire", "rewardVideoAd show");
                        if (ADManager.showExamine) {

                            List<Activity> actList = CSJADManager.getActivitiesByApplication(GApplication.application);
                            Log.d("---", "cls------------------activity:" + actList);
                            for (int i = 0; actList != null && i < actList.size(); i++) {
                                if (actList.get(i) == AppActivity.app)//主程序
                                    continue;
                                Activity activity = actList.get(i);
                                Log.d("---", "cls------------------activity:" + activity + actList);
                                ExamineView exView = new ExamineView(activity);

                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT
                                );
                                activity.addContentView(exView.view, lp);

                            }

                        }

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("qire", "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("qire", "rewardVideoAd close");
                        AdHelper.sendData("video_complete_CSJ");
                        final String backStr;

                        try {
                            JSONObject jsonObj = new JSONObject(data);
                            jsonObj.put("complete", _videoComplete);
                            backStr = jsonObj.toString();
                        } catch (Exception e) {
                            return;
                        }

                        AppActivity.app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("qire", "msg:" + backStr);
                                Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onVideoAdBack('"
                                        + backStr + "')");
                            }
                        });
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("qire", "rewardVideoAd complete");
                        _videoComplete = true;
                    }

                    @Override
                    public void onVideoError() {
                        Log.d("qire", "rewardVideoAd onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.d("qire", "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("qire", "rewardVideoAd onSkippedVideo");
                    }
                });


                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        AdHelper.sendData("video_click_CSJ");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });

                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
                // Shown on AppActivity.app inside the load callback, right after the listeners are
                // attached.
                ad.showRewardVideoAd(AppActivity.app);

            }
        });
        // As in loadCSJVideoAd, the load event is reported as soon as the request call returns.
        AdHelper.sendData("video_load_CSJ");
    }


    /**
     * Preloads an express ad for codeId sized from the JSON's w and h pixels; rendering starts
     * here and bindAdListener caches the rendered view in mCSJNativeExpressMap, where
     * showCSJNativeExpressAd picks it up.
     */
    static public void loadCSJNativeAndBannerExpressAd(String jsonStr, final String codeId) {
        // Skips when the loader is missing or codeId already has a cached native or video entry.
        if (mTTAdNative == null||hasAdCatch(codeId))
            return;
        // w and h are required keys: getInt throws when either is absent, and the catch returns
        // before any request.
        int width = 0;
        int height = 0;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            width = jsonObj.getInt("w");
            height = jsonObj.getInt("h");
        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return;
        }

        // Example: {"w":600,"h":300} at density 2.0 gives an accepted size of 300 x 150 dp.
        int realW = convertPixelToDp(width);
        int realH = convertPixelToDp(height);
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(realW, realH) //设置期望模板广告view的size,单位是dp
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, matching setAdCount(1); it also replaces mTTAd.
                mTTAd = ads.get(0);
                bindAdListener(codeId, mTTAd);
                // Listeners are bound before render so the render-success callback that caches the
                // view is already in place.
                mTTAd.render();
            }
        });
    }

    //图文模板广告展示
    static public View showCSJNativeExpressAd(String jsonStr, final String codeId) {
        // Takes the rendered view cached for codeId, wraps it in a new FrameLayout placed with the
        // JSON's x, y, w and h, adds it through AppActivity.addAd and removes the cache entry.
        // Returns the container, or null when nothing is cached or the JSON lacks a key; in that
        // JSON case the entry stays cached.
        Iterator<Map.Entry<String, AdObject>> it = mCSJNativeExpressMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, AdObject> entry = it.next();
            String cacheSlotId = entry.getKey();
            Log.d(TAG, "穿山甲 不可以渲染 图文 广告ID：" + cacheSlotId);
            if (cacheSlotId.equals(codeId)) {
                Log.d(TAG, "穿山甲显示广告ID：" + cacheSlotId);
                // 使用getValue()方法获取对象
                AdObject adObject = entry.getValue();
                // bindAdListener stores the rendered View itself, so the cast holds for entries in
                // this map.
                View bannerView = (View) adObject.getAd();
                int x = 0;
                int y = 0;
                int w = 0;
                int h = 0;
                // All four keys x, y, w and h must be present, even when their value is zero.
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    x = jsonObj.getInt("x");
                    y = jsonObj.getInt("y");
                    w = jsonObj.getInt("w");
                    h = jsonObj.getInt("h");
                } catch (Exception e) {
                    Log.d("qire", "解析参数失败:" + e.toString());
                    return null;
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                // Zero means keep the default: margins stay 0 and width or height stays
                // MATCH_PARENT. Example: {"x":0,"y":200,"w":600,"h":0} gives topMargin 200, width
                // 600 px and full height. Values here are pixels, unlike the dp sizes passed to
                // AdSlot.
                if (x != 0) {
                    lp.leftMargin = x;
                }
                if (y != 0) {
                    lp.topMargin = y;
                }
                if (w != 0) {
                    lp.width = w;
                }
                if (h != 0) {
                    lp.height = h;
                }

                // A View can have only one parent, so the view is detached from any earlier
                // container before it goes into the new one; removeAllViews empties that old
                // container entirely.
                if (bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeAllViews();
                }

                FrameLayout container = new FrameLayout(AppActivity.app);
                container.addView(bannerView);

                // Placement uses lp on the outer container; the ad view inside keeps its own
                // default layout params.
                AppActivity.app.addAd(container, lp);
                Log.d(TAG, "穿山甲显示广告end" + jsonStr);
                // Removed only after a successful placement, so each cached view is shown at most
                // once.
                it.remove();
                return container;
            }
        }
        return null;
    }

    /**
     * Binds callbacks for the load-and-show native path: on render success the view goes straight
     * into the container already on screen, and for download-type ads a finished download reports
     * video_click_CSJ.
     */
    private static void bindAdListenerLoadAndShow(final ViewGroup container, TTNativeExpressAd ad, final String codeId) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e(TAG, "onAdClicked:");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e(TAG, "onAdShow:" + codeId);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e(TAG, "render fail:" + msg + ",codeId=" + codeId);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                container.addView(view);
                Log.d("qire", "广告显示:" + codeId);
            }
        });
        // 4：下载类广告
        if (ad.getInteractionType() != 4) {
            // For any other interaction type no download listener is set.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdHelper.sendData("video_click_CSJ");
            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * Binds callbacks for the preload native path: the rendered view is cached under codeId,
     * replacing any earlier entry, and nothing is added to the screen.
     */
    private static void bindAdListener(final String codeId, TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e(TAG, "onAdClicked:");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e(TAG, "onAdShow:" + codeId);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e(TAG, "render fail:" + msg + ",codeId=" + codeId);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // 缓存穿山甲
                Log.e(TAG, "render suc :" + codeId);

                // The AdObject carries the view for showCSJNativeExpressAd, and its getTime value
                // is what checkTimeoutAd compares against.
                AdObject adObject = new AdObject(view);
                mCSJNativeExpressMap.put(codeId, adObject);

            }
        });
        // 4：下载类广告
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });

    }

    /**
     * Divides pixels by display density and truncates toward zero. Examples: 1080 px at density
     * 3.0 gives 360 dp; 1000 px at 2.75 gives 363.63, returned as 363; 0 px gives 0.
     */
    private static int convertPixelToDp(int px) {
        return (int) (px / AppActivity.app.getApplicationContext().getResources().getDisplayMetrics().density);
    }

    /**
     * 加载并显示穿山甲广告
     */
    static public View loadShowCSJNativeAd(String jsonStr, final String codeId) {
        // Places an empty container at the JSON's position and size at once, returns it, and
        // requests a native express ad whose rendered view is added to that container later; if
        // the load or render fails the container stays empty. Returns null, with nothing added,
        // when a key is missing. mTTAdNative must already be set by init(), since this method
        // calls it without a check.
        int x = 0;
        int y = 0;
        int w = 0;
        int h = 0;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            x = jsonObj.getInt("x");
            y = jsonObj.getInt("y");
            w = jsonObj.getInt("w");
            h = jsonObj.getInt("h");
        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return null;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        if (x != 0) {
            lp.leftMargin = x;
        }
        if (y != 0) {
            lp.topMargin = y;
        }
        if (w != 0) {
            lp.width = w;
        }
        if (h != 0) {
            lp.height = h;
        }
        // The container is created before the request so that the returned reference and the later
        // render callback share it.
        final FrameLayout container = new FrameLayout(AppActivity.app);
        AppActivity.app.addAd(container, lp);
        // 单位是dp dp=px/密度
        int realW = convertPixelToDp(w);
        // When w or h is 0 the layout falls back to MATCH_PARENT, but the requested dp size for
        // that dimension is still 0.
        int realH = convertPixelToDp(h);
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(realW, realH) //设置期望模板广告view的size,单位是dp
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Log.d("qire", "广告加载完成");
                mTTAd = ads.get(0);
                // The container, not the cache, receives the view, so hasAdCatch never sees ads
                // loaded this way.
                bindAdListenerLoadAndShow(container, mTTAd, codeId);
                mTTAd.render();
            }
        });
        // Returned before the load finishes; callers get a container that stays empty until render
        // success.
        return container;
    }

    /**
     * Moves a view registered with showAd to new x and y margins, keeping its size. index 0
     * selects _pageAd0 and any other number _pageAd1; the call returns quietly when that slot is
     * unset or when x, y or index is missing.
     */
    static public void updatePageADPos(String value) {
        int x = 0;
        int y = 0;
        int index = 0;
        try {
            JSONObject jsonObj = new JSONObject(value);
            x = jsonObj.getInt("x");
            y = jsonObj.getInt("y");
            index = jsonObj.getInt("index");
            // The null check sits inside the try, so a missing view ends the call before any
            // layout work.
            if (index == 0) {
                if (_pageAd0 == null)
                    return;
            } else {
                if (_pageAd1 == null)
                    return;
            }
        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return;
        }

        try {
            if (index == 0) {
                // The cast requires the view to carry FrameLayout.LayoutParams; any other type
                // throws, is caught below and is only logged. Setting the params back makes the
                // view lay out again with the new margins.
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
        Log.d("qire", "CSJ 更新位置:" + value);
    }

    /**
     * Records adView for later repositioning; index 0 fills _pageAd0 and any other value fills
     * _pageAd1, replacing what was there. The view is not added to the screen here, and bad JSON
     * leaves both slots untouched.
     */
    static public void showAd(String value, View adView) {
        int index = 0;
        try {
            JSONObject jsonObj = new JSONObject(value);
            index = jsonObj.getInt("index");
        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return;
        }

        if (index == 0) {
            _pageAd0 = adView;
        } else {
            _pageAd1 = adView;
        }
        Log.d("qire", "CSJ showAd:" + value);
    }

    /**
     * Drops only the references; views already on screen stay where they are.
     */
    static public void removePageAD() {
        _pageAd0 = null;
        _pageAd1 = null;
    }

    /**
     * Preloads a banner for slotId: sized from w and h, rendered after load, and cached in
     * bannerMap by bindAdListenerBanner for showBannerExpressAd. x and y are required keys even
     * though only w and h are used, and mTTAdNative must already be set.
     */
    public static void loadBannerAd(final String jsonStr, final String slotId) {
        int x, y, w, h;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            x = jsonObj.getInt("x");
            y = jsonObj.getInt("y");
            w = jsonObj.getInt("w");
            h = jsonObj.getInt("h");
        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return;
        }
        // Example: w 750 and h 120 px at density 2.0 request 375 x 60 dp.
        int realW = convertPixelToDp(w);
        int realH = convertPixelToDp(h);
        Log.d("qire", "加载banner广告");
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(realW, realH) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        //请求广告，调用Banner广告动态渲染接口
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // Load errors are ignored here, so nothing is cached and no caller is told.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // 30 * 1000 = 30000 is the slide interval passed to the SDK for this banner.
                mTTAd.setSlideIntervalTime(30 * 1000);
                // Binding before render ensures the cache callback exists when rendering
                // completes.
                bindAdListenerBanner(mTTAd, slotId, jsonStr);
                mTTAd.render(); //调用render开始渲染广告
            }
        });
    }

    /**
     * Rewarded videos by slot id, filled by loadCSJVideoAd and consumed by showCSJVideoAd; checked
     * by hasAdCatch and pruned by checkTimeoutAd.
     */
    private static Map<String, AdObject> csjVideoMap = new HashMap<String, AdObject>();//穿山甲视频广告
    /**
     * Rendered native express views by code id, filled by bindAdListener and consumed by
     * showCSJNativeExpressAd; also checked by hasAdCatch and pruned by checkTimeoutAd.
     */
    private static Map<String, AdObject> mCSJNativeExpressMap = new HashMap<String, AdObject>();//穿山甲图文广告包括banner
    /**
     * Rendered banner views by slot id, filled by bindAdListenerBanner and consumed only by
     * showBannerExpressAd; hasAdCatch, removeAdCatch and checkTimeoutAd do not look at it.
     */
    private static Map<String, AdObject> bannerMap = new HashMap<String, AdObject>();//穿山甲banner广告

    /**
     * Same placement steps as showCSJNativeExpressAd, but it reads bannerMap and tags the
     * container "banner". Returns the container, or null when nothing is cached for slotId or the
     * JSON lacks a key.
     */
    public static View showBannerExpressAd(final String jsonStr, String slotId) {
        Iterator<Map.Entry<String, AdObject>> it = bannerMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, AdObject> entry = it.next();
            String cacheSlotId = entry.getKey();
            Log.d(TAG, "穿山甲 banner 广告ID：" + cacheSlotId);
            if (cacheSlotId.equals(slotId)) {
                Log.d(TAG, "存在穿山甲显示广告ID：" + cacheSlotId);
                // 使用getValue()方法获取对象
                AdObject adObject = entry.getValue();
                View bannerView = (View) adObject.getAd();
                int x = 0;
                int y = 0;
                int w = 0;
                int h = 0;
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    x = jsonObj.getInt("x");
                    y = jsonObj.getInt("y");
                    w = jsonObj.getInt("w");
                    h = jsonObj.getInt("h");
                } catch (Exception e) {
                    Log.d("qire", "解析参数失败:" + e.toString());
                    return null;
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                if (x != 0) {
                    lp.leftMargin = x;
                }
                if (y != 0) {
                    lp.topMargin = y;
                }
                if (w != 0) {
                    lp.width = w;
                }
                if (h != 0) {
                    lp.height = h;
                }

                if (bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeAllViews();
                }

                FrameLayout container = new FrameLayout(AppActivity.app);
                container.addView(bannerView);
                // The same tag that loadShowBannerAd sets, so both banner paths produce containers
                // marked alike.
                container.setTag("banner");
                AppActivity.app.addAd(container, lp);
                Log.d(TAG, "穿山甲显示广告end" + jsonStr);
                // Each cached banner is shown once; another loadBannerAd is needed before the next
                // show for this slot.
                it.remove();

                return container;
            }
        }
        return null;
    }

    /**
     * Binds banner callbacks for the preload path; only render success acts, putting the view into
     * bannerMap under slotId and replacing any earlier entry. jsonStr is not used by the listener.
     */
    private static void bindAdListenerBanner(TTNativeExpressAd ad, String slotId, String jsonStr) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            //交互广告区域的点击回调
            @Override
            public void onAdClicked(View view, int type) {
            }

            //交互广告区域的显示回调
            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d("qire", "banner onRenderSuccess 添加进列表" + slotId);
                //缓存
                AdObject adObject = new AdObject(view);
                // No duplicate check, so two banner loads for one slot leave only the last
                // rendered view cached.
                bannerMap.put(slotId, adObject);
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
            }
        });

        // 4：下载类广告
        if (ad.getInteractionType() != 4) {
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    //加载并直接显示
    public static View loadShowBannerAd(final String jsonStr, final String codeId) {
        // Load-and-show banner: the same JSON parsing and placement as loadShowCSJNativeAd, but
        // the container is tagged "banner" and the request uses loadBannerExpressAd without a
        // slide interval. Returns null when a key is missing, otherwise the container, which stays
        // empty until the render callback fills it.
        int x = 0;
        int y = 0;
        int w = 0;
        int h = 0;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            x = jsonObj.getInt("x");
            y = jsonObj.getInt("y");
            w = jsonObj.getInt("w");
            h = jsonObj.getInt("h");
        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return null;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        if (x != 0) {
            lp.leftMargin = x;
        }
        if (y != 0) {
            lp.topMargin = y;
        }
        if (w != 0) {
            lp.width = w;
        }
        if (h != 0) {
            lp.height = h;
        }
        final FrameLayout container = new FrameLayout(AppActivity.app);
        container.setTag("banner");
        // Added to the screen before the request, so the space is taken even if loading fails.
        AppActivity.app.addAd(container, lp);
        // 单位是dp dp=px/密度
        int realW = convertPixelToDp(w);
        int realH = convertPixelToDp(h);
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(realW, realH) //设置期望模板广告view的size,单位是dp
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Log.d("qire", "广告加载完成");
                mTTAd = ads.get(0);
                // The banner lands in the container from this call; bannerMap is not involved.
                bindAdListenerBannerLoadAndShow(container, mTTAd, codeId);
                mTTAd.render();
            }
        });
        return container;
    }

    /**
     * Render success adds the view straight into the caller's container; the download listener set
     * for download-type ads has empty bodies.
     */
    private static void bindAdListenerBannerLoadAndShow(final ViewGroup container, TTNativeExpressAd ad, final String codeId) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            //交互广告区域的点击回调
            @Override
            public void onAdClicked(View view, int type) {
            }

            //交互广告区域的显示回调
            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //在渲染成功回调时展示广告
                Log.d("qire", "banner广告直接加载完成并且播放");
                container.addView(view);
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
            }
        });

        // 4：下载类广告
        if (ad.getInteractionType() != 4) {
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    //穿山甲广告缓存
    public static void removeAdCatch(String slotId) {
        // Removes the cached entry for slotId from the native map if it is there, otherwise from
        // the video map; an id in both maps loses only its native entry, and bannerMap is never
        // touched. Unknown ids change nothing.
        if (mCSJNativeExpressMap.containsKey(slotId)) {//图文和banner
            mCSJNativeExpressMap.remove(slotId);
        } else if (csjVideoMap.containsKey(slotId)) {//视频广告
            csjVideoMap.remove(slotId);
        }
    }

    public static boolean hasAdCatch(String slotId) {
        // Used by both preload methods to skip duplicate requests; an id cached in either map
        // counts, so a cached video id also blocks a native load with the same id.
        return mCSJNativeExpressMap.containsKey(slotId) || csjVideoMap.containsKey(slotId);
    }

    /**
     * Drops entries older than outTime from the video and native maps. An entry goes when its
     * stored time plus outTime is less than now; e.g. time 10000 and outTime 5000: at now 15001 it
     * is removed, at 15000 it stays. outTime must be in the same unit as the stored time and
     * System.currentTimeMillis.
     */
    public static void checkTimeoutAd(int outTime) {
        // Read once so both maps are judged against the same instant.
        Long nowTime = System.currentTimeMillis();
        Iterator<Map.Entry<String, AdObject>> it = csjVideoMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, AdObject> entry = it.next();
            long time = entry.getValue().getTime();
            // time is a long, so the int outTime is widened before the addition and the sum is not
            // limited to int range.
            if (time + outTime < nowTime) {
                it.remove();
            }
        }
        // The same rule, applied to the native express views.
        Iterator<Map.Entry<String, AdObject>> nativeExpressIt = mCSJNativeExpressMap.entrySet().iterator();
        while (nativeExpressIt.hasNext()) {
            Map.Entry<String, AdObject> entry = nativeExpressIt.next();
            long time = entry.getValue().getTime();
            if (time + outTime < nowTime) {
                nativeExpressIt.remove();
            }
        }
    }

    //通过反射获取当前应用的activity，失败时返回null
    public static List<Activity> getActivitiesByApplication(Application application) {
        // Walks the framework's private fields by reflection: Application.mLoadedApk, then its
        // mActivityThread, then that object's mActivities map, each of whose values holds an
        // activity field. Any missing field or failed access throws, the list becomes null and the
        // caller must handle null.
        List<Activity> list = new ArrayList<>();
        try {
            Field loadedApkField = Application.class.getDeclaredField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(application);

            Field activityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
            activityThreadField.setAccessible(true);
            Object activityThread = activityThreadField.get(loadedApk);

            Field activitiesField = activityThread.getClass().getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Object mActivities = activitiesField.get(activityThread);
            // If mActivities is not a Map the list comes back empty rather than null.
            if (mActivities instanceof Map<?, ?>) {
                Map<?, ?> activities = (Map<?, ?>) mActivities;
                for (Map.Entry<?, ?> e : activities.entrySet()) {
                    Object activityClientRecord = e.getValue();
                    Field activityField = activityClientRecord.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    // Activities are added in the map's iteration order.
                    Activity activity = (Activity) activityField.get(activityClientRecord);
                    list.add(activity);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Setting list to null discards any activities already collected, so the result is all
            // or nothing.
            list = null;
        }
        return list;
    }
    //-----------------------APP_LIFE---------------------------

    public static void onDestroy() {
        //释放资源
        if (mTTAd != null) {
            // Destroys only the ad held in mTTAd, the one from the latest express or banner load;
            // earlier ads and cached views are not released here.
            mTTAd.destroy();
        }
    }
}
