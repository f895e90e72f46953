/*
 * Passes a string answer back to a calling web page.
 */
package com.altavio.advertising.jiSuJsbridges;

/**
 * Carries an answer back to the page that asked.
 */
public interface JsCallback {

    void onCallBack(String data);
}
