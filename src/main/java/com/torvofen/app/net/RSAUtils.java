/*
 * Encrypts a request parameter map. The map is serialized to JSON with Gson, and its UTF-8 bytes
 * are encrypted with RSA using PKCS#1 padding under a Base64-encoded X.509 public key picked by
 * channel id. The ciphertext is Base64-encoded and then URL-encoded for transport.
 */
package com.torvofen.app.net;

import android.util.Base64;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;

import config.AppInfo;

public class RSAUtils {


    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApBMP5/ZHfScFEHiIGo+N42I9jsluX3AM9vDXq+CT1Mg7TRwoMdb78YGcYCmagIUNUG3AULZ9x+oK/ytfus2ujcFco5WF95r94ac0/Z7vJ4jBnmssF8Hybxw4APsYxnhBcERtLMhFeclXpxzxSHKd1MPYaeQzwJ82wlwnidkNg9rrDGsty27seoq/g91so2bF/mZL21h6gntZtSD/TaWNppQdqAlpafhFlZy9Nu9syYUHDDxn9VGd7DSCwoY/cW91HkgkeFQtwPIL8Dxe4POAoqyCQR4EGsYI2zwEQgxGbu2hCBfonQybQwv4x8Z9FjRVRA025pD2GbvA1mIq4GBTTwIDAQAB";
    public static final String PUBLIC_KEY_TEST = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6bXU5R4vEU99Fij0v1o6yUFllIZL1MdUXhd2+pt/figKZZfP3QhkIHJgOJqI7SSES4C0siEbqdFeU0E1LN10YFDCwe3hoJvPXHHGoqGk8ydFrYTeoyJtrsI5SuY+zw2cSHG53tVFqsK9lvlBHxxDSiQqxthAb/7YWS9YOELSsAIlex4fHp6TQoC2W2THvMg0A6RsLbTAlHuK5SZn4uy/LQas/QwDkNqzIxNMpjLDBZZou9HY9H7TFc05vxoM/E372gvvz3mzN71fjcxkShEWtAeflUdfEUeYQ4To+j/uZqTWtY5BZcOmi41H0U1ft+Y63vwE62OpJxH/Y/rkuK99WQIDAQAB";

    /**
     * 加密过程
     */
    public static String encrypt(HashMap params) throws Exception {
        String srcData = new Gson().toJson(params);
        //base64编码的公钥
        byte[] decoded = Base64.decode(getPublicKey(), Base64.DEFAULT);
        RSAPublicKey pubKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));
        //RSA加密
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        // A single doFinal call is used, so the JSON bytes must fit in one RSA block (the modulus
        // length in bytes minus 11 for this padding); larger input makes doFinal throw.
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        // Base64.DEFAULT inserts line breaks, which URL-encoding turns into %0A along with
        // escaping '+', '/' and '='.
        String enString = URLEncoder.encode(Base64.encodeToString(cipher.doFinal(srcData.getBytes("UTF-8")), Base64.DEFAULT), "UTF-8");
        return enString;
    }

    public static String getPublicKey() {
        // Returns PUBLIC_KEY only when the channel id equals 258546; every other channel gets
        // PUBLIC_KEY_TEST.
        return AppInfo.getChannelId() == 258546 ? PUBLIC_KEY : PUBLIC_KEY_TEST;
    }

}
