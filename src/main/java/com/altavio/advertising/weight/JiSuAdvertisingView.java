/*
 * Places one JiSuWebView in a FrameLayout and relays its show, click, close, fail and
 * content-height events to a single outer listener. The inner listeners are bound once in the
 * constructor and read the outer field at each event, so the outer listener can be set or swapped
 * at any time. Events that arrive while it is null are dropped. Loading and reloading go straight
 * to the web view.
 */
package com.altavio.advertising.weight;

import android.content.Context;
import android.widget.FrameLayout;

import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.weight.interfaces.OnWebLoadListener;

/**
 * An ad's view: it holds the JiSuWebView that loads the ad page and relays that page's events.
 */
public class JiSuAdvertisingView extends FrameLayout {

    public interface OnLoadUrlListener {
        void onShow();

        void onClick();

        void onFail(int code, String msg);

        void onClose();

        /**
         * The ad's height in pixels, as the page or the ad type gives it.
         */
        void onWebContentHeight(int height, JiSuWebView webView);
    }

    /**
     * Created once per view and never replaced, so every call below targets the same page.
     */
    private final JiSuWebView webView;
    private OnLoadUrlListener onLoadUrlListener;

    public JiSuAdvertisingView(Context context) {
        super(context);
        webView = new JiSuWebView(context);
        webView.setViewType(JiSuWebView.JI_SU_ADVERTISING_VIEW);
        // The web view takes the full width, and its height follows its content.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        webView.setOnLoadUrlListener(new JiSuWebView.OnLoadUrlListener() {
            @Override
            public void onShow() {
                if (onLoadUrlListener != null) {
                    onLoadUrlListener.onShow();
                }
            }

            @Override
            public void onClick() {
                if (onLoadUrlListener != null) {
                    onLoadUrlListener.onClick();
                }
            }

            @Override
            public void onClose() {
                if (onLoadUrlListener != null) {
                    onLoadUrlListener.onClose();
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                if (onLoadUrlListener != null) {
                    onLoadUrlListener.onFail(errorCode, message);
                }
            }
        });
        // Of the page-load events only the height is relayed; open and title are ignored here.
        webView.setOnWebLoadListener(new OnWebLoadListener() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onGetTitle(String title) {
            }

            @Override
            public void onGetHeight(float height) {
                if (onLoadUrlListener != null) {
                    // The float height is cast down, so 250.9 becomes 250, and the inner web view
                    // is passed along with it.
                    onLoadUrlListener.onWebContentHeight((int) height, webView);
                }
            }
        });
    }

    public void setOnLoadUrlListener(OnLoadUrlListener onLoadUrlListener) {
        this.onLoadUrlListener = onLoadUrlListener;
    }

    public void openAdvertising(JiSuAdConfig config) {
        webView.openAdvertising(config);
    }

    public void reloadAdvertising() {
        webView.reloadAdvertising();
    }
}
