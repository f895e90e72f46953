/*
 * Holds ad settings built through Builder. JiSuSdk.init keeps one instance as the global config,
 * which AdUrlBuilder and JiSuAdNavigation read later. Only pid, cid, adType and adServer have
 * public setters.
 */
package com.altavio.advertising.sdk;

/**
 * The settings of an ad request, and (as JiSuSdk.getConfig()) of the SDK as a whole: the app's
 * cid, the user, the ad service's address and whether an ad may fall back to the system WebView.
 */
public class JiSuAdConfig {

    /**
     * The position id, sent as the pid query parameter.
     */
    private String pid;
    private String cid;
    private String adUrl;
    private String adType;
    private String userId;
    /**
     * If this is null, JiSuSdk.init fills it from manifest meta-data. An empty value is kept, and
     * it yields "" page addresses.
     */
    private String adServer;
    private int viewWidth;
    private int viewHeight;
    private boolean sdkSolveFail;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCid() {
        return cid;
    }

    /**
     * Setters change this instance in place, which matters when it is the global config.
     */
    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The base address of the ad service's pages, e.g. "http://localhost:8080/ad".
     */
    public String getAdServer() {
        return adServer;
    }

    public void setAdServer(String adServer) {
        this.adServer = adServer;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * True lets ads load in the system WebView when X5 is missing, and retries a failed X5 ad as
     * "noTbsAD".
     */
    public boolean isSdkSolveFail() {
        return sdkSolveFail;
    }

    public static final class Builder {
        /**
         * build returns this same object every time, so setters called after build also change
         * configs already built.
         */
        private final JiSuAdConfig config = new JiSuAdConfig();

        public Builder setPid(String pid) {
            config.pid = pid;
            return this;
        }

        public Builder setCid(String cid) {
            config.cid = cid;
            return this;
        }

        public Builder setAdUrl(String adUrl) {
            config.adUrl = adUrl;
            return this;
        }

        public Builder setUserId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder setAdServer(String adServer) {
            config.adServer = adServer;
            return this;
        }

        public Builder setSdkSolveFail(boolean sdkSolveFail) {
            config.sdkSolveFail = sdkSolveFail;
            return this;
        }

        public JiSuAdConfig build() {
            return config;
        }
    }
}
