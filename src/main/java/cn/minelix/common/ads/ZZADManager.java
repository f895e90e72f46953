/*
 * Loads and shows rewarded videos from WinLib for the Cocos game. loadRewardAd preloads one ad per
 * slot id into a static cache and reports load success or failure to the script side.
 * showZZRewardAd later plays and removes a cached ad, while hasAdCatch and checkTimeoutAd query
 * and prune the cache. showZZVideoAdDirect loads and plays at once without caching. A finished
 * video hands the caller's data string back to AdUtil.onVideoAdBack.
 */
package cn.minelix.common.ads;

import android.util.Log;
import android.widget.Toast;

import com.pw.WinLib;
import com.pw.us.IRewardAdListener;
import com.pw.us.Setting;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class ZZADManager {
    /**
     * Maps a slot id to its loaded ad. There is one entry per slot, so a second successful load
     * for the same posId replaces the first.
     */
    private static Map<String,AdObject> ZZVideoMap = new HashMap();
    /**
     * Shared by both load paths and overwritten by each call, so it holds only the latest request.
     */
    private static Setting setting;
    private static final String TAG = "winss";
    public static void init(){
        WinLib.init(AppActivity.app.getApplication(), "YOUR_WINLIB_APP_ID", "");
    }

    /**
     * data is the caller's payload, passed back unchanged when the video completes; posId is both
     * the slot id and the cache key.
     */
    public static void loadRewardAd(String data, final String posId) {
        Log.d(TAG, "下载指正激励视频");
        setting = new Setting(AppActivity.app, 3, posId, new IRewardAdListener() {
            @Override
            public void onError(String message) {
                Toast.makeText(AppActivity.app, "预加载失败 : " + posId, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "激励 error, msg = " + message);
                // Script callbacks go through runOnGLThread so evalString runs on the engine
                // thread. The payload is the JSON {adType:"zhizhen", slotId} wrapped in single
                // quotes.
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qire", "msg:" + data);
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("adType","zhizhen");
                            jsonObj.put("slotId",posId);
                        } catch (Exception e) {
                        }
                        Cocos2dxJavascriptJavaBridge.evalString("VideoModel.onVideoLoadFail('" + jsonObj.toString() + "')");
                    }
                });
            }

            @Override
            public void onLoaded(Setting setting) {
                Toast.makeText(AppActivity.app, "预加载成功 : " + posId, Toast.LENGTH_SHORT).show();
                AdHelper.sendData("video_load_success_zhizhen");
                Log.d(TAG, "激励 load");
                // The ad is cached with the loaded flag set, which showZZRewardAd requires before
                // it plays.
                AdObject adObject = new AdObject(setting);
                adObject.setisLoadsucess(true);
                ZZVideoMap.put(posId,adObject);
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                       Log.d("qire", "msg:" + data);
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("adType","zhizhen");
                            jsonObj.put("slotId",posId);
                        } catch (Exception e) {
                        }


                        Cocos2dxJavascriptJavaBridge.evalString("VideoModel.onVideoLoaded('" + jsonObj.toString() + "')");
                    }
                 });
            }

            @Override
            public void onShowed() {
                Log.d(TAG, "激励 show");
            }

            @Override
            public void onClosed() {
                Log.d(TAG, "激励 close");
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "激励 video complete");
                AdHelper.sendData("video_complete_zhizhen");
                // Fires for each played video from this load, whether it was shown from the cache
                // or not, and returns data to the script.
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qire", "msg:" + data);
                        Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onVideoAdBack('" + data + "')");
                    }
                });
            }

            @Override
            public void onDownloadStarted(String s) {
                Log.d(TAG, "激励 download start");
            }

            @Override
            public void onDownloadFinished(String s, String s1) {
                Log.d(TAG, "激励 download finish");
            }

            @Override
            public void onInstalled(String s, String s1) {
                Log.d(TAG, "激励 install");
            }
        });

        setting.setUserId("");
        WinLib.load(setting);
    }

    /**
     * True for any cached entry, without checking its age or its loaded flag.
     */
    public static boolean hasAdCatch(String adKey){
        return  ZZVideoMap.containsKey(adKey);
    }

    /**
     * Drops entries whose stored time plus timeOut is earlier than now, in milliseconds. For
     * example, stored 10000, timeOut 5000 and now 16000 give 15000 < 16000, so that entry is
     * removed.
     */
    public static void checkTimeoutAd(int timeOut){
        Long nowTime = System.currentTimeMillis();
        Iterator<Map.Entry<String, AdObject>> it = ZZVideoMap.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry<String, AdObject> item = it.next();
            AdObject adObject = item.getValue();
            Long adTime = adObject.getTime();
            if(adTime + timeOut < nowTime){
                it.remove();
            }
        }
    }

    /**
     * Walks the whole cache, logging each key, and plays the entry whose key equals adKey if it
     * has a Setting and the loaded flag. Returns true only when WinLib.show returned without
     * throwing.
     */
    public static boolean showZZRewardAd(String adKey){
        boolean isShow = false;
        Iterator<Map.Entry<String, AdObject>> it = ZZVideoMap.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry<String, AdObject> item = it.next();
            String key = item.getKey();
            Log.d(TAG,"zhizhen的 缓存 视频广告 ID : "+key);
            if(key.equals(adKey)){
                AdObject adObject = item.getValue();
                Setting setting = (Setting)adObject.getAd();
                Boolean loadSuccess = adObject.getisLoadsucess();
                if(setting!=null && loadSuccess){
                    try {
                        // The entry is removed before show, so each cached ad plays at most once.
                        // A throwing show still loses the entry and leaves the result false.
                        it.remove();
                        WinLib.show(setting);
                        isShow = true;
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

            }

        }

        return isShow;

    }

    /**
     * Loads and plays in one step: onLoaded shows the ad at once and nothing is cached. Load
     * errors are only logged, so the script gets no failure callback on this path.
     */
    public static void showZZVideoAdDirect(final String data, final String posId) {
        setting = new Setting(AppActivity.app, 3, posId, new IRewardAdListener() {
            @Override
            public void onError(String message) {
                Log.d(TAG, "激励 error, msg = " + message);

            }

            @Override
            public void onLoaded(Setting setting) {
                AdHelper.sendData("video_load_success_zhizhen");
                Log.d(TAG, "激励 load");
                WinLib.show(setting);
            }

            @Override
            public void onShowed() {
                Log.d(TAG, "激励 show");
            }

            @Override
            public void onClosed() {
                Log.d(TAG, "激励 close");
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "激励 video complete");
                AdHelper.sendData("video_complete_zhizhen");
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qire", "msg:" + data);
                        Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onVideoAdBack('" + data + "')");
                    }
                });
            }

            @Override
            public void onDownloadStarted(String s) {
                Log.d(TAG, "激励 download start");
            }

            @Override
            public void onDownloadFinished(String s, String s1) {
                Log.d(TAG, "激励 download finish");
            }

            @Override
            public void onInstalled(String s, String s1) {
                Log.d(TAG, "激励 install");
            }
        });

        setting.setUserId("");
        WinLib.load(setting);
    }
}
