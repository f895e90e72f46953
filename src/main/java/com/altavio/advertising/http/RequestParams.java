/*
 * Holds the target url, the loading-dialog text and switch, and the parameter map that
 * RequestManager.postRequest reads; Builder carries the same four fields.
 */
package com.altavio.advertising.http;

import java.util.Map;

public final class RequestParams {

    public String url;//请求地址

    public String loadingText;//进度条提示文本内容

    public boolean showLoading;//是否展示进度条

    public Map<String, Object> params;//请求参数


    public static final class Builder {
        public String url;//请求地址

        public String loadingText;//进度条提示文本内容

        public boolean showLoading;//是否展示进度条

        public Map<String, Object> params;//请求参数

    }
}
