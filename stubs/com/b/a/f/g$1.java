/*
 * Stand-in for the HTTP request queue behind RequestManager (obfuscated names of an HTTP library):
 * the delivery of one request's results to its listener on the main thread.
 */
package com.b.a.f;

import android.os.Handler;
import android.os.Looper;

public class g$1 extends g.a {

    private final g queue;
    private final c<String> listener;
    private final j request;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public g$1(g queue, c<String> listener, j request) {
        this.queue = queue;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void a() {
        final int what = e.a;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(what);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void a(final h<?> response) {
        final int what = e.a;
        handler.post(new Runnable() {
            @Override
            public void run() {
                queue.c.a.remove(request);
                if (response != null) {
                    if (response.a() == null) {
                        listener.a(what, (h<String>) response);
                    } else {
                        listener.b(what, (h<String>) response);
                    }
                }
                listener.b(what);
            }
        });
    }
}
