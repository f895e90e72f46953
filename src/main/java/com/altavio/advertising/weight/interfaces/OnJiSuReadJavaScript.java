/*
 * A single callback for when the reading page's JavaScript bridges fail to load.
 */
package com.altavio.advertising.weight.interfaces;

/**
 * What the reading page reports through JiSuReadJavaScript.
 */
public interface OnJiSuReadJavaScript {

    void loadJsBridgesFail();
}
