/*
 * Forwards native events to the game's script. onGetCash queues a call to AdUtil.onGetCash() on
 * the Cocos2d-x GL thread.
 */
package cn.minelix.common;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Calls from the Java side into the game.
 */
public class AndroidBridge {
    /**
     * Tells the game that the cash-out button was pressed.
     */
    public static void onGetCash() {
        // Script evaluation belongs on the GL thread, so the call is queued there. AppActivity.app
        // must already be set.
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("AdUtil.onGetCash()");
            }
        });
    }
}
