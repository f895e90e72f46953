/*
 * Stand-in for the HTTP request queue behind RequestManager (obfuscated names of an HTTP library):
 * the request queue.
 */
package com.b.a.f;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class g {

    /** Numbers the work. */
    public final AtomicInteger a = new AtomicInteger();
    /** The work waiting for a dispatcher. */
    public final BlockingQueue<l<?>> b = new LinkedBlockingQueue<>();
    public final d c = new d();
    public final e[] d = new e[3];

    /**
     * Hands a work's progress to its listener. (No anonymous class in g: its name would be g$1.)
     */
    public abstract static class a {
        /** The queue the work was put on. */
        public BlockingQueue<l<?>> d;
        public l<?> e;

        /** The work started. */
        public abstract void a();

        /** The work ended with response; null when it was cancelled. */
        public abstract void a(h<?> response);
    }
}
