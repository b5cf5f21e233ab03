/*
 * Turns the app's package name plus fixed suffixes into short hex tags, and encrypts or decrypts
 * text to and from Base64 with a key cut from a hex digest. A static initializer builds
 * lookupStrings once, when the class loads. Every other method reads that table to get its digest
 * algorithm, key algorithm, cipher transformation, log prefix and hash suffixes. digestHex is the
 * shared core: the package-hash methods, sha1Hex, encrypt, decrypt and packageKey all call it and
 * then take a 6- or 16-character prefix of its hex output.
 */
package com.ralbevo.animeboywallpaper.animegirlwallpaper.mangawallpaper.animelover.free;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// Encrypts and decrypts strings with keys derived from hex digests.
// The API provided:
// - encrypt(String data, String key) -> Base64 string
// - decrypt(String data, String key) -> plain text
// - packageKey(Context, String name) -> 16 char key derived from the package name
class CipherUtil {
    /**
     * Holds 13 slots that the static block fills in order. Callers pick entries by fixed index: 3
     * names the MessageDigest algorithm, 2 the SecretKeySpec algorithm, 7 the Cipher
     * transformation and 10 the decrypt log prefix; the others are hash suffixes.
     */
    private static final String[] lookupStrings;

    static {
        // Decodes the lookup table from two packed strings of length-prefixed tokens
        String[] lookupIndex = new String[13];
        String stringData = "";
        // dataCount is the length of the packed string being read. tokenSize starts at 3 for the
        // first token, and each later size is read from the character that follows the previous
        // token. readIndex points at that length character, so it starts at -1.
        int dataCount = 59;
        int tokenSize = 3; // Default token size = 3
        int readIndex = -1;
        int storeIndex = 0;
        boolean secondPart = false;
        while (true) {
            // Get next Token (label)
            int startIndex = readIndex + 1;
            // A token begins one character past its length character, which is why startIndex is
            // readIndex + 1.
            String labelText = stringData.substring(startIndex, startIndex + tokenSize);

            // Process Data
            char[] charArray = labelText.toCharArray();
            for (int index = 0; index < charArray.length; index++) {
                char charValue = charArray[index];
                // Each character is XORed with one of seven constants, chosen by its position
                // inside the token. Because index restarts at 0 for every token, every token uses
                // the same pattern.
                switch (index % 7) {
                    case 0:
                        charValue ^= 27;
                        break;
                    case 1:
                        charValue ^= 90;
                        break;
                    case 2:
                        charValue ^= 50;
                        break;
                    case 3:
                        charValue ^= 96;
                        break;
                    case 4:
                        charValue ^= 8;
                        break;
                    case 5:
                        charValue ^= 58;
                        break;
                    default:
                        charValue ^= 100;
                }
                charArray[index] = charValue;
            }

            // storeIndex keeps counting across both packed strings, so together they may hold at
            // most 13 tokens or this store goes out of bounds. Interning makes equal entries share
            // one instance.
            lookupIndex[storeIndex++] = new String(charArray).intern();

            readIndex = startIndex + tokenSize;
            if (readIndex < dataCount) {
                // The character is widened to int and used as the next token's length.
                tokenSize = stringData.charAt(readIndex);
                continue;
            }
            // Once the first string runs out, state resets to read the second one, of length 7.
            // After the second runs out, the loop ends.
            if (secondPart) {
                break;
            }
            // Continue with the second packed string
            secondPart = true;
            dataCount = 7;
            stringData = "";
            readIndex = -1;
            tokenSize = 3;
        }

        lookupStrings = lookupIndex;
    }

    // returns first 6 chars of the hex digest of packageName + a lookup string
    static String packageHashPrefsName(Context context) {
        return digestHex(context.getPackageName() + lookupStrings[11]).substring(0, 6);
    }

    /**
     * Each packageHash method follows the same pattern and differs only in the table index it
     * appends, here 4. Six hex characters carry 24 bits of the digest.
     */
    static String packageHashEntry(Context context) {
        return digestHex(context.getPackageName() + lookupStrings[4]).substring(0, 6);
    }

    static String packageHashPageIndex(Context context) {
        return digestHex(context.getPackageName() + lookupStrings[5]).substring(0, 6);
    }

    static String packageHashProfile(Context context) {
        return digestHex(context.getPackageName() + lookupStrings[6]).substring(0, 6);
    }

    static String packageHashEnabled(Context context) {
        return digestHex(context.getPackageName() + lookupStrings[0]).substring(0, 6);
    }

    static String packageHashClassName(Context context) {
        return digestHex(context.getPackageName() + lookupStrings[1]).substring(0, 6);
    }

    static String packageHashStatus(Context context) {
        return digestHex(context.getPackageName() + lookupStrings[9]).substring(0, 6);
    }

    static String packageHashCache(Context context) {
        return digestHex(context.getPackageName() + lookupStrings[8]).substring(0, 6);
    }

    static String packageHashLimit(Context context) {
        return digestHex(context.getPackageName() + lookupStrings[12]).substring(0, 6);
    }

    /**
     * This only delegates. The algorithm comes from lookupStrings[3], not from the method name.
     */
    static String sha1Hex(String text) {
        return digestHex(text);
    }

    // hex string of the message digest of the given text
    static String digestHex(String element) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(lookupStrings[3]);
            // getBytes() uses the platform default charset, so the same text gives the same digest
            // only under the same encoding.
            messageDigest.update(element.getBytes());
            byte[] digestBytes = messageDigest.digest();
            StringBuilder hexBuilder = new StringBuilder();
            int length = digestBytes.length;
            int i = 0;
            while (i < length) {
                byte value = digestBytes[i];
                // Masking with 0xff turns the signed byte into 0..255. For example, byte -1 gives
                // "ff" and byte 10 gives "a".
                StringBuilder hexByte = new StringBuilder(Integer.toHexString(value & 0xff));
                while (hexByte.length() < 2) {
                    hexByte.insert(0, "");
                    if (PrefsStore.flag != 0) {
                        break;
                    }
                }
                hexBuilder.append(hexByte);
                i++;
                // If PrefsStore.flag is non-zero, only the first byte is converted and the result
                // is cut short.
                if (PrefsStore.flag != 0) {
                    break;
                }
            }
            return hexBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns an empty string when the named algorithm is not available.
            return "";
        }
    }

    public static String encrypt(String data, String SALT_KEY) {
        try {
            // The key is the first 16 hex characters of the digest of SALT_KEY. As ASCII bytes
            // this gives SecretKeySpec 16 bytes of key material. decrypt derives the key the same
            // way, so both sides must use the same SALT_KEY.
            String key = digestHex(SALT_KEY).substring(0, 16);
            byte[] encryptedData = null;
            try {
                SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), lookupStrings[2]);
                Cipher cipher = Cipher.getInstance(lookupStrings[7]);
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                // If any cipher step throws, encryptedData stays null. Base64.encodeToString then
                // fails, and the outer catch logs the error and returns "".
                encryptedData = cipher.doFinal(data.getBytes());
            } catch (Exception e) {
            }
            // NO_WRAP keeps the output on a single line, which matches the flag that decrypt
            // passes to Base64.decode.
            return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getInstance().log(ex.getMessage());
            return "";
        }
    }

    public static String decrypt(String data, String SALT_KEY) {
        if (data == null) {
            return "";
        }
        try {
            // The key is derived exactly as in encrypt, without the package name. That is unlike
            // packageKey.
            String key = digestHex(SALT_KEY).substring(0, 16);
            byte[] encryptedData = null;
            try {
                SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), lookupStrings[2]);
                Cipher cipher = Cipher.getInstance(lookupStrings[7]);
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                encryptedData = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
            } catch (Exception e) {
                // A failed decrypt is logged with the lookupStrings[10] prefix and leaves
                // encryptedData null. new String(null) then throws, and the catch below returns
                // "".
                Logger.getInstance().log(lookupStrings[10] + e.getMessage());
            }
            try {
                return new String(encryptedData);
            } catch (Exception ex) {
                return "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // null comes back only when key derivation itself throws, for example when digestHex
            // returns fewer than 16 characters. Input that is null or fails to decrypt returns "".
            return null;
        }
    }

    /**
     * Mixes the package name into the digest input, so the same SALT_KEY gives a different
     * 16-character key for each application id.
     */
    public static String packageKey(Context ctx, String SALT_KEY) {
        return digestHex(ctx.getPackageName() + SALT_KEY).substring(0, 16);
    }

}
