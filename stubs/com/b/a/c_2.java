/*
 * Stand-in for the HTTP request queue behind RequestManager (obfuscated names of an HTTP library):
 * a binary part of a request, sent as multipart/form-data.
 */
package com.b.a;

import java.io.IOException;
import java.io.OutputStream;

public abstract class c_2 {

    /** The part's file name. */
    public abstract String a();

    /** The part's content type. */
    public abstract String b();

    /** Writes the part's bytes. */
    public abstract void a(OutputStream out) throws IOException;
}
