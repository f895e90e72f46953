/*
 * Callbacks for what the ad page reports. Only onMotivationToRead returns a value, and that value
 * goes back to the page.
 */
package com.altavio.advertising.weight.interfaces;

/**
 * What the ad page reports through JsSuWebViewJavaScript.
 */
public interface OnAdvertisingLoadListener {

    void onShow();

    void onClick();

    void onClose();

    void onFail(String s);

    String onMotivationToRead(String result);

    void onGet();

    void onApkInstallation(String result);

    void onHtml(String result);

    void onResize(String result);
}
