/*
 * encrypt returns the 16-byte IV followed by the ciphertext, and decrypt splits that layout apart
 * again. The key is the first 16 bytes of the passphrase's SHA-256, so the same passphrase always
 * gives the same key. The byte and string helpers convert with UTF-8.
 */
package scm.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of short values (stored tokens) under a key derived from a passphrase. Each
 * encrypted value starts with its own random 16-byte IV.
 */
public final class StringCipher {

  /**
   * PKCS5 padding rounds the ciphertext up to the next multiple of 16: 20 input bytes become 32,
   * or 48 bytes with the IV in front.
   */
  private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
  private static final int IV_LENGTH = 16;

  public static byte[] stringToBytes(String value) {
    return value.getBytes(StandardCharsets.UTF_8);
  }

  public static String bytesToString(byte[] bytes) {
    return new String(bytes, StandardCharsets.UTF_8);
  }

  /** A 128-bit AES key: the first 16 bytes of the passphrase's SHA-256. */
  public static SecretKey createKey(String passphrase) throws GeneralSecurityException {
    byte[] digest = MessageDigest.getInstance("SHA-256").digest(stringToBytes(passphrase));
    return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
  }

  public static byte[] encrypt(byte[] data, SecretKey key) throws GeneralSecurityException {
    byte[] iv = new byte[IV_LENGTH];
    // A fresh IV for every call, so encrypting the same value twice gives different bytes.
    new SecureRandom().nextBytes(iv);
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
    byte[] body = cipher.doFinal(data);
    // copyOf grows the IV array to the full length, leaving room for the body after the IV.
    byte[] result = Arrays.copyOf(iv, IV_LENGTH + body.length);
    System.arraycopy(body, 0, result, IV_LENGTH, body.length);
    return result;
  }

  public static byte[] decrypt(byte[] data, SecretKey key) throws GeneralSecurityException {
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    // Input shorter than 16 bytes makes IvParameterSpec throw IllegalArgumentException. A wrong
    // key or altered bytes usually fail in doFinal with BadPaddingException.
    cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
    return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
  }
}
