/*
 * Builds the HMAC once per call from the secret, digests the message and writes the 32-byte result
 * as 64 hex characters; any failure in setting up or running the MAC returns "".
 */
package com.eltevik.ddfm.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request signature: HMAC-SHA256 of the UTF-8 message with the UTF-8 secret, as lowercase hex.
 */
public class HmacSHA256Utils {

    public static String sha256_HMAC(String message, String secret) {
        try {
            Mac sha256HMAC = Mac.getInstance("HmacSHA256");
            sha256HMAC.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] bytes = sha256HMAC.doFinal(message.getBytes(StandardCharsets.UTF_8));
            StringBuilder hs = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xFF turns the signed byte into 0 to 255, so -1 becomes 255 and then "ff"; a
                // one-digit result such as "a" for 10 gets a leading 0, so each byte is exactly
                // two characters.
                String stmp = Integer.toHexString(b & 0xFF);
                if (stmp.length() == 1) hs.append('0');
                hs.append(stmp);
            }
            return hs.toString();
        } catch (Exception e) {
            LogUtils.e("sha256_HMAC", e.toString());
            return "";
        }
    }
}
