package com.google.gson.impl;

import android.util.Base64;

/** The encoding of the values that PrefsStore stores: Base64, with android.util.Base64 flags. */
public class lc {

    /** Decodes text encoded by l. */
    public static byte[] k(String text, int flags) {
        return Base64.decode(text, flags);
    }

    /** Encodes bytes as text. */
    public static String l(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }
}
