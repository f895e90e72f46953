/*
 * Callbacks for an article page that finished, failed, or gave its title.
 */
package com.altavio.advertising.weight.interfaces;

/**
 * Loading of an article page.
 */
public interface OnArticleLoadListener {

    void onLoadFinish();

    void onLoadFail();

    void onGetTitle(String title);
}
