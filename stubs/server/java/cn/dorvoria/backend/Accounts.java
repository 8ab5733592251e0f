/*
 * Part of the backend stand-in (see Backend): the users of data/users.json and their sessions.
 * A session's Authorization value is "Basic " + Base64(uid + ":" + token).
 */
package cn.dorvoria.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

public class Accounts {
    private final Backend backend;

    Accounts(Backend backend) {
        this.backend = backend;
    }

    /** The user whose uid, user name or mobile number is KEY, or null. */
    public JsonObject find(String key) {
        for (JsonElement e : backend.data("users").getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            for (String field : new String[]{"uid", "username", "mobile"}) {
                if (user.has(field) && user.get(field).getAsString().equals(key)) {
                    return user;
                }
            }
        }
        return null;
    }

    /** Opens a session for the user: {uid, token, authorization}. */
    public JsonObject signIn(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String uid = user.get("uid").getAsString();
        sessions().addProperty(token, uid);
        JsonObject session = new JsonObject();
        session.addProperty("uid", uid);
        session.addProperty("token", token);
        session.addProperty("authorization", "Basic " + Base64.getEncoder()
                .encodeToString((uid + ":" + token).getBytes(StandardCharsets.UTF_8)));
        return session;
    }

    JsonObject userOf(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        try {
            String[] pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                    StandardCharsets.UTF_8).split(":", 2);
            JsonElement uid = sessions().get(pair[1]);
            return uid != null && uid.getAsString().equals(pair[0]) ? find(pair[0]) : null;
        } catch (RuntimeException badHeader) {
            return null;
        }
    }

    private JsonObject sessions() {
        JsonObject users = backend.data("users");
        if (!users.has("sessions")) {
            users.add("sessions", new JsonObject());
        }
        return users.getAsJsonObject("sessions");
    }
}
