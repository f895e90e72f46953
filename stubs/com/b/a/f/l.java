/*
 * Stand-in for the HTTP request queue behind RequestManager (obfuscated names of an HTTP library):
 * a queued work: it runs the request and hands the result to its delivery.
 */
package com.b.a.f;

import java.util.concurrent.FutureTask;

public class l<T> extends FutureTask<h<T>> implements com.b.a.a.a {

    /** The work's number. */
    public int a;
    private final g.a b;

    public l(m<T> work, g.a delivery) {
        super(work);
        this.b = delivery;
    }

    @Override
    public void run() {
        if (!isDone()) {
            b.a();
        }
        super.run();
    }

    @Override
    protected void done() {
        if (isCancelled()) {
            b.a(null);
            return;
        }
        try {
            b.a(get());
        } catch (Exception ex) {
            b.a(new h<T>(null, null, ex));
        }
    }

    @Override
    public void f() {
        cancel(true);
    }
}
