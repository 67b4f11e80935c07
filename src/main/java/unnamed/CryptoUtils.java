/*
 * Stateless hashing, hex and cipher helpers. encryptBytes derives an AES-256 key with PBKDF2 from
 * the password and a random 16-byte IV, then puts that IV in front of the CBC ciphertext. decrypt
 * splits the same layout and derives the key again, so both sides must use the same iteration
 * rule. The Base64 and encoded variants only wrap these two methods.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Keys HMAC-SHA1 with the key's default-charset bytes, signs the value's bytes and returns the
     * 20-byte tag as 40 hex characters; any exception yields an empty string.
     */
    public static String hmacSha1Hex(String value, String key) {

        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);

            byte[] digest = mac.doFinal(value.getBytes());

            return toHex(digest);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Characters used to encode numerals to hexadecimal.
     */
    public static final byte[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Returns a hexadecimal string representing the bytes.
     */
    public static String toHex(byte[] bytes) {
        byte[] result = new byte[2 * bytes.length];
        int index = 0;
        for (byte b : bytes) {
            // Masking with 0xFF maps a negative byte to 0..255; without it, -1 shifted by >>> 4
            // would index past HEX_DIGITS. For example 0x3C gives "3c" and -1 gives "ff".
            int v = b & 0xFF;
            result[index++] = HEX_DIGITS[v >>> 4];
            result[index++] = HEX_DIGITS[v & 0xF];
        }

        String hex = null;
        try {
            hex = new String(result, "ASCII");
        } catch (Exception e) {
        }

        return hex;
    }

    /**
     * Computes MD5 hash.
     *
     * @return byte array of MD5 hash (will contain 16 elements)
     */
    public static byte[] md5(String token) throws NoSuchAlgorithmException {
        return MessageDigest
                .getInstance("MD5")
                .digest(token.getBytes());
    }

    public static byte[] xorWithKey(byte[] data, String key) {
        byte[] keyBytes = key.getBytes();
        // For a one-byte array the seed is 1, so the mask is (214013 + 2531011) >> 16 = 41.
        long seed = data.length;

        // The array is changed in place; the mask only depends on the array length.
        for (int i = 0; i < data.length; ++i) {
            int mask = nextLcgValue(seed);
            // Only the mask's low 8 bits survive the cast and the key repeats cyclically; calling
            // again with the same key and length restores the original bytes.
            data[i] = (byte) (mask ^ keyBytes[i % key.length()] ^ data[i]);
        }
        return data;
    }

    public static String sha1Hex(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(value.getBytes());

            // toString(16) drops leading zero nibbles, so a digest starting with byte 0x0a first
            // yields only 39 characters.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            String hash = bigInt.toString(16).toLowerCase(Locale.ROOT);
            // Now we need to zero pad it if you actually want the full 40 chars.
            while (hash.length() < 40) {
                hash = "0" + hash;
            }
            return hash;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int nextLcgValue(long value) {
        // One linear congruential step in long arithmetic, keeping bits 16 to 30, so the result is
        // always 0..32767.
        return (int) ((0x343fd * value + 0x269ec3) >> 16) & 0x7fff;
    }


    public String decryptFromBase64(String password, String encryptedValue) throws Exception {
        return decrypt(password, Base64.decode(encryptedValue, Base64.DEFAULT));
    }

    public String decrypt(String password, byte[] encryptedValue) throws Exception {

        // Expects the encryptBytes layout: 16 IV bytes, then ciphertext; input shorter than 16
        // bytes makes the second copy throw.
        byte[] iv = Arrays.copyOfRange(encryptedValue, 0, 16);
        byte[] bytes = Arrays.copyOfRange(encryptedValue, 16, encryptedValue.length);

        char[] passwordChars = password.toCharArray();
        // Sum of unsigned IV bytes 0, 1, 14 and 15, ranging 0..1020; bytes 0x10, 0x20, 0x30, 0x40
        // give 160, and four zeros give 0, which PBEKeySpec rejects.
        int iterations = ((iv[0] & 0xff) + (iv[1] & 0xff) + (iv[14] & 0xff) + (iv[15] & 0xff));

        PBEKeySpec spec = new PBEKeySpec(passwordChars, iv, iterations, 256);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] key = factory.generateSecret(spec).getEncoded();

        SecretKeySpec secretKeySpec = null;
        try {
            secretKeySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] decrypted = cipher.doFinal(bytes);
            return new String(decrypted, "UTF8");
        } catch (BadPaddingException e) {
            e.printStackTrace();
            // A wrong password derives a different key, which usually fails the padding check;
            // other failures are rewrapped with their message only.
            throw new Exception("Incorrect password: " + e.getMessage());
        } catch (Exception e) {
            throw new Exception("Error decrypting data: " + e.getMessage());
        }
    }

    public String encryptToBase64(String password, String toEncryptValue) throws Exception {
        return Base64.encodeToString(encryptBytes(password, toEncryptValue), Base64.NO_WRAP);
    }


    public String encryptToEncoded(String password, String toEncryptValue) throws Exception {
        return ByteEncoder.encode(encryptBytes(password, toEncryptValue));
    }

    public final byte[] encryptBytes(String password, String toEncryptValue) throws Exception {
        char[] passwordChars = password.toCharArray();
        byte[] bytes = toEncryptValue.getBytes();

        // MD5 of a random UUID gives a fresh 16-byte IV per call, the AES block size, so equal
        // inputs encrypt differently.
        byte[] iv = md5(UUID.randomUUID().toString());

        int iterations = ((iv[0] & 0xff) + (iv[1] & 0xff) + (iv[14] & 0xff) + (iv[15] & 0xff));

        PBEKeySpec spec = new PBEKeySpec(passwordChars, iv, iterations, 256);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] key = factory.generateSecret(spec).getEncoded();

        SecretKeySpec secretKeySpec = null;
        try {
            secretKeySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            // PKCS5 padding rounds up to a multiple of 16, so a 5-byte input gives 16 encrypted
            // and 32 combined bytes.
            byte[] encrypted = cipher.doFinal(bytes);

            /** Add the IV to the beginning of the response so it can be used to decrypt */
            byte[] combined = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, combined, 0, iv.length);
            System.arraycopy(encrypted, 0, combined, iv.length, encrypted.length);


            return combined;
        } catch (Exception e) {
            Log.e("Encryption", "ERROR - Error encrypting: " + e.getMessage(), e);
            throw new Exception("Error encrypting data: " + e.getMessage());
        }
    }


}
