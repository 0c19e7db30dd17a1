/*
 * Writes an error-level line through android.util.Log, but only when BuildConfig.DEBUG is true.
 */
package com.ixlarel.rmmobapp.utils;

import android.util.Log;

import com.ixlarel.rmmobapp.BuildConfig;

public class VerificationLogcatAcessMIA {

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg);
        }
    }
}
