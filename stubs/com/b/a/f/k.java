/*
 * Stand-in for the HTTP request queue behind RequestManager (obfuscated names of an HTTP library):
 * a request's parameters, in order; a key may repeat.
 */
package com.b.a.f;

import com.b.a.c_2;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class k {

    final List<Map.Entry<String, Object>> a = new ArrayList<>();

    public void a(String key, String value) {
        a.add(new AbstractMap.SimpleEntry<String, Object>(key, value));
    }

    public void a(String key, c_2 value) {
        a.add(new AbstractMap.SimpleEntry<String, Object>(key, value));
    }

    /** Whether any parameter is binary. */
    boolean b() {
        for (Map.Entry<String, Object> entry : a) {
            if (entry.getValue() instanceof c_2) {
                return true;
            }
        }
        return false;
    }
}
