/*
 * Bridges page JavaScript to native code: a script calling loadJsBridgesFail on this exposed
 * object has the call forwarded to the listener given to setOnJiSuReadJavaScript, and the call is
 * silently dropped when no listener has been set yet.
 */
package com.altavio.advertising.weight;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.altavio.advertising.weight.interfaces.OnJiSuReadJavaScript;

/**
 * 用于监听与JS的交互数据
 *
 */

public class JiSuReadJavaScript {

    private Context mContext;
    private OnJiSuReadJavaScript onJiSuReadJavaScript;

    public JiSuReadJavaScript(Context context) {
        this.mContext = context;
    }

    /**
     * 自定义加载X5出现异常
     */
    @JavascriptInterface
    public void loadJsBridgesFail() {
        if (onJiSuReadJavaScript != null) {
            onJiSuReadJavaScript.loadJsBridgesFail();
        }
    }

    public void setOnJiSuReadJavaScript(OnJiSuReadJavaScript onJiSuReadJavaScript) {
        this.onJiSuReadJavaScript = onJiSuReadJavaScript;
    }
}
