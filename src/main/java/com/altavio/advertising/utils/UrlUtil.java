/*
 * Upgrades a plain http address to https by replacing only its leading scheme.
 */
package com.altavio.advertising.utils;

public final class UrlUtil {

    /**
     * An ad address is loaded over https: "http://" becomes "https://", anything else is kept.
     */
    public static String toSecureUrl(String url) {
        if (url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }
}
