/*
 * Symmetric DES helper. encrypt turns UTF-8 text into Base64 ciphertext without line breaks, and
 * decrypt reverses that. Both go through crypt using ECB mode and PKCS5 padding. Any cipher or key
 * failure surfaces as an IllegalStateException.
 */
package com.a8.fingerfun.lrsas.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加解密，密钥取key的前8个字节，密文为Base64文字。
 */
public class DES {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String data, String key) {
        return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, data.getBytes(UTF8), key), Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) {
        return new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.NO_WRAP), key), UTF8);
    }

    private static byte[] crypt(int mode, byte[] input, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            byte[] keyBytes = new byte[8];
            byte[] given = key.getBytes(UTF8);
            // The key is always 8 bytes. Longer keys are cut to their first 8 UTF-8 bytes, and a
            // 5-byte key fills bytes 0 to 4 and leaves 5 to 7 as zero.
            System.arraycopy(given, 0, keyBytes, 0, Math.min(8, given.length));
            cipher.init(mode, new SecretKeySpec(keyBytes, "DES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalStateException("DES failed", e);
        }
    }
}
