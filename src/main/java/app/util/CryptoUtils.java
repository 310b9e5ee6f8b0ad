/*
 * Encrypts and decrypts strings with Triple DES (DESede/ECB) and AES (CBC), each taking or giving
 * Base64 text, and computes MD5 hex digests of strings and files. The DESede pair catches every
 * failure and returns an empty string. The AES pair returns null for an empty key (encryption also
 * for empty data) and lets cipher exceptions reach the caller. Both hash paths pass raw digest
 * bytes through toHex, which reads the lowercase hex table filled in the static initializer.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings("SpellCheckingInspection")
public class CryptoUtils {
    /**
     * Lowercase hex symbols indexed by nibble value 0 to 15, filled once by the static block below
     * before any method can run.
     */
    private static final char[] HEX_DIGITS;
    private static final String AES_ALGORITHM = "AES";
    private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String DESEDE_ALGORITHM = "DESede";
    private static final String DESEDE_TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    private static final String EMPTY = "";

    static {
        char[] array = new char[16];
        array[0] = '0';
        array[1] = '1';
        array[2] = '2';
        array[3] = '3';
        array[4] = '4';
        array[5] = '5';
        array[6] = '6';
        array[7] = '7';
        array[8] = '8';
        array[9] = '9';
        array[10] = 'a';
        array[11] = 'b';
        array[12] = 'c';
        array[13] = 'd';
        array[14] = 'e';
        array[15] = 'f';
        HEX_DIGITS = array;
    }

    /**
     * Writes two characters per byte, high nibble first, so the output is always twice the input
     * length and an empty array gives "". The mask after the unsigned shift keeps negative bytes
     * in range: byte -1 (0xFF) gives index 15 twice, "ff".
     */
    private static String toHex(byte[] buffer) {
        final StringBuilder sb = new StringBuilder();
        for (byte b : buffer) {
            sb.append(HEX_DIGITS[(b >>> 4) & 0xF]);
            sb.append(HEX_DIGITS[b & 0xF]);
        }
        return sb.toString();
    }

    /**
     * Uses the same fixed key literal as encryptDesWithDefaultKey, so output of one is accepted by
     * the other.
     */
    public static String decryptDesWithDefaultKey(String data) {
        return decryptDes(data, "YOUR_24_BYTE_DESEDE_KEY_");
    }

    /**
     * Base64-decodes data, decrypts in mode 2 (Cipher.DECRYPT_MODE) and builds the String with the
     * platform default charset. Empty data or key, malformed Base64, key bytes the provider
     * rejects and bad padding all end in "", with the exception only printed.
     */
    public static String decryptDes(String data, String key) {
        try {
            if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(key)) {
                final SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), DESEDE_ALGORITHM);
                final Cipher instance = Cipher.getInstance(DESEDE_TRANSFORMATION);
                instance.init(2, secretKeySpec);
                return new String(instance.doFinal(Base64.decode(data, 0)));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * The key bytes serve as both the AES key and the CBC IV. The IV must be 16 bytes, so only
     * keys encoding to exactly 16 bytes get past init; any other length throws. Unlike the DESede
     * methods, failures propagate to the caller. An empty key returns null before any cipher work.
     */
    public static String decryptAes(final String data, String key) throws Exception {
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            final Cipher instance = Cipher.getInstance(AES_TRANSFORMATION);
            instance.init(2, new SecretKeySpec(key.getBytes(), AES_ALGORITHM), new IvParameterSpec(key.getBytes()));
            return new String(instance.doFinal(Base64.decode(data, 0)));
        }
    }

    /**
     * Encrypts with the same fixed key literal that decryptDesWithDefaultKey uses.
     */
    public static String encryptDesWithDefaultKey(String data) {
        return encryptDes(data, "YOUR_24_BYTE_DESEDE_KEY_");
    }

    /**
     * UTF-8 bytes are padded to 8-byte blocks, so 5 plaintext bytes become 8 cipher bytes and 12
     * Base64 characters. Flag 0 is Base64.DEFAULT, whose output ends with a line break; decoding
     * accepts it. Mode 1 is Cipher.ENCRYPT_MODE. Any failure returns "".
     */
    public static String encryptDes(String data, String key) {
        try {
            if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(key)) {
                final SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), DESEDE_ALGORITHM);
                final Cipher instance = Cipher.getInstance(DESEDE_TRANSFORMATION);
                instance.init(1, secretKeySpec);
                return new String(Base64.encode(instance.doFinal(data.getBytes(StandardCharsets.UTF_8)), 0));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null for empty data or key; otherwise AES pads to 16-byte blocks, so a 5-byte
     * plaintext gives one 16-byte block and 24 Base64 characters. The same 16-byte key rule as
     * decryptAes applies, and exceptions propagate.
     */
    public static String encryptAes(final String data, final String key) throws Exception {
        if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(key)) {
            final Cipher instance = Cipher.getInstance(AES_TRANSFORMATION);
            instance.init(1, new SecretKeySpec(key.getBytes(), AES_ALGORITHM), new IvParameterSpec(key.getBytes()));
            return new String(Base64.encode(instance.doFinal(data.getBytes(StandardCharsets.UTF_8)), 0));
        } else {
            return null;
        }
    }

    /**
     * Hashes the whole array in one call; an algorithm name the platform lacks yields "" instead
     * of an exception.
     */
    private static String digest2(byte[] data, String algorithm) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            return toHex(messageDigest.digest(data));
        } catch (NoSuchAlgorithmException e) {
            return EMPTY;
        }
    }

    /**
     * Streams the file through MD5 in 1 KB chunks, so the whole file is never held in memory. A
     * null, missing or directory path and any open or read error all return "". Success gives 32
     * lowercase hex characters.
     */
    public static String md5File(File file) {
        if (file != null && file.exists() && !file.isDirectory()) {
            FileInputStream fileInputStream = null;
            try {
                final byte[] buffer = new byte[1024];
                final MessageDigest instance = MessageDigest.getInstance("MD5");
                fileInputStream = new FileInputStream(file);
                while (true) {
                    int length;
                    // read returns -1 only at end of stream. A short read fills only the first
                    // length bytes, hence update with an explicit length.
                    if ((length = fileInputStream.read(buffer)) == -1) {
                        break;
                    }
                    instance.update(buffer, 0, length);
                }
                return toHex(instance.digest());
            } catch (Exception e) {
                return EMPTY;
            } finally {
                // Runs on every exit path, including the success return. Close errors are ignored
                // so they cannot replace the result.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return EMPTY;
    }

    /**
     * String bytes use the platform default charset, not UTF-8 as in the encryption methods. A
     * null argument throws NullPointerException.
     */
    public static String md5(String data) {
        return digest2(data.getBytes(), "MD5");
    }

}
