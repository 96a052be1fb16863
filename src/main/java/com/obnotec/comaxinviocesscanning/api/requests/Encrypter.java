/*
 * Converts strings to and from Base64 text of AES-CBC ciphertext, using a key built into the
 * class. encrypt turns UTF-8 bytes into ciphertext and then Base64, and decrypt reverses those
 * steps. Both build a fresh Cipher through getCipher on each call, so no cipher state is shared
 * between calls. Both catch every exception, print the stack trace and return an empty string.
 */
package com.obnotec.comaxinviocesscanning.api.requests;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encrypter {

    public static String encrypt(String inputText) {

        // Null input gives null here, while decrypt maps null to an empty string.
        if (inputText == null) {
            return null;
        }
        try {

            byte[] plainBytes = inputText.getBytes("UTF-8");
            Cipher cipher = getCipher(true);
            byte[] encrypted = cipher.doFinal(plainBytes);
            // With PKCS7 padding, a 5-byte input becomes one 16-byte block and a 16-byte input
            // becomes 32 bytes, which is 44 Base64 characters. DEFAULT also adds a trailing
            // newline and breaks lines every 76 characters; decrypt's DEFAULT decode accepts that.
            return new String(Base64.encode(encrypted, Base64.DEFAULT),"UTF-8");
        }
        catch(Exception e) {
            e.printStackTrace();
            // An empty input still encrypts to one padded block, so an empty result here means
            // only that encryption failed.
            return "";
        }
    }

    public static String decrypt(String inputText) {
        if (inputText == null || inputText.isEmpty()) {
            return "";
        }

        try {
            // Base64 is decoded first and then decrypted; malformed Base64 or bad padding ends in
            // the catch and returns an empty string.
            byte[] plainBytes = Base64.decode(inputText.getBytes("UTF-8"), Base64.DEFAULT);
            Cipher cipher = getCipher(false);
            byte[] encrypted = cipher.doFinal(plainBytes);
            // The bytes become text with the platform default charset, which is UTF-8 on Android
            // and matches the encoding used by encrypt.
            return new String(encrypted);
        }
        catch(Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Get the object to allow for cryptographic operations (encrypt/ decrypt)
     */
    private static Cipher getCipher(boolean encrypt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, UnsupportedEncodingException {
        // CBC is used and the padding from PKCS5 and 7 is combined into the identifier "PKCS7Padding"
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        // AES accepts only 16, 24 or 32 key bytes, so the UTF-8 byte length of this literal sets
        // the key size.
        byte[] keyStart = "YOUR_AES_KEY_16B".getBytes("UTF-8");

        SecretKeySpec skeySpec = new SecretKeySpec(keyStart, "AES");

        // A fixed all-zero IV is used in both directions
        if (encrypt) {
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[16]));
        }
        else {
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[16]));
        }
        return cipher;
    }
}
