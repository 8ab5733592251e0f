/*
 * Part of the backend stand-in (see Backend): the app's common comment service
 * (api.center.example /app-common/comment/...), used for journals (type "journal") and courses
 * (type "edu"). Comments are kept per type and id in data/comments.json, newest first.
 */
package cn.dorvoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentApi implements Backend.Api {
    private static final String HOST = "api.center.example";
    private static final int PAGE_SIZE = 10;

    @Override
    public void register(Backend backend) {
        backend.route("GET", HOST, "/app-common/comment/show-list", req -> {
            JsonObject user = req.user();
            String uid = user == null ? "" : user.get("uid").getAsString();
            JsonArray shown = new JsonArray();
            for (JsonElement e : thread(backend, req.required("type"), req.required("id"))) {
                JsonObject comment = e.getAsJsonObject().deepCopy();
                JsonArray goodBy = (JsonArray) comment.remove("good_by");
                comment.addProperty("is_good", goodBy.contains(new JsonPrimitive(uid)));
                comment.addProperty("view_good", goodBy.size());
                shown.add(comment);
            }
            return Reply.ok(Reply.page(shown, req.intParam("p", 1), PAGE_SIZE));
        });

        backend.route("POST", HOST, "/app-common/comment/send-comment", req -> {
            JsonObject user = req.requireUser();
            String type = req.required("type");
            String id = req.required("id");
            JsonArray thread = thread(backend, type, id);
            String content = req.required("content");
            String reply = "";
            String toReply = req.param("to_reply_id");
            if (!toReply.isEmpty() && !"0".equals(toReply)) {
                JsonObject original = null;
                for (JsonElement e : thread) {
                    if (e.getAsJsonObject().get("commentid").getAsString().equals(toReply)) {
                        original = e.getAsJsonObject();
                    }
                }
                if (original == null) {
                    throw Reply.error(404, "回复的评论不存在");
                }
                reply = original.get("author").getAsString() + ":" + original.get("content").getAsString();
            }
            JsonObject store = backend.data("comments");
            int next = store.get("next_id").getAsInt();
            store.addProperty("next_id", next + 1);
            JsonObject comment = new JsonObject();
            comment.addProperty("commentid", String.valueOf(next));
            comment.add("authorid", user.get("uid"));
            comment.add("author", user.get("nickname"));
            comment.add("avatar", user.get("avatar"));
            comment.addProperty("content", content);
            comment.addProperty("dateandtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            comment.addProperty("reply", reply);
            comment.add("good_by", new JsonArray());
            comment.addProperty("is_certificate", "success".equals(authState(user)) ? 1 : 0);
            comment.addProperty("system", "0");
            JsonArray updated = new JsonArray();
            updated.add(comment);
            updated.addAll(thread);
            // The updated thread is stored only in the loaded copy of data/comments.json. Posted
            // comments, and the ids taken from next_id, therefore last only until Backend.reset
            // rereads the file. The app's comment service keeps them.
            store.getAsJsonObject("comments").add(type + ":" + id, updated);
            return Reply.message("评论成功");
        });
    }

    /** The comments on one item, newest first (empty when there are none). */
    static JsonArray thread(Backend backend, String type, String id) {
        JsonElement thread = backend.data("comments").getAsJsonObject("comments").get(type + ":" + id);
        return thread == null ? new JsonArray() : thread.getAsJsonArray();
    }

    /** The user's doctor-verification state (success, pending, fail, none), or "" when signed out. */
    static String authState(JsonObject user) {
        if (user == null || !user.has("auth")) {
            return "";
        }
        return user.getAsJsonObject("auth").get("state").getAsString();
    }
}
