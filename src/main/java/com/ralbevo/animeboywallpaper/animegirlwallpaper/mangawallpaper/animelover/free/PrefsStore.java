package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.model.Category;
import com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free.model.WallpaperDetail;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

public class PrefsStore {

    public static final String sharedKey;
    @SuppressLint("StaticFieldLeak")
    private static PrefsStore instance;
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    public static int flag;
    private static String prefsName;
    private static String profileKey;
    private static String entryKey;
    private static String pageIndexKey;
    private static String limitKey;
    private static String enabledKey;
    private static String classNameKey;
    private static String cacheKey;
    private static String statusKey;
    public static String frequencyKey;
    private static String statKey;
    private static final String[] keys;

    // Decodes the key table: each chunk is XOR-ed with a repeating 7-value mask
    static {
        String[] decoded = new String[24];
        char length = '\u0010';
        String source = "";
        int position = -1;
        int count = 0;
        int limit = 298;

        outer:
        while (true) {

            int start = position + 1;
            String chunk = source.substring(start, start + length);
            int pass = -1;

            while (true) {

                char[] c = chunk.toCharArray();

                for (int j = 0; c.length > j; j++) {

                    char c2 = c[j];
                    int mask;

                    switch (j % 7) {
                        case 0:
                            mask = 75;
                            break;

                        case 1:
                            mask = 36;
                            break;

                        case 2:
                            mask = 35;
                            break;

                        case 3:
                            mask = 86;
                            break;

                        case 4:
                            mask = 5;
                            break;

                        case 5:
                            mask = 84;
                            break;

                        default:
                            mask = 74;
                    }

                    c[j] = ((char) (mask ^ c2));
                }

                String value = new String(c).intern();
                int next;

                if (pass != 0) {

                    decoded[count++] = value;
                    position = start + length;

                    if (position < limit) {

                        length = source.charAt(position);
                        break;
                    }

                    limit = 34;
                    source = "";
                    next = -1;
                    length = '\u000e';

                } else {

                    decoded[count++] = value;
                    next = start + length;

                    if (next >= limit) {

                        break outer;
                    }

                    length = source.charAt(next);
                }

                start = next + 1;
                chunk = source.substring(start, start + length);
                pass = 0;
            }
        }

        keys = decoded;
        sharedKey = keys[21];
        prefsName = keys[17];
        profileKey = keys[14];
        entryKey = keys[19];
        pageIndexKey = keys[0];
        limitKey = keys[13];
        enabledKey = keys[3];
        classNameKey = keys[6];
        statusKey = keys[23];
        cacheKey = keys[7];
        frequencyKey = keys[9];
        statKey = keys[12];
    }

    private PrefsStore(Context context) {
        PrefsStore.context = context;
        prefsName = CipherUtil.sha1Hex(CipherUtil.packageHashPrefsName(context));
        profileKey = CipherUtil.sha1Hex(CipherUtil.packageHashProfile(context));
        entryKey = CipherUtil.sha1Hex(CipherUtil.packageHashEntry(context));
        pageIndexKey = CipherUtil.sha1Hex(CipherUtil.packageHashPageIndex(context));
        limitKey = CipherUtil.sha1Hex(CipherUtil.packageHashLimit(context));
        enabledKey = CipherUtil.sha1Hex(CipherUtil.packageHashEnabled(context));
        classNameKey = CipherUtil.sha1Hex(CipherUtil.packageHashClassName(context));
        statusKey = CipherUtil.sha1Hex(CipherUtil.packageHashStatus(context));
        cacheKey = CipherUtil.sha1Hex(CipherUtil.packageHashCache(context));
    }

    static PrefsStore getInstance(Context context) {
        if (instance == null)
            instance = new PrefsStore(context);
        return instance;
    }

    public WallpaperDetail loadProfile() {

        WallpaperDetail profile = null;

        try {

            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String res = pref.getString(profileKey, null);

            if (res != null && !res.equalsIgnoreCase("")) {

                res = new String(Base64.decode(res, Base64.NO_PADDING));
                Gson gson = new Gson();
                Type type = new TypeToken<WallpaperDetail>() {}.getType();
                profile = gson.fromJson(res, type);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return profile;
    }

    void setPageIndex(int pageIndex) {
        try {

            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(pageIndexKey, pageIndex);
            editor.apply();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void saveProfile(WallpaperDetail profile, boolean increaseCount) {

        try {

            if (increaseCount) {

                WallpaperDetail profile1 = loadProfile();

                if (profile1 != null) {
                    profile.copyFrom(profile1);
                }
            }

            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            Gson gson = new Gson();

            String res = gson.toJson(profile);
            res = Base64.encodeToString(res.getBytes(), Base64.NO_PADDING);
            editor.putString(profileKey, res);
            editor.apply();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void saveText(String entries) {
        try {

            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            if (entries != null) {

                entries = Base64.encodeToString(entries.getBytes(), Base64.NO_PADDING);
            } else {
                entries = "";
            }

            editor.putString(CipherUtil.packageKey(context, keys[8]), entries);
            editor.apply();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void recordEntry(String link, String name, String thumbnail, String description) {

        try {

            Gson gson = new Gson();
            ArrayList<Category> entryList = loadEntries();

            Category entry;

            boolean skipAdding = false;

            for (Iterator<Category> j = entryList.iterator(); j.hasNext(); ) {
                entry = j.next();

                if (entry.getName().equals(name) && entry.getThumbnail().equals(thumbnail) && entry.getLink().equals(link) && entry.getDescription().equalsIgnoreCase(description)) {

                    entry.setCount(entry.getCount() + 1);
                    skipAdding = true;

                    if (flag == 0)
                        break;
                }

                if (flag != 0)
                    break;
            }

            if (!skipAdding)
                entryList.add(new Category(name, thumbnail, 1, link, description));

            saveText(gson.toJson(entryList));

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void mergeEntries(ArrayList<Category> entryList) {

        if (entryList != null) {

            try {

                ArrayList<Category> currentList = loadEntries();

                for (Iterator<Category> j2 = currentList.iterator(); j2.hasNext(); ) {

                    Category entry2 = j2.next();

                    for (Iterator<Category> j3 = entryList.iterator(); j3.hasNext(); ) {

                        Category entry3 = j3.next();

                        if (entry2.getThumbnail() == null || entry3 == null) {

                            if (flag != 0)
                                break;
                            continue;
                        }

                        if (entry2.getName().equals(entry3.getName()) && entry2.getThumbnail().equals(entry3.getThumbnail()) && entry2.getDescription().equalsIgnoreCase(entry3.getDescription()) && entry2.getLink().equalsIgnoreCase(entry3.getLink())) {

                            if (entry2.getCount() >= entry3.getCount()) {

                                int count = entry2.getCount() - entry3.getCount();

                                if (count <= 0) {

                                    j2.remove();

                                } else {

                                    entry2.setCount(count);

                                    if (flag != 0) {

                                        j2.remove();
                                    }
                                }
                            }

                            break;
                        }

                        if (flag != 0)
                            break;
                    }

                    if (flag != 0)
                        break;
                }

                Gson gson = new Gson();
                String res = gson.toJson(currentList);
                saveText(res);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    void setEnabled(boolean enabled) {
        try {

            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(enabledKey, enabled);
            editor.apply();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    void setLimit(int limit) {
        try {

            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(limitKey, limit);
            editor.apply();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    void saveClassName(Context context) {
        try {

            String className = context.getClass().getCanonicalName();
            SharedPreferences pref = PrefsStore.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            if (className != null) {
                className = Base64.encodeToString(className.getBytes(), Base64.NO_PADDING);
            }

            editor.putString(classNameKey, className);
            editor.apply();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    int getPageIndex() {

        int pageIndex = 0;

        try {

            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            pageIndex = pref.getInt(pageIndexKey, 0);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return pageIndex;
    }

    int getLimit() {

        int limit = 0;

        try {

            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            limit = pref.getInt(limitKey, 0);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return limit;
    }

    public ArrayList<Category> loadEntries() {

        ArrayList<Category> entryList = null;

        try {

            Gson gson = new Gson();
            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String res = pref.getString(CipherUtil.packageKey(context, keys[8]), "");
            String entries = null;

            if (!"".equals(res)) {

                entries = new String(Base64.decode(res, Base64.NO_PADDING));
            }

            Type type = new TypeToken<ArrayList<Category>>() {}.getType();

            if (entries != null && !entries.equalsIgnoreCase("")) {

                entryList = gson.fromJson(entries, type);
            }

            if (entryList == null) {

                entryList = new ArrayList<>();
            }

        } catch (JsonSyntaxException e) {

            e.printStackTrace();
        }

        return entryList;
    }

    String getSavedClassName() {

        String className = "";

        try {

            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String res = pref.getString(classNameKey, "");

            if (!res.equalsIgnoreCase("")) {

                className = new String(Base64.decode(res, Base64.NO_PADDING));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return className;
    }

    public boolean getEnabled() {

        boolean enabled = false;

        try {

            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            enabled = pref.getBoolean(enabledKey, false);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return enabled;
    }

    public void saveToken(String token) {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        token = Base64.encodeToString(token.getBytes(), Base64.NO_PADDING);

        editor.putString(CipherUtil.packageKey(context, keys[18]), token);
        editor.apply();
    }

    public String getToken() {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String res = pref.getString(CipherUtil.packageKey(context, keys[18]), "");

        if ("".equals(res)) {

            return "";

        } else {

            return new String(Base64.decode(res, Base64.NO_PADDING));
        }
    }

    public String getName() {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return pref.getString(CipherUtil.packageKey(context, keys[10]), "");
    }

    public void setName(String name) {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(CipherUtil.packageKey(context, keys[10]), name);
        editor.apply();
    }

    public int getDelay() {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return pref.getInt(CipherUtil.packageKey(context, keys[11]), 600);
    }

    public void setDelay(int delay) {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(CipherUtil.packageKey(context, keys[11]), delay);
        editor.apply();
    }

    public int getSize() {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return pref.getInt(CipherUtil.packageKey(context, keys[16]), 0);
    }

    public void setSize(int size) {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(CipherUtil.packageKey(context, keys[16]), size);
        editor.apply();
    }

    public int getTimeout() {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return pref.getInt(CipherUtil.packageKey(context, keys[15]), -1);
    }

    public void setTimeout(int timeout) {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(CipherUtil.packageKey(context, keys[15]), timeout);
        editor.apply();
    }

    public int getMaxPages() {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return pref.getInt(CipherUtil.packageKey(context, keys[1]), -1);
    }

    public void setMaxPages(int pages) {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(CipherUtil.packageKey(context, keys[1]), pages);
        editor.apply();
    }

    public int getOffset() {

        int offset = 0;

        try {

            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            offset = pref.getInt(CipherUtil.packageKey(context, keys[4]), 0);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return offset;
    }

    public void setOffset(int offset) {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(CipherUtil.packageKey(context, keys[4]), offset);
        editor.apply();
    }

    public int getCount() {

        int count = 0;

        try {

            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            count = pref.getInt(CipherUtil.packageKey(context, keys[5]), 0);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return count;
    }

    public void setCount(int count) {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(CipherUtil.packageKey(context, keys[5]), count);
        editor.apply();
    }

    public int getScore() {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return pref.getInt(CipherUtil.packageKey(context, keys[20]), 0);
    }

    public void setScore(int score) {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(CipherUtil.packageKey(context, keys[20]), score);
        editor.apply();
    }

    public int getRank() {

        int rank = 0;

        try {

            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            rank = pref.getInt(CipherUtil.packageKey(context, keys[22]), 0);

        } catch (Exception e) {

            e.printStackTrace();
        }
        return rank;
    }

    public String getTitle() {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String res = pref.getString(CipherUtil.packageKey(context, keys[2]), "");

        if (res.equals("")) {

            return "";

        } else {

            return new String(Base64.decode(res, Base64.NO_PADDING));
        }
    }

    public void setTitle(String title) {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        title = Base64.encodeToString(title.getBytes(), Base64.NO_PADDING);
        editor.putString(CipherUtil.packageKey(context, keys[2]), title);
        editor.apply();
    }

    public int getStat() {

        int stat = 0;

        try {

            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            stat = pref.getInt(CipherUtil.packageKey(context, statKey), 0);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return stat;
    }

    public void setStat(int stat) {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(CipherUtil.packageKey(context, statKey), stat);
        editor.apply();
    }

    public int getFrequency() {

        int frequency = 0;

        try {

            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            frequency = pref.getInt(CipherUtil.packageKey(context, frequencyKey), 0);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return frequency;
    }

    public void setFrequency(int frequency) {

        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(CipherUtil.packageKey(context, frequencyKey), frequency);
        editor.apply();
    }
}
