/*
 * Builds the "MWS" Authorization header for HTTP requests. getGmtDate produces the date text, and
 * buildAuthorization signs the verb, resource path and that date with HMAC-SHA1 under the app
 * secret from HostFactory.getHosts(), then prefixes the app key. Because the date is part of the
 * signed text, a different date string yields a different signature for the same request.
 */
package com.meituan.ssologin.utils;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.HostFactory;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HTTP 工具
 */

public class BaseHttpTool {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String buildAuthorization(final String httpVerb, String resourcePath,
                                            String gmtDate) {
        if (PatchProxy.isSupport(new Object[]{httpVerb, resourcePath, gmtDate}, null, changeQuickRedirect, 11150327)) {
            return (String) PatchProxy.accessDispatch(new Object[]{httpVerb, resourcePath, gmtDate}, null, changeQuickRedirect, 11150327);
        }
        StringBuilder SB = new StringBuilder();
        // Example: verb GET, path /api/x and date D give the text "GET /api/x\nD", and the result
        // is "MWS <appKey>:<signature>"; if the signature is null, string appending writes the
        // word null in its place.
        String stringToSign = String.format("%s %s\n%s", httpVerb, resourcePath, gmtDate);
        final String signature = hmacSha1Base64(HostFactory.getHosts().getAppSecret(), stringToSign);
        SB.append("MWS ");
        SB.append(HostFactory.getHosts().getAppKey()).append(":").append(signature);
        return SB.toString();
    }

    public static String getGmtDate() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9881720)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9881720);
        }
        Date today = new Date(System.currentTimeMillis());
        // Locale.ENGLISH keeps day and month names in English whatever the device locale is; d
        // leaves the day of month unpadded and HH gives 24-hour time.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
        // The formatter's zone is set to GMT so that the literal 'GMT' suffix matches the actual
        // offset of the printed time.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String strDate = sdf.format(today);
        return strDate;
    }

    /**
     * Calculate Base64 value for Signature with HmacSHA1
     */
    private static String hmacSha1Base64(String key, String stringToSign) {
        if (PatchProxy.isSupport(new Object[]{key, stringToSign}, null, changeQuickRedirect, 12759500)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, stringToSign}, null, changeQuickRedirect, 12759500);
        }
        // A null key or text returns null instead of throwing.
        if (stringToSign == null || key == null) return null;
        String HMAC_SHA1_ALGORITHM = "HmacSHA1";
        try {
            // key.getBytes() and stringToSign.getBytes() use the platform default charset.
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), HMAC_SHA1_ALGORITHM);
            Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            mac.init(signingKey);
            // The HMAC-SHA1 digest is 20 bytes, which Base64 turns into 28 characters; NO_WRAP
            // keeps them on one line with no trailing newline, so the header value is not split.
            byte[] rawHmac = mac.doFinal(stringToSign.getBytes());
            // base64-encode the hmac
            return Base64.encodeToString(rawHmac, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // Reached only after one of the two caught exceptions; the stack trace is printed and null
        // is returned.
        return null;
    }


}
