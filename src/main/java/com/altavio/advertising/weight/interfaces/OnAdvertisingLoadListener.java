package com.altavio.advertising.weight.interfaces;

/**
 * What the ad page reports through JsSuWebViewJavaScript.
 */
public interface OnAdvertisingLoadListener {

    void onShow();

    void onClick();

    void onClose();

    void onFail(String s);

    String onMotivationToRead(String s);

    void onGet();

    void onApkInstallation(String s);

    void onHtml(String s);

    void onResize(String s);
}
