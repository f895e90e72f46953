/*
 * Stand-in for the HTTP request queue behind RequestManager (obfuscated names of an HTTP library):
 * the response listener, called on the main thread.
 */
package com.b.a.f;

public interface c<T> {

    /** Succeeded. */
    void a(int what, h<T> response);

    /** Failed. */
    void b(int what, h<T> response);

    /** Started. */
    void a(int what);

    /** Finished, after a success or a failure, or cancelled. */
    void b(int what);
}
