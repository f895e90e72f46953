/*
 * Stand-in for the cocos2d-x JavaScript bridge. There is no JavaScript VM here: each script the
 * Java side sends to the game is logged under the tag "Cocos2dxJavascriptJavaBridge", so a run
 * can read what the game would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    /**
     * cocos2d-x runs the script natively and needs the GL thread; here any thread may call it, and
     * it only logs.
     */
    public static void evalString(String script) {
        Log.d("Cocos2dxJavascriptJavaBridge", script);
    }
}
