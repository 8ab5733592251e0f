/* Part of the backend stand-in (see Backend): a response; handlers return or throw one. */
package cn.dorvoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Reply extends RuntimeException {
    /** The key the app decrypts "encrypted" endpoints with (its LoginPrefs key). */
    private static final String KEY = "CHANGEME";

    public final int status;
    public final byte[] body;
    public final String contentType;

    public Reply(int status, byte[] body, String contentType) {
        super(null, null, false, false);
        this.status = status;
        this.body = body;
        this.contentType = contentType;
    }

    public static Reply json(int status, JsonObject json) {
        return new Reply(status, json.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** {"result": RESULT} */
    public static Reply ok(JsonElement result) {
        JsonObject json = new JsonObject();
        json.add("result", result);
        return json(200, json);
    }

    /** {"result": RESULT, "message": MESSAGE} */
    public static Reply ok(JsonElement result, String message) {
        JsonObject json = new JsonObject();
        json.add("result", result);
        json.addProperty("message", message);
        return json(200, json);
    }

    /** {"message": MESSAGE} with a success status. */
    public static Reply message(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        return json(200, json);
    }

    /** {"data": DATA} */
    public static Reply data(JsonElement data) {
        JsonObject json = new JsonObject();
        json.add("data", data);
        return json(200, json);
    }

    /** An error status with {"message": MESSAGE}. */
    public static Reply error(int status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        return json(status, json);
    }

    public static Reply text(String text) {
        return new Reply(200, text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    /** An HTML page titled TITLE around BODY, both given as HTML. */
    public static Reply html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
        return new Reply(status, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** Page PAGE (from 1) of SIZE items of ALL. */
    public static JsonArray page(JsonArray all, int page, int size) {
        JsonArray part = new JsonArray();
        for (int i = Math.max(page - 1, 0) * size; i < all.size() && part.size() < size; i++) {
            part.add(all.get(i));
        }
        return part;
    }

    /** The same reply, its body DES-encrypted and Base64-encoded as the app expects. */
    public Reply encrypted() {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DES"),
                    new IvParameterSpec(new byte[8]));
            byte[] encrypted = Base64.getEncoder().encode(cipher.doFinal(body));
            return new Reply(status, encrypted, "text/plain; charset=utf-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
