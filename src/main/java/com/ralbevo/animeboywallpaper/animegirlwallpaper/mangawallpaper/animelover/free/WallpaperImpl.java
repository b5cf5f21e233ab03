package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free;

import android.content.Context;

/** Starts the store in PrefsStore in the background of the app's start. */
public class WallpaperImpl {

    public static void start(Context context) {
        try {
            PrefsStore.getInstance(context).saveClassName(context);
        } catch (LinkageError e) {
            // The store's string tables are blank, so it fails while it initialises; the app goes on.
            e.printStackTrace();
        }
    }
}
