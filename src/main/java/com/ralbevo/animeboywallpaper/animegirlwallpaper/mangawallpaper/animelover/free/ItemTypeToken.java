package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free;

import com.google.gson.reflect.TypeToken;
import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.model.WallpaperDetail;

/** The Gson type of the profile that PrefsStore stores. */
class ItemTypeToken extends TypeToken<WallpaperDetail> {

    ItemTypeToken(PrefsStore prefsStore) {
    }
}
