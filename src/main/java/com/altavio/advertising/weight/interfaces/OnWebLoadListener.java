/*
 * Three callbacks: a page opened, its title arrived, and its content height as a float.
 */
package com.altavio.advertising.weight.interfaces;

/**
 * Loading of a web page or an ad: opened, its title and its height in pixels.
 */
public interface OnWebLoadListener {

    void onOpen();

    void onGetTitle(String title);

    void onGetHeight(float height);
}
