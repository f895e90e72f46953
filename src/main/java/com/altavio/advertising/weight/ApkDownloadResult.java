/*
 * Keeps one process-wide listener for installation results in a static field. Each set replaces
 * the previous listener, and the getter returns null until one is set.
 */
package com.altavio.advertising.weight;

/**
 * Holds who is told the APK installation results that an ad page reports.
 */
public final class ApkDownloadResult {

    public interface OnApkDownloadListenter {
        void onInstallationResult(String result);
    }

    private static OnApkDownloadListenter onApkDownloadListenter;

    public static OnApkDownloadListenter getOnApkDownloadListenter() {
        return onApkDownloadListenter;
    }

    public static void setOnApkDownloadListenter(OnApkDownloadListenter listener) {
        onApkDownloadListenter = listener;
    }
}
