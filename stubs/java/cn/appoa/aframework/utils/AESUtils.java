// Stand-in for the in-house framework's AES helper, written from the app's callers. It implements the
// `encrypt` request-parameter encoding shared with the test server.
package cn.appoa.aframework.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * encode(s) = Base64 (standard alphabet, no line breaks) of AES/ECB/PKCS5Padding over the UTF-8
 * bytes of s, with the 16-byte ASCII key below.
 */
public class AESUtils {

    private static final byte[] KEY = "chuweiStubAesKey".getBytes(StandardCharsets.US_ASCII);

    public static String encode(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] out = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES encode failed", e);
        }
    }
}
