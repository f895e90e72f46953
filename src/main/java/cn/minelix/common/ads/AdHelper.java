/*
 * Wraps the ADManager entry points so that most of them post one call to the UI thread and return
 * at once, which means callers get no result or error back. hasAdCatch is the exception: it runs
 * on the caller's thread so it can return a boolean. sendData works the other way round,
 * evaluating script on the GL thread to pass a JSON string to the game's UmengUtil.sendGameSelf.
 * showErrorTip is a shared switch that notShowToast clears.
 */
package cn.minelix.common.ads;

import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdHelper {
    /**
     * Starts true. notShowToast sets it to false, and no method here sets it back to true.
     */
    public static boolean showErrorTip = true;

	public static void adFeedShowV2(final String json){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADManager.showImgTextAdV2(json);
            }
        });
	}
	public static void loadFeedAdV2(final String json){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override 
            public void run() {
                ADManager.loadImgTextAdV2(json);
            }
        });
	}
	public static void loadBanner(final String json){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADManager.loadBanner(json);
            }
        });
	}
	public static void showBanner(final String json){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADManager.showBanner(json);
            }
        });
	}
	public static void adVideoShow(final String json) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() { 
                ADManager.showVideoAd(json);
            }
        });
    }

    public static boolean hasAdCatch(final String json) {
        Log.d("qire", "hasAdCatch");
        // This is not posted to any thread, so the result reflects the cache state at the moment
        // of the call.
        return ADManager.hasAdCatch(json);
    }

    /**
     * The timeout is passed unchanged to the CSJ splash ad.
     */
    public static void sdkShowSpalash(final int timeout) {
        // Only the CSJ manager is asked for a splash ad; GDT is not involved.
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CSJADManager.showCSJSplashAd(timeout);
            }
        });
    }

	public static void notShowToast(){
        showErrorTip = false;
    }

    public static void loadVideoAd(final String json) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() { 
                ADManager.loadVideoAd(json);
            }
        });
    }

    public static void checkTimeoutAd(final int timeout){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() { 
                ADManager.checkTimeoutAd(timeout);
            }
        });
    }

    public static void adHuaPingShow(final String json){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() { 
                ADManager.ShowHuaPingAD(json);
            }
        });
    }

    public static void initJiSuReadAD(){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() { 
                ADManager.initJisuReadAD();
            }
        });
    }

    public static void adJiSuReadShow(final String json){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() { 
                ADManager.ShowJiSuReadAD(json);
            }
        });
    }

    public static void clearAdCatch(final String json){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() { 
                ADManager.clearAdCatch(json);
            }
        });
    }

    public static void sendData(final String json){
        // runOnGLThread keeps the script evaluation on the thread that runs the JavaScript engine,
        // not on the UI thread.
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() { 
                // escape the value so it stays inside the single-quoted JS string literal
                String escaped = json == null ? null : json.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r")
                        .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
                // A null json still produces a call, because concatenation turns it into the text
                // null, so evalString receives UmengUtil.sendGameSelf('null'). A value containing
                // it's arrives in the script as it\'s.
                Cocos2dxJavascriptJavaBridge.evalString("UmengUtil.sendGameSelf('" + escaped + "')");
            }
        });
    
    }

    public static void sdkUpdatePageADPos(final String json) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADManager.sdkUpdatePageADPos(json);
            }
        });
    }

    public static void sdkRemovePageAD(String json) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ADManager.sdkRemovePageAD();
            }
        });
    }



}
