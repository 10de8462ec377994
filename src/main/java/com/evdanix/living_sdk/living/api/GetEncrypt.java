/*
 * Builds the survey parameters in a fixed order. Only the two string values are URL-encoded, and
 * the numbers go in as they are. The timestamp is part of the signed text, so every call gives a
 * new signature.
 */
package com.evdanix.living_sdk.living.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs the parameters of the live module's survey page: the query string of the parameters,
 * followed by a timestamp and the MD5 of everything before it.
 */
public class GetEncrypt {

    public static String getLoginCertificates(int userId, int isVip, int isClick, String deviceId, int skuId,
                                              String liveId, int timeIntoLive, int isOpenLive, int liveStatus) {
        StringBuilder query = new StringBuilder();
        query.append("userId=").append(userId)
                .append("&isVip=").append(isVip)
                .append("&isClick=").append(isClick)
                .append("&deviceId=").append(encode(deviceId))
                .append("&skuId=").append(skuId)
                .append("&liveId=").append(encode(liveId))
                .append("&intoTime=").append(timeIntoLive)
                .append("&isOpenLive=").append(isOpenLive)
                .append("&liveStatus=").append(liveStatus)
                .append("&timestamp=").append(System.currentTimeMillis());
        // The signature is the 32-character lowercase hex MD5 of everything before it, timestamp
        // included.
        return query + "&signature=" + md5(query.toString());
    }

    private static String encode(String value) {
        // A null deviceId or liveId is sent as an empty value, as in "deviceId=".
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff turns the signed byte into 0..255 before formatting, and %02x pads
                // it, so 0x0A gives "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // On either failure the query ends in "&signature=" with an empty value.
            return "";
        }
    }
}
