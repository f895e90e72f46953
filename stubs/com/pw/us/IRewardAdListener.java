// Stand-in for the WinLib ad SDK: the rewarded video callbacks.
package com.pw.us;

public interface IRewardAdListener {
    void onError(String message);

    void onLoaded(Setting setting);

    void onShowed();

    void onClosed();

    void onVideoComplete();

    void onDownloadStarted(String url);

    void onDownloadFinished(String url, String path);

    void onInstalled(String packageName, String appName);
}
