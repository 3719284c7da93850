/*
 * Writes debug messages at error level under one fixed tag. DEBUG is a compile-time true, so every
 * call logs.
 */
package klsj.adh.mi;

import android.util.Log;

public class Logger {

    private static final String TAG = "FakerAndroid";
    private static final boolean DEBUG = true;

    public static void log(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

}
