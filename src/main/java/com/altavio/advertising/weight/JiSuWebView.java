/*
 * A Tencent X5 WebView that loads either an ad (loadType 1) or an ordinary article page, and turns
 * page and engine events into listener callbacks. openAdvertising builds the ad URL and loads it,
 * and loadListener is handed to the JsSuWebViewJavaScript object exposed to the page. That
 * object's show, click, close, failure, APK-install and resize reports are re-posted to the main
 * thread through advertisingLoadStatus and jsResultData. The isLoadFinish flag, set by a show or
 * resize report, decides whether a later link tap counts as an ad click or is loaded in place as a
 * redirect inside the ad. Height comes either from a fixed size per ad type or from the content
 * height the page reports, and it is written to the layout params only in ad mode. A failed X5 ad,
 * when the SDK config handles failures, is retried one second later as a "noTbsAD" ad with the
 * same ids.
 */
package com.altavio.advertising.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.altavio.advertising.R;
import com.altavio.advertising.request.AdUrlBuilder;
import com.altavio.advertising.utils.DensityUtil;
import com.altavio.advertising.util.LogUtil;
import com.altavio.advertising.utils.UrlUtil;
import com.altavio.advertising.utils.UserAgentUtil;
import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuAdResultManager;
import com.altavio.advertising.sdk.JiSuSdk;
import com.altavio.advertising.service.DownloadFileService;
import com.altavio.advertising.weight.interfaces.OnAdvertisingLoadListener;
import com.altavio.advertising.weight.interfaces.OnArticleLoadListener;
import com.altavio.advertising.weight.interfaces.OnWebLoadListener;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于加载文章、广告的View
 *
 */
public class JiSuWebView extends WebView {
    private static final String TAG = "JiSuWebView:";

    /*点击*/
    public static final int CLICK = 10003;
    /*广告曝光*/
    public static final int SHOW = 10002;
    /*广告关闭*/
    public static final int CLOSE = 10004;
    /*广告拉取失败*/
    public static final int FAIL = 10005;
    /*广告返回的HTML结果*/
    public static final int HTML = 10006;
    /*广告返回的拉取广告结果*/
    public static final int GET = 10001;
    /*apk安装结果*/
    public static final int APK_INSTALLATION = 10007;
    /*激励阅读广告的阅读结果*/
    public static final int MOTIVATION_TO_READ = 10008;
    /*X5_WEB_VIEW_NULL 没有X5*/
    public static final int X5_WEB_VIEW_NULL = 1004;
    /*loadUrl() ≤> url =="" || url ==null*/
    public static final int URL_EMPTY__ERROR = 1002;
    /*广告加载失败*/
    public static final int AD_LOAD_ERROR = 1001;
    /*网络问题*/
    public static final int NET_ERROR = 1003;
    public static final int START_ACTIVITY = 1;
    /*回调页面的大小*/
    public static final int RESIZE = 10009;

    //1为加载广告,其他为加载文章
    private int loadType = 1;
    //View的类型：ORDINARY_VIEW、JI_SU_BROWSER_ACTIVITY、JI_SU_ADVERTISING_VIEW
    private int viewType = ORDINARY_VIEW;

    //当广告加载完成
    private boolean isLoadFinish = false;
    //是否首次记录测量模式
    private boolean isFirstMeasure = true;
    //是否为X5广告
    private boolean isTbsAdvertising = false;
    //返回显示
    private boolean isReturnShow = true;

    /**
     * Measure-spec modes captured only on the first onMeasure call; later measure passes never
     * overwrite them.
     */
    private int specHeightMode;
    private int specWidthMode;
    /**
     * Ad type from the config; it picks the fixed height in setHeight, goes into AdUrlBuilder, and
     * is overwritten with "noTbsAD" when a failed X5 ad is retried.
     */
    private String mAdType;
    /**
     * The cid and pid of the last openAdvertising call are kept so the failure retry and the
     * ad-detail page can reuse them.
     */
    private String mCid;
    private String mPid;
    private String mUserId;
    /**
     * Created in initWebViewSettings with loadListener attached and exposed to page scripts under
     * the name JsSuWebViewJavaScript.
     */
    private JsSuWebViewJavaScript jsSuWebViewJavaScript;

    //广告的错误信息
    private String errorMessage;

    /**
     * Rebuilt on every resource load from a one-element list, so it only ever holds the current
     * page URL.
     */
    private List<String> mNewUrlList;
    //广告的网页高
    private float webContentHeight;

    /**
     * Receives page titles, height changes and page-finished signals, for both ads and articles;
     * several height paths resize the view only when this is set.
     */
    public OnWebLoadListener onWebLoadListener;
    private OnLoadUrlListener onLoadUrlListener;
    private OnArticleLoadListener onArticleLoadListener;
    ProgressBar progressBar;
    /**
     * Title length limit applied in onReceivedTitle.
     */
    private static final int MAX_LENGTH = 10;

    /**
     * Ad height in pixels chosen by setHeight; 0 means none chosen yet, and the noTbsAD case keeps
     * any earlier non-zero value.
     */
    int height = 0;

    /*计数运行次数*/
    int runningNumber = 0;

    /**
     * 广告回调
     */
    private OnAdvertisingLoadListener loadListener = new OnAdvertisingLoadListener() {
        // Each ad event is forwarded to advertisingLoadStatus or jsResultData, which both move the
        // work onto the main thread before touching the view.
        @Override
        public void onShow() {
            advertisingLoadStatus(SHOW);
        }

        @Override
        public void onClick() {
            advertisingLoadStatus(CLICK);
        }

        @Override
        public void onClose() {
            advertisingLoadStatus(CLOSE);
        }

        @Override
        public void onFail(String s) {
            // With SDK failure handling on, the failure goes through FAIL so a non-X5 retry is
            // scheduled; otherwise the host only gets AD_LOAD_ERROR and no retry happens.
            if (JiSuSdk.getConfig().isSdkSolveFail()) {
                setErrorMessage("X5广告加载失败");
                advertisingLoadStatus(FAIL);
            } else {
                if (onLoadUrlListener != null) {
                    onLoadUrlListener.onFail(AD_LOAD_ERROR, "X5广告加载失败");
                }
            }
        }

        @Override
        public String onMotivationToRead(String result) {
            // The result is queued for the main thread and handed back to the caller unchanged.
            jsResultData(MOTIVATION_TO_READ, result);
            return result;
        }

        @Override
        public void onGet() {
        }

        @Override
        public void onApkInstallation(String result) {
            jsResultData(APK_INSTALLATION, result);
        }

        @Override
        public void onHtml(String result) {
            jsResultData(HTML, result);
        }

        @Override
        public void onResize(String result) {
            jsResultData(RESIZE, result);
        }
    };

    /**
     * 广告的回调
     *
     * @param code
     */
    private void advertisingLoadStatus(final int code) {
        // Posted to the main looper because these callbacks may arrive off the UI thread while the
        // cases below touch layout params and view state.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case SHOW:
                        //广告展示
                        isLoadFinish = true;
                        // Marks the ad as X5-served, so later .apk links go to the ad-detail page
                        // or the system instead of DownloadFileService.
                        isTbsAdvertising = true;
                        setHeight();
                        // Runs after isLoadFinish is set, so webViewPageFinished applies the
                        // height and the single onShow fires.
                        webViewPageFinished();
                        break;
                    case CLICK:
                        //广告点击
                        if (onLoadUrlListener != null) {
                            onLoadUrlListener.onClick();
                        }
                        break;
                    case CLOSE:
                        //广告关闭
                        if (onLoadUrlListener != null) {
                            onLoadUrlListener.onClose();
                        }
                        break;
                    case FAIL:
                        if (onLoadUrlListener != null) {
                            onLoadUrlListener.onFail(AD_LOAD_ERROR, errorMessage);
                        }
                        //广告拉取失败后改用非X5广告重新加载
                        JiSuWebView.this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Switching the type before reopening makes AdUrlBuilder receive
                                // "noTbsAD" and makes setHeight fall back to its 215dp default.
                                mAdType = "noTbsAD";
                                openAdvertising(mCid, mPid);
                            }
                        }, 1000L);

                        break;
                }
            }
        });
    }

    public String getDoMain(String url) {
        String doMain = "";
        int dotIndex = url.indexOf(".");
        if (dotIndex >= 0) {
            int slashIndex = url.indexOf("/", dotIndex);
            if (slashIndex < 0) {
                doMain = url.substring(dotIndex);
            } else {
                doMain = url.substring(dotIndex, slashIndex);
            }

        }
        return doMain;
    }

    /**
     * X5Web页面加载完成
     */
    private void webViewPageFinished() {

        // Reached after a show or resize report; the height is applied again only once the ad is
        // marked loaded.
        if (isLoadFinish) {
            //设置高度
            setHeight();
        }

        if (null != onLoadUrlListener) {
            // In the browser activity every call reports onShow; elsewhere onShow fires once per
            // load, because isReturnShow is cleared here and only setLoadFinish sets it again.
            if (viewType == JI_SU_BROWSER_ACTIVITY) {
                onLoadUrlListener.onShow();
            } else if (isReturnShow) {
                if (isLoadFinish) {
                    onLoadUrlListener.onShow();
                    isReturnShow = false;
                }
            }
        }

        // Cookies are accepted and persisted after each report; before Lollipop this goes through
        // CookieSyncManager.sync, later through CookieManager.flush.
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * 加载广告时设置WebView的高度
     *
     * @param height
     */
    private void setWebHeight(int height) {
        // Only ad views resize themselves, and getLayoutParams must already be non-null, so the
        // view needs params from a parent or an earlier setLayoutParams.
        if (loadType == 1) {
            android.view.ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
    }

    public static final int JI_SU_BROWSER_ACTIVITY = 2;

    public static final int JI_SU_ADVERTISING_VIEW = 3;

    public static final int LOAD_URL = 0;

    public static final int DIALOG = 0;

    /**
     * Runs on the main thread; only APK_INSTALLATION and RESIZE are acted on, and other codes pass
     * through the switch with no effect.
     */
    private void jsResultData(final int code, final String result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case APK_INSTALLATION:
                        // APK安装回调
                        if (ApkDownloadResult.getOnApkDownloadListenter() != null && !TextUtils.isEmpty(result)) {
                            ApkDownloadResult.getOnApkDownloadListenter().onInstallationResult(result);
                        }

                        if (JiSuAdResultManager.getOnApkDownloadListenter() != null && !TextUtils.isEmpty(result)) {
                            JiSuAdResultManager.getOnApkDownloadListenter().onInstallationResult(result);
                        }
                        break;
                    case RESIZE:

                        // A resize report also marks the ad as loaded, so later link taps count as
                        // clicks and the single onShow can fire.
                        isLoadFinish = true;
                        webViewPageFinished();

                        if (!TextUtils.isEmpty(result)) {
                            // result must parse as a float or valueOf throws; a value such as
                            // "120" is treated as dp, converted to pixels, stored, applied and
                            // reported only when a web load listener is set.
                            if (Float.valueOf(result) > 0) {
                                if (onWebLoadListener != null) {
                                    setWebContentHeight(DensityUtil.dp2px(getContext(), Float.valueOf(result)));
                                    setWebHeight((int) getWebContentHeight());
                                    onWebLoadListener.onGetHeight(getWebContentHeight());
                                }
                            }
                        }

                        break;
                }
            }
        });
    }

    /**
     * 广告的回调监听
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Reaching 100 tells the article listener that loading finished, in either mode.
            if (newProgress == 100) {
                if (onArticleLoadListener != null) {
                    onArticleLoadListener.onLoadFinish();
                }
            }
            // Only article mode has a progress bar, created in setLoadType; it shows while loading
            // and hides at 100.
            if (loadType != 1) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);

                    if (newProgress != 100) {
                        setShowProgress(true);
                    } else {
                        setShowProgress(false);
                    }
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (TextUtils.isEmpty(title)) {
                return;
            }
            // A 14-character title becomes its first 10 characters plus "...", and both listeners
            // get the shortened form.
            if (title.length() > MAX_LENGTH)
                title = title.subSequence(0, MAX_LENGTH) + "...";

            if (onWebLoadListener != null) {
                onWebLoadListener.onGetTitle(title);
            }
            if (onArticleLoadListener != null) {
                onArticleLoadListener.onGetTitle(title);
            }

        }
    };

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onLoadResource(WebView webView, String resourceUrl) {
            super.onLoadResource(webView, resourceUrl);

            List<String> listUrl = new ArrayList<String>();
            listUrl.add("" + webView.getUrl());

            // A page without a URL is stored as the text "null", because of the string
            // concatenation above.
            mNewUrlList = new ArrayList<String>();
            for (String url : listUrl) {
                if (!mNewUrlList.contains(url)) {
                    mNewUrlList.add(url);
                }
            }

        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Only signals onOpen; ad show handling comes from the page's own reports through
            // loadListener instead.
            if (onWebLoadListener != null) {
                onWebLoadListener.onOpen();
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Network errors reach the ad listener as NET_ERROR with the engine's description and
            // also the article listener.
            if (onLoadUrlListener != null) {
                onLoadUrlListener.onFail(NET_ERROR, description);
            }

            if (onArticleLoadListener != null) {
                onArticleLoadListener.onLoadFail();
            }

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // All navigation decisions are made in getShouldOverrideUrlLoading.
            return getShouldOverrideUrlLoading(webView, url);
        }
    };

    /**
     * 清除缓存、历史记录和表单数据
     */
    public void clearData() {
        clearCache(true);
        clearHistory();
        clearFormData();
    }

    /**
     * 单个页面清理
     */
    public void clearWebView() {
        // destroy leaves the view unusable, so this is only for a view that is being discarded.
        clearData();
        destroy();
    }

    /**
     * 处理页面内的URL跳转
     *
     * @param url url
     * @return boolean
     */
    private boolean getShouldOverrideUrlLoading(WebView webView, String url) {
        LogUtil.d(TAG, url);
        // In ad mode every navigation is consumed (returns true): before the ad is marked loaded,
        // redirects load in place; afterwards each one counts as a click.
        if (loadType == 1) {
            if (isLoadFinish) {
                if (onLoadUrlListener != null) {
                    onLoadUrlListener.onClick();
                }
                //点击事件
                if (isAvailableUrl(url) && isDownloadUrl(url) && !isTbsAdvertising) {
                    DownloadFileService.startDownload(getContext(), url);
                } else {
                    // 用自己App打开
                    JiSuSdk.getAdManager().createAdPerform(getContext()).openAdDetail(getContext(), new JiSuAdConfig.Builder().setPid(mPid).setCid(mCid).setAdUrl(url).build());
                }
            } else {
                //广告
                loadURL(url, false);
                // Counts redirects followed inside the ad before it was marked loaded.
                runningNumber++;
            }
            return true;
        }


        //Web页面加载
        if (isAvailableUrl(url)) {
            return false;
        }
        try {
            startThirdPartyAPP(url);
        } catch (ActivityNotFoundException e) {
        }
        return true;
    }

    /**
     * True whenever ".apk" appears anywhere in the URL, so "file.apk?v=2" counts as well as
     * "file.apk".
     */
    private boolean isDownloadUrl(String url) {
        if (url.endsWith(".apk")) {
            return true;
        } else if (url.contains(".apk")) {
            return true;
        }
        return false;
    }


    public static final int ORDINARY_VIEW = 1;


    public boolean isAvailableUrl(String url) {
        if (url.startsWith("http") || url.startsWith("https")) {
            return true;
        }
        return false;
    }

    /**
     * NEW_TASK is added because the context may not be an Activity; a URL with no handling app is
     * ignored.
     */
    public void startThirdPartyAPP(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public JiSuWebView(Context context) {
        // Every constructor ends in initWebView, so clients, settings and the JS bridge are always
        // in place after construction.
        super(context);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public JiSuWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();

    }

    @SuppressLint("SetJavaScriptEnabled")
    public JiSuWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // The extension is null when the X5 core is not active, so the scrollbar tweak is skipped
        // then.
        if (getX5WebViewExtension() != null) {
            getX5WebViewExtension().setScrollBarFadingEnabled(false);
        }
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        initWebViewSettings();
    }


    /**
     * 下载监听
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (onLoadUrlListener != null) {
                onLoadUrlListener.onClick();
            }
            if (isAvailableUrl(url) && isDownloadUrl(url)) {
                if (!isTbsAdvertising) {
                    DownloadFileService.startDownload(getContext(), url);
                } else {
                    startThirdPartyAPP(url);
                }
            } else {
                startThirdPartyAPP(url);
            }
        }
    };

    /**
     * 获取网页高度的JS
     */
    private String[] getHeightJs = {
            "document.body.clientHeight",
            "document.body.offsetHeight",
            "document.body.scrollHeight",
            "document.body.scrollTop",
            "window.screen.availHeight"
    };

    /**
     * 开始加载广告
     *
     * @param mCid
     * @param mPid
     */
    public void openAdvertising(String mCid, String mPid) {
        // Without the X5 core the load is refused with X5_WEB_VIEW_NULL, unless the SDK config
        // handles failures itself, in which case loading goes ahead anyway.
        if (getX5WebViewExtension() == null && !JiSuSdk.getConfig().isSdkSolveFail()) {
            LogUtil.d("isSdkSolveFail====" + JiSuSdk.getConfig().isSdkSolveFail());
            if (onLoadUrlListener != null) {
                onLoadUrlListener.onFail(X5_WEB_VIEW_NULL, "X5WebView初始化失败");
            }
            return;
        }
        // Resetting the loaded flag makes taps during loading count as redirects and re-arms the
        // single onShow.
        setLoadFinish(false);
        this.mPid = mPid;
        this.mCid = mCid;
        // Applied before loading so ad types with a fixed size are sized up front.
        setHeight();
        // mAdType and mUserId are whatever the config overload or an earlier call stored; calling
        // this overload directly reuses them.
        loadURL(AdUrlBuilder.build(this.mPid, mAdType, mUserId), true);
    }

    /**
     * 开始加载广告
     *
     * @param config
     */
    public void openAdvertising(JiSuAdConfig config) {
        // Stores every config field first, because the other overload and the retry read them from
        // the fields.
        this.mAdType = config.getAdType();
        this.mCid = config.getCid();
        this.mPid = config.getPid();
        this.mUserId = config.getUserId();
        openAdvertising(mCid, mPid);
    }

    /**
     * 刷新广告
     */
    public void reloadAdvertising() {
        // Same X5 guard as openAdvertising, then reloads the current page with the loaded flag
        // cleared.
        if (getX5WebViewExtension() == null && !JiSuSdk.getConfig().isSdkSolveFail()) {
            if (onLoadUrlListener != null) {
                onLoadUrlListener.onFail(X5_WEB_VIEW_NULL, "X5WebView初始化失败");
            }
            return;
        }
        setLoadFinish(false);
        reload();
    }

    /**
     * 设置View的类型
     *
     * @param mViewType
     */
    public void setViewType(int mViewType) {
        viewType = mViewType;
    }

    public String getPid() {
        return mPid;
    }

    /**
     * 设置加载的类型
     *
     * @param mLoadType
     */
    public void setLoadType(int mLoadType) {
        // Each call with a non-1 value adds another 10px-high horizontal progress bar over the
        // page, so article mode should be set once.
        loadType = mLoadType;
        if (loadType != 1) {
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.jskj_color_progressbar));
            addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 10));
        }
    }

    /**
     * 获取X5状态
     *
     * @return
     */
    public boolean isX5WebView() {
        return getX5WebViewExtension() != null;
    }

    public float getWebContentHeight() {
        return webContentHeight;
    }

    public void setWebContentHeight(float webContentHeight) {
        this.webContentHeight = webContentHeight;
    }

    /**
     * 设置广告加载状态
     *
     * @param isLoadFinish
     */
    public void setLoadFinish(boolean isLoadFinish) {
        // Also re-arms isReturnShow so the next loaded ad reports onShow once more.
        this.isLoadFinish = isLoadFinish;
        isReturnShow = true;
    }

    /**
     * WebView设置项
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {
        setBackgroundColor(getResources().getColor(android.R.color.white));
        /*用自己类进行管理*/
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
        setDownloadListener(downloadListener);
        //防止拦截点击
        setClickable(true);
        // Returning false lets touches continue to the page, so taps on ad content still reach it.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置页面放大功能
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        // 是否允许多窗口
        webSettings.setSupportMultipleWindows(true);
        //开启 Application Caches 功能

        webSettings.setAppCacheEnabled(true);
        webSettings.setGeolocationEnabled(true);
        //设置缓存容量
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        //设置插件状态
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // The SDK's UserAgentUtil string is appended to the engine's default user agent rather
        // than replacing it.
        String userAgent = webSettings.getUserAgentString();
        userAgent = userAgent + UserAgentUtil.getUserAgent(getContext());
        webSettings.setUserAgentString(userAgent);

        // 禁止webview中新开窗口
        webSettings.setSupportMultipleWindows(false);
        // Multiple windows end up disabled because the later false call wins over the earlier
        // true; the JS bridge is registered last, after all settings.
        jsSuWebViewJavaScript = new JsSuWebViewJavaScript(getContext());
        jsSuWebViewJavaScript.setLoadListener(loadListener);
        addJavascriptInterface(jsSuWebViewJavaScript, "JsSuWebViewJavaScript");
    }

    /**
     * 设置高度
     */
    public void setHeight() {
        // Fixed heights per ad type: videoAd 350dp, leftImageRTAd 70dp, largerImageNBAd 205dp, and
        // noTbsAD 215dp only if no height was set yet; a null or unknown type keeps the current
        // height.
        if (loadType == 1) {
            if (viewType == JI_SU_ADVERTISING_VIEW || viewType == ORDINARY_VIEW) {
                switch (mAdType == null ? "" : mAdType) {
                    case "noTbsAD":
                        if (height == 0) {
                            height = DensityUtil.dp2px(getContext(), 215);
                        }
                        break;
                    case "videoAd":
                        height = DensityUtil.dp2px(getContext(), 350);
                        break;
                    case "leftImageRTAd":
                        height = DensityUtil.dp2px(getContext(), 70);
                        break;
                    case "largerImageNBAd":
                        height = DensityUtil.dp2px(getContext(), 205);
                        break;
                }

                // Nothing is applied or reported while height is 0, and the view is resized only
                // when a web load listener is attached.
                if (height != 0) {
                    if (onWebLoadListener != null) {
                        setWebHeight(height);
                        onWebLoadListener.onGetHeight(height);
                    }
                }
            }
        }


    }

    private boolean isH5WebPage(String adType) {
        boolean isH5 = false;
        // True only for the strings "20", "21" and "22".
        if ("22".equals(adType) || "21".equals(adType) || "20".equals(adType)) {
            isH5 = true;
        }
        return isH5;
    }

    /**
     * Host-facing ad events; onFail carries one of this class's codes, such as AD_LOAD_ERROR,
     * NET_ERROR, URL_EMPTY__ERROR or X5_WEB_VIEW_NULL, with a message.
     */
    public interface OnLoadUrlListener {
        //广告展示回调
        void onShow();

        //广告点击
        void onClick();

        //广告关闭
        void onClose();

        //广告拉取失败的回调
        void onFail(int errorCode, String message);
    }

    public void setOnLoadUrlListener(OnLoadUrlListener onLoadUrlListener) {
        this.onLoadUrlListener = onLoadUrlListener;
    }

    /**
     * WebPage 、AD
     *
     * @param webLoadListener
     */
    public void setOnWebLoadListener(OnWebLoadListener webLoadListener) {
        this.onWebLoadListener = webLoadListener;
    }

    public void setOnArticleLoadListener(OnArticleLoadListener articleLoadListener) {
        this.onArticleLoadListener = articleLoadListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first measure's modes are recorded; the spec is always passed on unchanged.
        if (isFirstMeasure) {
            specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
            specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
            isFirstMeasure = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void removeAllCookie() {
        // Clears session and persistent cookies, then persists the change with the same pre- and
        // post-Lollipop split as webViewPageFinished.
        CookieSyncManager.createInstance(getContext());
        CookieManager instance = CookieManager.getInstance();// 获得CookieManager实例
        instance.removeSessionCookie();// 移除会话Cookie
        instance.removeAllCookie();// 移除所有的Cookie
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }

    }


    /**
     * 加载广告的URL
     *
     * @param adUrl
     */
    public void loadURL(String adUrl, boolean isAdUrl) {
        LogUtil.d(TAG, adUrl);
        // A null or empty URL fails with URL_EMPTY__ERROR instead of loading; ad URLs are first
        // passed through UrlUtil.toSecureUrl.
        if (!TextUtils.isEmpty(adUrl)) {
            if (isAdUrl) {
                //处理广告的URL
                adUrl = UrlUtil.toSecureUrl(adUrl);
            }
            LogUtil.d(TAG, adUrl);
            // URLs starting with "http" load unchanged; any other string is loaded after replacing
            // each "http" in it with "https", so a string without "http" loads as is.
            if (isAvailableUrl(adUrl)) {
                loadUrl(adUrl);
            } else {
                loadUrl(adUrl.replace("http", "https"));
            }
        } else if (onLoadUrlListener != null) {
            onLoadUrlListener.onFail(URL_EMPTY__ERROR, "网页地址为空");
        }
    }

    /**
     * 设置webView加载完成的状态
     *
     * @param show
     */
    public void setShowProgress(boolean show) {
        // progressBar exists only after setLoadType was called with a value other than 1.
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置WebView错误提示
     *
     * @param errorMessage
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void webBack(Activity activity) {
        // Back walks the page history first and finishes the activity only when there is nothing
        // to go back to.
        if (canGoBack()) {
            goBack();
        } else {
            activity.finish();
        }
    }

    public void setUrlCookie(String url, String cookies) {
        // An empty url does nothing; otherwise all existing cookies are wiped, then cookies is
        // split on ";" and each part set for url, so "a=1; b=2" sets "a=1" and " b=2". cookies
        // must be non-null.
        CookieSyncManager.createInstance(getContext());
        if (!TextUtils.isEmpty(url)) {
            //把cookies放入webview中
            CookieManager manager = CookieManager.getInstance();
            manager.setAcceptCookie(true);

            manager.removeSessionCookie();// 移除会话Cookie
            manager.removeAllCookie();// 移除所有的Cookie

            for (String cookie : cookies.split(";")) {
                manager.setCookie(url, cookie);
            }
            manager.getCookie(url);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        }
    }
}
