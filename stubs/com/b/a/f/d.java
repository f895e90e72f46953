/*
 * Stand-in for the HTTP request queue behind RequestManager (obfuscated names of an HTTP library):
 * the requests in flight.
 */
package com.b.a.f;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class d {

    public final Map<j, l<?>> a = new ConcurrentHashMap<>();
}
