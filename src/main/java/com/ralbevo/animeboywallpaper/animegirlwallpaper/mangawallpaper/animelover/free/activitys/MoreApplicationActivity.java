/*
 * Opens whatever app handles the URI in the link_more_apps string, then finishes at once so this
 * activity leaves nothing on screen or on the back stack.
 */
package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.R;

/** Opens the app store's search for the maker's other apps, then closes. */
public class MoreApplicationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_more_apps))));
        // No layout is set, and finishing inside onCreate ends the activity before it is ever
        // shown.
        finish();
    }
}
