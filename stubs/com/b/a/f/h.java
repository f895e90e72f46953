/*
 * Stand-in for the HTTP request queue behind RequestManager (obfuscated names of an HTTP library):
 * a response.
 */
package com.b.a.f;

public class h<T> {

    private final j request;
    private final T body;
    private final Exception exception;

    public h(j request, T body, Exception exception) {
        this.request = request;
        this.body = body;
        this.exception = exception;
    }

    /** The body. */
    public T d() {
        return body;
    }

    /** The request. */
    public j c() {
        return request;
    }

    /** Why it failed; null when it succeeded. */
    public Exception a() {
        return exception;
    }
}
