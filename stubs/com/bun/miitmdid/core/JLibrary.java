/*
 * Stand-in for the MSA device-id SDK's loader. The SDK itself (a native library that asks the
 * phone maker's services) can't run here; there is nothing to load.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
