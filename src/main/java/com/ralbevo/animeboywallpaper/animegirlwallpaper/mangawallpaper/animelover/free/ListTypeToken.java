package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free;

import com.google.gson.reflect.TypeToken;
import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.model.Category;

import java.util.ArrayList;

/** The Gson type of the entry list that PrefsStore stores. */
class ListTypeToken extends TypeToken<ArrayList<Category>> {

    ListTypeToken(PrefsStore prefsStore) {
    }
}
