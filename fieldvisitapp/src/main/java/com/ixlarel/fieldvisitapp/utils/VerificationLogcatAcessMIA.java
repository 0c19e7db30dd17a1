/*
 * Forwards an error message to Android's Log.e only when BuildConfig.DEBUG is set, so release
 * builds log nothing.
 */
package com.ixlarel.fieldvisitapp.utils;

import android.util.Log;

import com.ixlarel.fieldvisitapp.BuildConfig;

public class VerificationLogcatAcessMIA {

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg);
        }
    }
}
