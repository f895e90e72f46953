/*
 * Hosts one JiSuWebView full screen and loads the URL from EXTRA_URL in the mode that EXTRA_TYPE
 * picks. Only TYPE_READ registers the reading bridge. Back presses and destruction are handed to
 * the WebView.
 */
package com.altavio.advertising.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.altavio.advertising.weight.JiSuReadJavaScript;
import com.altavio.advertising.weight.JiSuWebView;
import com.altavio.advertising.weight.interfaces.OnJiSuReadJavaScript;

/**
 * The SDK's own page: a JiSuWebView loading the URL it is started with.
 */
public class JiSuBrowserActivity extends Activity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TYPE = "type";
    /*a page loaded as it is*/
    public static final int TYPE_URL = 0;
    /*an ad service page (its address made secure)*/
    public static final int TYPE_AD = 1;
    /*the motivation-to-read page, an ad service page with the reading bridge*/
    public static final int TYPE_READ = 2;

    private JiSuWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new JiSuWebView(this);
        webView.setViewType(JiSuWebView.JI_SU_BROWSER_ACTIVITY);
        webView.setLoadType(JiSuWebView.LOAD_URL);
        setContentView(webView);
        // A missing type loads the URL as TYPE_URL.
        int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_URL);
        if (type == TYPE_READ) {
            JiSuReadJavaScript readJavaScript = new JiSuReadJavaScript(this);
            readJavaScript.setOnJiSuReadJavaScript(new OnJiSuReadJavaScript() {
                @Override
                public void loadJsBridgesFail() {
                    // The failure may be reported off the UI thread, so the toast and finish are
                    // posted to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(JiSuBrowserActivity.this, "页面加载失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            });
            // Registered before loadURL so the bridge is in place when the page loads. The page
            // reaches it under the name "JiSuReadJavaScript".
            webView.addJavascriptInterface(readJavaScript, "JiSuReadJavaScript");
        }
        // The flag is true for TYPE_AD and TYPE_READ, and false only for TYPE_URL.
        webView.loadURL(getIntent().getStringExtra(EXTRA_URL), type != TYPE_URL);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back goes to the WebView's own handling instead of finishing the
        // activity directly.
        webView.webBack(this);
    }

    @Override
    protected void onDestroy() {
        // The WebView is cleared before the activity's own teardown.
        webView.clearWebView();
        super.onDestroy();
    }
}
