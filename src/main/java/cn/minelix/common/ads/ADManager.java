/*
 * Routes ad requests, each given as a JSON string, to CSJADManager or GDTADManager, chosen by the
 * "adType" field ("chuanshanjia" or "guangdiantong"). Most entry points first parse "adType" and
 * "slotId". A malformed string or a missing key is logged, and the call returns without reaching
 * either manager. An unknown adType falls through to a no-op. Several methods post their work to
 * the activity's UI thread through AppActivity.app. Show paths first try an already loaded ad and,
 * when that yields nothing, fall back to a load-and-show call; some GDT paths also start a fresh
 * load after showing. A few methods drive the JiSu reader SDK instead of either network.
 */
package cn.minelix.common.ads;

import android.util.Log;
import android.view.View;

import cn.minelix.common.reader.JiSuADManager;

import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuSdk;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

// 广告管理类
public class ADManager {

    private static final String TAG = ADManager.class.getSimpleName();
    /**
     * Starts false. It is overwritten with the request's "showClose" value just before each video
     * ad is shown through either network, and is left unchanged when parsing fails.
     */
    public static boolean showExamine = false;

    /**
     * Only the CSJ manager takes part in either init step; neither init touches GDTADManager.
     */
    public static void init() {
        CSJADManager.init();
    }

    public static void init2() {
        CSJADManager.init2();
    }

    public static void loadVideoAd(final String json) {
        // The parsing and dispatch both run inside the posted runnable, so this method returns
        // before any ad loading has begun.
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "预加载激励视频广告 : " + json);
                String adType, slotId;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    adType = jsonObject.getString("adType");
                    slotId = jsonObject.getString("slotId");
                } catch (Exception e) {
                    Log.d("qire", "解析参数失败:" + e.toString());
                    return;
                }

                switch(adType){
                    case "chuanshanjia":
                        // The whole JSON is passed along with the parsed slot id, so the network
                        // manager also receives any keys beyond adType and slotId.
                        CSJADManager.loadCSJVideoAd(json, slotId);
                    break;
                    case "guangdiantong":
                        GDTADManager.loadGDTVideoAd(json, slotId);
                    break;
                    default:
                    break;
                }
            }
        });
    }

    /**
     * Unlike the video entry points, this runs on the caller's thread; AdHelper.loadBanner is the
     * path that posts it to the UI thread.
     */
    public static void loadBanner(final String json) {
        Log.d("qire", "loadBanner:" + json);
        String adType, slotId;
        try {
            JSONObject jsonObject = new JSONObject(json);
            adType = jsonObject.getString("adType");
            slotId = jsonObject.getString("slotId");
        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return;
        }
        switch (adType) {
            case "chuanshanjia":
                CSJADManager.loadBannerAd(json, slotId);
                break;
            case "guangdiantong":

                break;
            default:
               break;
        }
        
    }

    public static void showBanner(final String json) {
        Log.d(TAG, "显示banner广告 : " + json);
        String adType, slotId;
        try {
            JSONObject jsonObject = new JSONObject(json);
            adType = jsonObject.getString("adType");
            slotId = jsonObject.getString("slotId");
        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return;
        }
        switch (adType) {
            case "chuanshanjia":
                {
                    // This first tries a banner already held for this slot. When no view comes
                    // back, a load-and-show call is used to obtain one.
                    View expressView = CSJADManager.showBannerExpressAd(json, slotId);
                    if (expressView == null) {
                        Log.d(TAG, "穿山甲广告View为空");
                        expressView = CSJADManager.loadShowBannerAd(json, slotId);
                    }
                    // showAd receives whichever view the cached path or the fallback path
                    // returned.
                    CSJADManager.showAd(json, expressView);
                }
                break;
            case "guangdiantong":
                break;
            default:
                break;
        }
    }

    /**
     * The same timeout goes to both networks, CSJ first.
     */
    public static void checkTimeoutAd(int timeout) {
        CSJADManager.checkTimeoutAd(timeout);
        GDTADManager.checkTimeoutAd(timeout);
    }

    /**
     * CSJ is asked first, and GDT is consulted only when CSJ reports false. The same JSON goes to
     * both managers without reading adType here, and the result is true if either one reports a
     * cached ad.
     */
    public static boolean hasAdCatch(String json) {
        if (CSJADManager.hasAdCatch(json)) {
            return true;
        } else if (GDTADManager.hasAdCatch(json)) {
            return true;
        }
        return false;
    }

    public static void showVideoAd(final String json) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "显示激励视频广告 : " + json);
                boolean sucess = false;
                String adType, slotId;
                boolean showClose;
                // All five reads must succeed, including the keys slotId_GDT and slotId_CSJ and a
                // boolean showClose. If any of them is missing, the call returns before
                // showExamine is touched.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    adType = jsonObject.getString("adType");
                    slotId = jsonObject.getString("slotId");
                    jsonObject.getString("slotId_GDT");
                    jsonObject.getString("slotId_CSJ");
                    showClose = jsonObject.getBoolean("showClose");
                } catch (Exception e) {
                    Log.d("qire", "解析参数失败:" + e.toString());
                    return;
                }
                switch (adType) {
                    case "chuanshanjia":
                        // showExamine is written before the show call, so this request's value is
                        // in place by the time the network manager shows the ad.
                        ADManager.showExamine = showClose;
                        sucess = CSJADManager.showCSJVideoAd(slotId);
                        // When the attempt to show a cached ad reports false, a direct show is
                        // started with the full JSON instead. The GDT branch below follows the
                        // same rule.
                        if (!sucess) {
                            CSJADManager.showCSJVideoAdDirect(json, slotId);
                        }
                        break;
                    case "guangdiantong":
                        ADManager.showExamine = showClose;
                        sucess = GDTADManager.showGDTVideoAD(slotId);
                        if (!sucess) {
                            GDTADManager.showGDTRewardVideoDirect(json, slotId);
                        }
                        break;
                    default:
                       break;
                }
            }
        });
    }

    public static void loadImgTextAdV2(final String json) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "  模板渲染广告 预加载 信息流 广告 : " + json);
                String adType, slotId;
                int gdt_selfRender;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    adType = jsonObject.getString("adType");
                    slotId = jsonObject.getString("slotId");
                    // gdt_selfRender is required for both networks, even though only the GDT
                    // branch reads it. A CSJ request without this key is therefore dropped too.
                    gdt_selfRender = jsonObject.getInt("gdt_selfRender");
                } catch (Exception e) {
                    Log.d("qire", "解析参数失败:" + e.toString());
                    return;
                }
                switch (adType) {
                    case "chuanshanjia":
                        CSJADManager.loadCSJNativeAndBannerExpressAd(json, slotId);
                        break;
                    case "guangdiantong":
                        // A value of 0 picks the GDT native path. Any other value, for example 1
                        // or -1, picks the unified path.
                        if (gdt_selfRender == 0) {
                            GDTADManager.loadGDTNativeAd(json, slotId);
                        } else {
                            GDTADManager.loadNativeADUnifiedAD(json, slotId);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public static void showImgTextAdV2(final String json) {
        // This log line runs on the caller's thread. The parsing and showing run later inside the
        // posted runnable.
        Log.d(TAG, "  模板渲染广告 显示广告 : " + json);
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String adType, slotId;
                int  gdt_selfRender;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    adType = jsonObject.getString("adType");
                    slotId = jsonObject.getString("slotId");
                    gdt_selfRender = jsonObject.getInt("gdt_selfRender");
                } catch (Exception e) {
                    Log.d(TAG, "解析参数失败:" + e.toString());
                    return;
                }
                View expressView;
                switch (adType) {
                    case "chuanshanjia":
                        {
                            expressView = CSJADManager.showCSJNativeExpressAd(json, slotId);
                            if (expressView == null) {
                                Log.d(TAG, "穿山甲广告View为空");
                                expressView = CSJADManager.loadShowCSJNativeAd(json, slotId);
                            }
                            CSJADManager.showAd(json, expressView);
                        }
                        break;
                    case "guangdiantong":
                        {  
                            // The GDT show call is chosen by the same rule as in loadImgTextAdV2:
                            // 0 selects native, and anything else selects unified.
                            if (gdt_selfRender == 0) {
                                expressView = GDTADManager.showGDTNativeAd(json, slotId);
                            } else {
                                expressView = GDTADManager.showNativeUnifiedAd(json, slotId);
                            }
                            // With no view, the direct call for the matching kind runs and no
                            // extra load is started. With a view, it is shown and then a new load
                            // of the same kind begins immediately.
                            if (expressView == null) {
                                Log.d(TAG, "广点通广告View为空");
                                if (gdt_selfRender == 0) {
                                    GDTADManager.showGDTNativeAdDirect(json, slotId);
                                } else {
                                    GDTADManager.loadShowNativeAd(json, slotId);
                                }
                            } else {
                                Log.d(TAG, "广点通广告View不是空");
                                GDTADManager.showAd(json, expressView);
                                if (gdt_selfRender == 0) {
                                    GDTADManager.loadGDTNativeAd(json, slotId);
                                } else {
                                    GDTADManager.loadNativeADUnifiedAD(json, slotId);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Both managers receive the same JSON with no adType dispatch, and this runs on the caller's
     * thread.
     */
    public static void sdkUpdatePageADPos(final String json) {
        CSJADManager.updatePageADPos(json);
        GDTADManager.updatePageADPos(json);
    }

    public static void sdkRemovePageAD() {
        // The view removal and the GDT onDestroy are queued to the UI thread. The two removePageAD
        // calls after this block run directly on the calling thread, so their order relative to
        // the queued work depends on which thread calls this method.
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.app.removeAllAdView();
                GDTADManager.onDestroy();
            }
        });
        CSJADManager.removePageAD();
        GDTADManager.removePageAD();
    }

    public static void ShowHuaPingAD(String json) {
        try {
        JSONObject jsonObject = new JSONObject(json);
            jsonObject.getString("userId");
            jsonObject.getString("title");
        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return;
        }
    }

    public static void initJisuReadAD(){
        JiSuSdk.init(AppActivity.app, new JiSuAdConfig.Builder().build(), null);
    }

    /**
     * Returns 0 once the SDK reports its tabs loaded and 1 otherwise, so 0 means ready here.
     */
    public static int isJiSuReadADInited() {
        if (JiSuSdk.isLoadTabsFinish(AppActivity.app)) {
            return 0;
        } else {
            return 1;
        }
    }

    public static void ShowJiSuReadAD(final String json) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String userId, appId;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    userId = jsonObject.getString("userId");
                    // Both userId and appId must be present. If either is missing, the call stops
                    // before JiSuADManager is reached.
                    appId = jsonObject.getString("appId");
                } catch (Exception e) {
                    Log.d("qire", "解析参数失败:" + e.toString());
                    return;
                }
                JiSuADManager.showJiSuReadSDK(userId, appId);
            }
        });
    }

    public static void clearAdCatch(final String json) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "  清除广告 : " + json);
                String adType, slotId;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    adType = jsonObject.getString("adType");
                    slotId = jsonObject.getString("slotId");
                } catch (Exception e) {
                    Log.d("qire", "解析参数失败:" + e.toString());
                    return;
                }
                switch (adType) {
                    case "chuanshanjia":
                       // Only the cache of the network named by adType is cleared for this slotId.
                       // The other manager is not called, even for the same slot id.
                       CSJADManager.removeAdCatch(slotId);
                    break;
                    case "guangdiantong":
                       GDTADManager.removeAdCatch(slotId);
                    break;
                    default:
                    break;
                }
            }
        });
    }

    /**
     * GDT is torn down through onAcDestroy here. This is a different method from the
     * GDTADManager.onDestroy that sdkRemovePageAD calls.
     */
    public static void onDestory() {
        CSJADManager.onDestroy();
        GDTADManager.onAcDestroy();
    }

}
