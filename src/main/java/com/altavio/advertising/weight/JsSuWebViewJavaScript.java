/*
 * Forwards each call from the ad page's script to the load listener, passing string arguments on
 * as the page sent them. Calls made while no listener is set are ignored. Only motivationToRead
 * returns a value: the listener's answer, or an empty string.
 */
package com.altavio.advertising.weight;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.altavio.advertising.weight.interfaces.OnAdvertisingLoadListener;

/**
 * The ad page's JavaScript interface ("JsSuWebViewJavaScript" on the page): what the page reports
 * goes to the load listener. The page calls these on the WebView's JavaScript thread.
 */
public class JsSuWebViewJavaScript {

    private Context mContext;
    private OnAdvertisingLoadListener loadListener;

    public JsSuWebViewJavaScript(Context context) {
        this.mContext = context;
    }

    /**
     * Every bridge method reads this field when it is called, so a listener set later takes effect
     * on the page's next call.
     */
    public void setLoadListener(OnAdvertisingLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 广告曝光
     */
    @JavascriptInterface
    public void show() {
        if (loadListener != null) {
            loadListener.onShow();
        }
    }

    @JavascriptInterface
    public void click() {
        if (loadListener != null) {
            loadListener.onClick();
        }
    }

    @JavascriptInterface
    public void close() {
        if (loadListener != null) {
            loadListener.onClose();
        }
    }

    /**
     * 广告拉取失败
     */
    @JavascriptInterface
    public void fail(String s) {
        if (loadListener != null) {
            // Only the page's message reaches the listener; no numeric code is built here.
            loadListener.onFail(s);
        }
    }

    /**
     * 激励阅读的阅读结果; the page gets the listener's answer back.
     */
    @JavascriptInterface
    public String motivationToRead(String result) {
        if (loadListener != null) {
            return loadListener.onMotivationToRead(result);
        }
        // Returned when no listener is set, so the page always gets a string back.
        return "";
    }

    @JavascriptInterface
    public void get() {
        if (loadListener != null) {
            loadListener.onGet();
        }
    }

    @JavascriptInterface
    public void apkInstallation(String result) {
        if (loadListener != null) {
            loadListener.onApkInstallation(result);
        }
    }

    @JavascriptInterface
    public void html(String result) {
        if (loadListener != null) {
            loadListener.onHtml(result);
        }
    }

    /**
     * 页面内容的高度 (dp)
     */
    @JavascriptInterface
    public void resize(String result) {
        // Passed on as the page's raw string; converting it to a number is left to the listener.
        if (loadListener != null) {
            loadListener.onResize(result);
        }
    }
}
