/*
 * Part of the backend stand-in (see Backend): the course channels, series and videos of
 * data/courses.json (api.center.example /app-edu/...). Buying a course is billing, which is not
 * rebuilt: buy-course always answers unpaid, and only a test's own call to markBought makes a
 * course bought for a user. Unbought courses show no chapter paths and get-video-path refuses them.
 */
package cn.dorvoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CourseApi implements Backend.Api {
    private static final String HOST = "api.center.example";
    private static final String VIDEO_URL = "https://cache1.example/video/";

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("GET", HOST, "/app-edu/cme-nav-list", req -> Reply.ok(data().getAsJsonArray("channels")));
        backend.route("POST", HOST, "/app-edu/meeting-list", this::seriesList);
        backend.route("POST", HOST, "/app-edu/video-list", req -> {
            String seriesId = req.required("series_id");
            return Reply.ok(videoList(course -> course.get("series_id").getAsString().equals(seriesId)));
        });
        backend.route("POST", HOST, "/app-edu/search-video", req -> {
            String key = req.param("key").trim();
            return Reply.ok(videoList(course -> course.get("title").getAsString().contains(key)
                    || course.get("speaker_name").getAsString().contains(key)));
        });
        backend.route("GET", HOST, "/app-edu/course/show-details/{id}", this::details);
        backend.route("POST", HOST, "/app-edu/course/buy-course", req -> {
            JsonObject user = req.requireUser();
            JsonObject course = course(req.required("courseId"));
            if (!isBought(user, course)) {
                throw Reply.error(402, "请先购买课程");
            }
            return Reply.message("已购买");
        });
        backend.route("GET", HOST, "/app-edu/course/get-video-path", req -> {
            JsonObject user = req.requireUser();
            JsonObject course = course(req.required("courseId"));
            if (!isBought(user, course)) {
                throw Reply.error(403, "请先购买课程");
            }
            return Reply.ok(chapters(course, true));
        });
    }

    /** Records that the user bought the course: the billing a test stands for. */
    public static void markBought(Backend backend, String uid, String courseId) {
        JsonObject bought = backend.data("courses").getAsJsonObject("bought");
        if (!bought.has(uid)) {
            bought.add(uid, new JsonArray());
        }
        bought.getAsJsonArray(uid).add(courseId);
    }

    private JsonObject data() {
        return backend.data("courses");
    }

    /** The series of a channel, given by its name; "全部" gives all. */
    private Reply seriesList(Request req) {
        String channel = req.required("type");
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("series")) {
            JsonObject series = e.getAsJsonObject();
            if ("全部".equals(channel) || series.get("channel").getAsString().equals(channel)) {
                JsonObject item = series.deepCopy();
                item.remove("channel");
                item.add("id", series.get("series_id"));
                list.add(item);
            }
        }
        return Reply.ok(list);
    }

    private interface Match {
        boolean test(JsonObject course);
    }

    private JsonArray videoList(Match match) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("courses")) {
            JsonObject course = e.getAsJsonObject();
            if (match.test(course)) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "title", "pics", "counter_view", "time_start", "score", "series_id"}) {
                    item.addProperty(key, course.get(key).getAsString());
                }
                list.add(item);
            }
        }
        return list;
    }

    private JsonObject course(String id) {
        for (JsonElement e : data().getAsJsonArray("courses")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw Reply.error(404, "课程不存在");
    }

    private boolean isBought(JsonObject user, JsonObject course) {
        JsonArray bought = user == null ? null : data().getAsJsonObject("bought").getAsJsonArray(user.get("uid").getAsString());
        return bought != null && bought.contains(course.get("id"));
    }

    /** The chapters; a chapter's path only when the course is bought. */
    private static JsonArray chapters(JsonObject course, boolean bought) {
        JsonArray list = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("chapters")) {
            JsonObject chapter = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("chapter_title", chapter.get("chapter_title"));
            item.add("chapter_length", chapter.get("chapter_length"));
            item.addProperty("chapter_path", bought ? VIDEO_URL + chapter.get("file").getAsString() : "");
            list.add(item);
        }
        return list;
    }

    /** A course with the viewer's state; each look counts as a view. */
    private Reply details(Request req) {
        JsonObject course = course(req.param("id"));
        boolean bought = isBought(req.user(), course);
        // Views are counted only in the loaded copy of data/courses.json, so counter_view returns
        // to the file's number at Backend.reset. The app's server keeps its count.
        course.addProperty("counter_view", course.get("counter_view").getAsInt() + 1);
        JsonObject result = new JsonObject();
        for (String key : new String[]{"title", "pics", "time_start", "path", "speaker_name", "content_intro",
                "speaker_photo", "speaker_title", "unit", "department", "counter_view", "speaker_description"}) {
            result.addProperty(key, course.get(key).getAsString());
        }
        result.addProperty("comment_count", CommentApi.thread(backend, "edu", course.get("id").getAsString()).size());
        result.addProperty("is_buy", bought);
        JsonObject seriesArr = new JsonObject();
        seriesArr.add("id", course.get("series_id"));
        seriesArr.addProperty("order_status", bought ? "1" : "0");
        seriesArr.add("price", course.get("price"));
        result.add("series_arr", seriesArr);
        result.add("sponsor", course.get("sponsor"));
        JsonArray related = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("courses")) {
            JsonObject other = e.getAsJsonObject();
            if (other != course && other.get("series_id").equals(course.get("series_id"))) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "title", "pics", "path", "time_start", "score", "counter_view", "speaker_unit"}) {
                    item.addProperty(key, other.get(key).getAsString());
                }
                related.add(item);
            }
        }
        result.add("series_list", related);
        result.add("chapter_list", chapters(course, bought));
        return Reply.ok(result);
    }
}
