/*
 * Stand-in for the HTTP request queue behind RequestManager (obfuscated names of an HTTP library):
 * the request method.
 */
package com.b.a;

public enum s {
    POST
}
