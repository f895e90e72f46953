/*
 * Stand-in for the HTTP request queue behind RequestManager (obfuscated names of an HTTP library):
 * a cancellable piece of work.
 */
package com.b.a.a;

public interface a {

    /** Cancels the work. */
    void f();
}
