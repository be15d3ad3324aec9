package com.debug.log;

import android.util.Log;

/**
 * Stand-in for a small debug-log helper (library not identified, not served here): writes the text
 * to the debug log.
 */
public class DebugLog {
    public static void print(String text) {
        Log.d("DebugLog", String.valueOf(text));
    }
}
