/*
 * Wraps a named private SharedPreferences so that each string value is stored as Base64 of a fresh
 * random 16-byte IV followed by the AES/CBC ciphertext, under a key that is the SHA-256 digest of
 * the secure key text. put encrypts the value, or removes the entry on null, and getString
 * reverses this. Both pass the name through toKey, so reads and writes must use the same
 * encryptKeys setting to find an entry.
 */
package com.torvavo.justori.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences whose values are stored AES-encrypted under a key made from the secure key
 * given; with encryptKeys the key names are stored as digests too. Used for the guest flag
 * "gest_user" in "my-preferences".
 */
public class SecurePreferences {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final SharedPreferences preferences;
    private final SecretKeySpec key;
    private final boolean encryptKeys;

    public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // SHA-256 yields 32 bytes, so the key is AES-256 whatever the length of the secure key
        // text.
        this.key = new SecretKeySpec(digest(secureKey.getBytes(StandardCharsets.UTF_8)), "AES");
        this.encryptKeys = encryptKeys;
    }

    public void put(String key, String value) {
        if (value == null) {
            preferences.edit().remove(toKey(key)).commit();
        } else {
            preferences.edit().putString(toKey(key), encrypt(value)).commit();
        }
    }

    /** Null when nothing is stored under the key. */
    public String getString(String key) {
        String stored = preferences.getString(toKey(key), null);
        return stored == null ? null : decrypt(stored);
    }

    private String toKey(String key) {
        // Hashing turns every name into a 44-character Base64 string, and the same name always
        // gives the same digest, so lookups still find the entry.
        return encryptKeys ? Base64.encodeToString(digest(key.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP) : key;
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // The IV goes in front of the ciphertext because decrypt reads the first 16 bytes back
            // as the IV. For example, a 5-byte value pads to one 16-byte block, giving 32 bytes
            // and 44 Base64 characters.
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String stored) {
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
            // A wrong key or altered data usually fails the padding check in doFinal, which
            // surfaces as IllegalStateException rather than null.
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
