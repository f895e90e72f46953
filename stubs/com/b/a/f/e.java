/*
 * Stand-in for the HTTP request queue behind RequestManager (obfuscated names of an HTTP library):
 * a dispatcher thread that runs the work it takes from the queue.
 */
package com.b.a.f;

import java.util.concurrent.BlockingQueue;

public class e extends Thread {

    /** Set, then interrupt, to stop the dispatcher. */
    public volatile boolean a;
    private final BlockingQueue<l<?>> b;

    public e(BlockingQueue<l<?>> queue) {
        this.b = queue;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            l<?> work;
            try {
                work = b.take();
            } catch (InterruptedException ex) {
                if (a) {
                    return;
                }
                continue;
            }
            work.run();
        }
    }
}
