/*
 * Stand-in for the HTTP request queue behind RequestManager (obfuscated names of an HTTP library):
 * a request whose answer is a string.
 */
package com.b.a.f;

import com.b.a.s;

public class j {

    /** The parameters. */
    public final k l_2 = new k();
    /** The work that runs this request. */
    public l<?> p;
    private final String url;
    private final s method;

    public j(String url, s method) {
        this.url = url;
        this.method = method;
    }

    /** The url. */
    public String e() {
        return url;
    }

    /** The method. */
    public s f() {
        return method;
    }
}
