package app.config;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the payload of a purchase binding for the server: the JSON text as Base64 of its UTF-8
 * bytes, on one line.
 */
public final class Encryptor {

    private Encryptor() {
    }

    public static String encrypt(String payload) {
        return Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
