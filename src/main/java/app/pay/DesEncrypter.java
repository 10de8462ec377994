/*
 * Encrypts a string with DES under a key built from the UTF-8 bytes of key. It then Base64-encodes
 * the ciphertext and URL-encodes that text so it can sit in a query string. Any failure is
 * rethrown as a RuntimeException that wraps the cause.
 */
package app.pay;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密，结果经Base64和URL编码
 */
public class DesEncrypter {

    public static String encrypt(String data, String key) {
        try {
            SecureRandom sr = new SecureRandom();
            // DESKeySpec reads the first 8 key bytes and throws if there are fewer, which lands in
            // the catch below.
            DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
            return URLEncoder.encode(
                    Base64.encodeToString(cipher.doFinal(data.getBytes()),
                            Base64.DEFAULT), "UTF-8");

        } catch (Exception e) {
            throw new RuntimeException("加密错误，错误信息：", e);
        }
    }
}
