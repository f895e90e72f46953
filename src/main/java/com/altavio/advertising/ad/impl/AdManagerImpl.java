/*
 * Hands out AdPerformImpl instances and prepares the QbSdk web core. initWeb registers download
 * and install callbacks and then starts initX5Environment. Each callback records a stage in
 * JiSuSdk's initialization state and forwards the event to the SDK listener when one is set. The
 * state is 0 while downloading, 1 after install and 2 once the core is initialized, and the
 * view-init result is saved through SpUtil under INITIALIZE_SUCCESS.
 */
package com.altavio.advertising.ad.impl;

import android.content.Context;

import com.altavio.advertising.sdk.JiSuAdManager;
import com.altavio.advertising.sdk.JiSuAdPerform;
import com.altavio.advertising.sdk.JiSuSdk;
import com.altavio.advertising.util.LogUtil;
import com.altavio.advertising.util.SpUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

public final class AdManagerImpl implements JiSuAdManager {

    @Override
    public JiSuAdPerform createAdPerform(Context context) {
        // The context is not used, and every call returns a new AdPerformImpl.
        return new AdPerformImpl();
    }

    @Override
    public String getSdkVersion() {
        return "1.3.7";
    }

    @Override
    public void initWeb(final Context context) {
        // The listener is set before initX5Environment so that download and install events from
        // that call are caught.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int code) {
                // The finish code goes to the listener's onDownloadProgress, the same method that
                // receives progress values.
                JiSuSdk.setInitializationState(0);
                if (JiSuSdk.getJiSuSdkListener() != null) {
                    JiSuSdk.getJiSuSdkListener().onDownloadProgress(code);
                }
                LogUtil.log("JiSuSdk", "onDownloadFinish:" + code);
            }

            @Override
            public void onInstallFinish(int code) {
                JiSuSdk.setInitializationState(1);
                if (JiSuSdk.getJiSuSdkListener() != null) {
                    JiSuSdk.getJiSuSdkListener().onInstallFinish();
                }
                LogUtil.log("JiSuSdk", "onInstallFinish:" + code);
            }

            @Override
            public void onDownloadProgress(int progress) {
                JiSuSdk.setInitializationState(0);
                if (JiSuSdk.getJiSuSdkListener() != null) {
                    JiSuSdk.getJiSuSdkListener().onDownloadProgress(progress);
                }
                LogUtil.log("JiSuSdk", "onDownloadProgress:" + progress);
            }
        });

        // Lets the core download go ahead without Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        //x5内核初始化
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
                    @Override
                    public void onCoreInitFinished() {
                        JiSuSdk.setInitializationState(2);
                        if (JiSuSdk.getJiSuSdkListener() != null) {
                            JiSuSdk.getJiSuSdkListener().onInitFinished();
                        }
                        LogUtil.log("JiSuSdk", "onCoreInitFinished");
                    }

                    @Override
                    public void onViewInitFinished(boolean success) {
                        LogUtil.log("JiSuSdk", "onViewInitFinished" + success);
                        SpUtil.putBoolean(context, "INITIALIZE_SUCCESS", success);
                    }
                }
        );
    }
}
