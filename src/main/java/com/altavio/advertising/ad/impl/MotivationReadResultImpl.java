/*
 * Holds a context, a JS bridge callback and a JSON string for the reward-reading flow, and reports
 * coin outcomes back through the bridge as small JSON strings with a code and a showHint field.
 * The bridge must be non-null before either coin callback runs.
 */
package com.altavio.advertising.ad.impl;

import android.content.Context;

import com.altavio.advertising.bean.MotivationToReadAdEntity;
import com.altavio.advertising.jiSuJsbridges.JsCallback;
import com.altavio.advertising.sdk.JiSuMotivationToReadResult;

/**
 * 激励阅读接口实现类
 *
 */

public final class MotivationReadResultImpl implements JiSuMotivationToReadResult {

    Context context;
    JsCallback bridge;
    String jsonData;
    private boolean showHint;
    MotivationToReadAdEntity readAdEntity;

    public MotivationReadResultImpl(Context context, JsCallback bridge, String jsonData, boolean showHint) {
        this.jsonData = jsonData;
        this.bridge = bridge;
        this.context = context;
        this.showHint = showHint;
    }

    /**
     * This constructor leaves showHint false, so a success sends showHint 0 to the bridge.
     */
    public MotivationReadResultImpl(Context context, JsCallback bridge, String jsonData) {
        this.jsonData = jsonData;
        this.bridge = bridge;
        this.context = context;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public String getJsonData() {
        return this.jsonData;
    }


    /**
     * This Context overload does nothing; only the no-argument overload notifies the bridge.
     */
    @Override
    public void onCoinsReceiveSuccess(Context context) {
    }

    @Override
    public String onCoinsReceiveSuccess() {
        String data = "";
        // code 0 marks success, and the showHint sent to the bridge follows the constructor flag,
        // so true sends "1".
        if (showHint) {
            data = "{\"code\": \"0\",\"showHint\": \"1\"}";
        } else {
            data = "{\"code\": \"0\",\"showHint\": \"0\"}";
        }
        bridge.onCallBack(data);
        data = "{\"code\": \"0\",\"showHint\": \"1\"}";
        return data;
    }

    @Override
    public String onCoinsReceiveFail() {
        // A failure always sends code 1 with showHint 1 and returns the same text.
        String data = "{\"code\": \"1\",\"showHint\": \"1\"}";
        bridge.onCallBack(data);
        return data;
    }

    @Override
    public void setReadAdEntity(MotivationToReadAdEntity readAdEntity) {
        this.readAdEntity = readAdEntity;
    }

}
