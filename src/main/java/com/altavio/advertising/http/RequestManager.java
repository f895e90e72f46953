/*
 * Sends POST requests through one shared g queue. postRequest can show a loading dialog, copies
 * each parameter into a j request, starts the queue on first use, and enqueues the request with a
 * listener that closes the dialog and reports the string result or a fixed failure message to the
 * RequestCallback. The dialog field is shared by all requests, and each callback clears it after
 * dismissing it.
 */
package com.altavio.advertising.http;

import android.app.Activity;
import android.content.Context;

import com.b.a.c_2;
import com.b.a.f.c;
import com.b.a.f.e;
import com.b.a.f.g;
import com.b.a.f.g$1;
import com.b.a.f.h;
import com.b.a.f.j;
import com.b.a.f.l;
import com.b.a.f.m;
import com.b.a.f_2;
import com.b.a.s;
import com.altavio.advertising.http.callback.RequestCallback;
import com.altavio.advertising.util.LogUtil;
import com.altavio.advertising.weight.LoadingDialog;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/***
 * @describe 网络请求管理器
 */
public class RequestManager {

    private static RequestManager instance;

    private LoadingDialog loadingDialog;

    /** One queue for every request, started by the first one. */
    private g mRequestQueue;


    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * from both building one.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }


    /**
     * A null requestParams returns without calling the callback, and params must be non-null. The
     * dialog appears only when context is an activity that is not finishing.
     */
    public void postRequest(Context context, RequestParams requestParams, final RequestCallback callback) {

        if (requestParams == null) {
            return;
        }
        if (requestParams.showLoading) {
            String loadingText = requestParams.loadingText;
            // A finishing activity or a non-activity context gets no dialog, but the request is
            // still built and queued.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.showDialog(loadingText);
            }
        }
        j stringRequest = new j(requestParams.url, s.POST);
        Iterator<Map.Entry<String, Object>> entries = requestParams.params.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            // Null values are added as empty strings rather than skipped, so the key is still
            // added.
            if (value == null) {
                value = "";
            }
            if (value instanceof File) {
                stringRequest.l_2.a(key, new f_2((File) value));
            } else if (value instanceof c_2) {
                stringRequest.l_2.a(key, (c_2) value);
            } else if (value instanceof List) {
                List<Object> list = (List<Object>) value;
                for (int i = 0; i < list.size(); i++) {
                    Object item = list.get(i);
                    if (item == null) {
                        item = "";
                    }
                    if (item instanceof File) {
                        stringRequest.l_2.a(key, new f_2((File) item));
                    } else if (item instanceof c_2) {
                        stringRequest.l_2.a(key, (c_2) item);
                    } else {
                        stringRequest.l_2.a(key, item.toString());
                    }
                }
            } else {
                // Any other value is added as its toString text; for example, Integer 5 becomes
                // "5".
                stringRequest.l_2.a(key, value.toString());
            }
        }
        // After this block the queue is never replaced, so later requests only enqueue.
        if (mRequestQueue == null) {
            mRequestQueue = new g();
            // 启动队列：取消已有请求，停止旧的分发线程后重新创建并启动
            for (Map.Entry queued : mRequestQueue.c.a.entrySet()) {
                ((com.b.a.a.a) queued.getValue()).f();
            }
            // Each existing non-null e gets its a flag set and is interrupted before its slot is
            // reused.
            for (e dispatcher : mRequestQueue.d) {
                if (dispatcher != null) {
                    dispatcher.a = true;
                    dispatcher.interrupt();
                }
            }
            // Each slot of d gets a new e built on b and started, so the number of threads equals
            // the length of d.
            for (int i = 0; i < mRequestQueue.d.length; i++) {
                e dispatcher = new e(mRequestQueue.b);
                mRequestQueue.d[i] = dispatcher;
                dispatcher.start();
            }
        }
        c<String> mOnResponseListener = new c<String>() {

            @Override
            public void a(int what, h<String> response) {
                // Dismissal is guarded and the field is set to null, so a second callback for the
                // same dialog does nothing.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                LogUtil.print("onSucceed--" + response.d());
                if (callback != null) {
                    callback.onSuccess(response.d());
                }
            }

            @Override
            public void b(int what, h<String> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                LogUtil.print("onFailed----" + response.c().e() + "---" + response.a());
                if (callback != null) {
                    // The callback gets a fixed Chinese network-error message, and the failure
                    // detail goes only to the log.
                    callback.onFailure("网络异常，请稍后重试");
                }
            }

            @Override
            public void a(int what) {

            }

            // This one-argument b also closes the dialog, but it does not call the callback.
            @Override
            public void b(int what) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        };
        // 将请求加入队列
        m work = new m<>(stringRequest);
        g.a delivery = new g$1(mRequestQueue, mOnResponseListener, stringRequest);
        l requestWork = new l<>(work, delivery);
        requestWork.a = mRequestQueue.a.incrementAndGet();
        delivery.d = mRequestQueue.b;
        delivery.e = requestWork;
        stringRequest.p = requestWork;
        mRequestQueue.c.a.put(stringRequest, requestWork);
        // The request goes into b last, after it is linked to delivery and registered in c.a,
        // because b is what the started e threads were built on.
        mRequestQueue.b.add(requestWork);

    }


}
