/*
 * Hands the app a reading page's result as JSON, with its context. The app answers through the
 * coin success or failure methods, and the entity links the result to its ad.
 */
package com.altavio.advertising.sdk;

import android.content.Context;

import com.altavio.advertising.bean.MotivationToReadAdEntity;

/**
 * A read result from the motivation-to-read page, which the app answers: coins received or not.
 */
public interface JiSuMotivationToReadResult {

    Context getContext();

    String getJsonData();

    void onCoinsReceiveSuccess(Context context);

    String onCoinsReceiveSuccess();

    String onCoinsReceiveFail();

    void setReadAdEntity(MotivationToReadAdEntity readAdEntity);
}
