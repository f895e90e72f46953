/*
 * Receives the text a request returned, or a failure message.
 */
package com.altavio.advertising.http.callback;

/**
 * The answer to a RequestManager.postRequest, given on the main thread.
 */
public interface RequestCallback {

    void onSuccess(String result);

    void onFailure(String message);
}
