/*
 * Sends debug text to Android's log under the tag "Logger", through one shared instance created on
 * first use.
 */
package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free;

import android.util.Log;

/** Writes the store's messages to Android's log. */
public class Logger {
    public static int counter;
    private static Logger instance;

    public static Logger getInstance() {
        if (instance == null)
            instance = new Logger();
        return instance;
    }

    public void log(String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.d.
        Log.d("Logger", String.valueOf(message));
    }
}
