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
            loadListener.onFail(s);
        }
    }

    /**
     * 激励阅读的阅读结果; the page gets the listener's answer back.
     */
    @JavascriptInterface
    public String motivationToRead(String s) {
        if (loadListener != null) {
            return loadListener.onMotivationToRead(s);
        }
        return "";
    }

    @JavascriptInterface
    public void get() {
        if (loadListener != null) {
            loadListener.onGet();
        }
    }

    @JavascriptInterface
    public void apkInstallation(String s) {
        if (loadListener != null) {
            loadListener.onApkInstallation(s);
        }
    }

    @JavascriptInterface
    public void html(String s) {
        if (loadListener != null) {
            loadListener.onHtml(s);
        }
    }

    /**
     * 页面内容的高度 (dp)
     */
    @JavascriptInterface
    public void resize(String s) {
        if (loadListener != null) {
            loadListener.onResize(s);
        }
    }
}
