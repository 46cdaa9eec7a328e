/*
 * Static helpers that turn a string into encoded AES ciphertext and back. Both use one shared key,
 * algorithm and cipher name, held in public mutable fields. encrypt and decrypt undo each other
 * only while those fields stay the same between the two calls.
 */
package com.alrezo.back3d;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.catalog.ByteCodec;
import app.catalog.CrashReporter;

public class Crypto {
    /**
     * The key is built from this string's bytes in the default charset, so that byte length must
     * be a valid AES key size (16, 24 or 32).
     */
    public static String secretKey = "YOUR_AES_KEY_16B";
    public static String keyAlgorithm = "AES";
    /**
     * Passed to Cipher.getInstance as a bare algorithm name, so mode and padding are the
     * provider's defaults.
     */
    public static String cipherName = "AES";

    public static String decrypt(final String input) {
        byte[] result1 = null;
        try {
            final byte[] key = secretKey.getBytes();
            final SecretKeySpec keySpec = new SecretKeySpec(key, keyAlgorithm);
            final Cipher cipher = Cipher.getInstance(cipherName);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // ByteCodec turns the text back into ciphertext bytes, the reverse of the last step in
            // encrypt.
            result1 = ByteCodec.decodeBytes(input);
            result1 = cipher.doFinal(result1);
        } catch (final Exception exception) {
            exception.printStackTrace();
            result1 = null;
        }
        try {
            // A failed decryption leaves result1 null, and this constructor then throws. The catch
            // reports that exception and the method returns null.
            return new String(result1, StandardCharsets.UTF_8);
        } catch (final Exception exception) {
            exception.printStackTrace();
            CrashReporter.getInstance().recordException(exception);
        }
        return null;
    }
    public static String encrypt(final String input) {
        byte[] result = null;
        try {
            final byte[] key = secretKey.getBytes();
            final SecretKeySpec keySpec = new SecretKeySpec(key, keyAlgorithm);
            final Cipher cipher = Cipher.getInstance(cipherName);
            // 1 is the value of Cipher.ENCRYPT_MODE.
            cipher.init(1, keySpec);
            result = cipher.doFinal(input.getBytes(StandardCharsets.UTF_8));
        }
        catch (final Exception exception) {
            exception.printStackTrace();
        }
        try {
            // The cipher bytes are turned into text by ByteCodec. If the cipher step failed,
            // result is still null here.
            return ByteCodec.encodeBytes(result);
        }
        catch (final Exception exception) {
            exception.printStackTrace();
            CrashReporter.getInstance().recordException(exception);
        }
        return null;
    }
}
