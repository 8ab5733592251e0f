/*
 * Part of the backend stand-in (see Backend): guidelines (the latest, by association, by disease,
 * by keyword), a guideline's detail and file, its download counter and each user's download log
 * (data/guide.json).
 */
package cn.dorvoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

public class GuideApi implements Backend.Api {
    private static final String HOST = "api.center.example";
    private static final String PATH = "/app-guide-line/";
    private static final String[] LIST_FIELDS = {"guider_id", "title", "association_name", "view_good", "down_hits", "updatetime"};

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        // the latest guidelines, or an association's (aid)
        backend.route("GET", HOST, PATH + "guide-line-home", req -> {
            String aid = req.param("aid");
            return Reply.ok(Reply.page(list(g -> aid.isEmpty() || g.get("association_id").getAsString().equals(aid)),
                    req.intParam("page", 1), 10));
        });
        // the guidelines whose title or association holds the keyword (none: an empty list)
        backend.route("POST", HOST, PATH + "guide-line-home", req -> {
            String keyword = req.required("keyword");
            return Reply.ok(Reply.page(list(g -> g.get("title").getAsString().contains(keyword)
                    || g.get("association_name").getAsString().contains(keyword)), req.intParam("page", 1), 10));
        });
        // the guidelines of a disease
        backend.route("GET", "3d.api.example", "/api/id/guide-list/{id}", req -> {
            String disease = req.param("id");
            return Reply.ok(Reply.page(list(g -> {
                for (JsonElement id : g.getAsJsonArray("disease_ids")) {
                    if (id.getAsString().equals(disease)) {
                        return true;
                    }
                }
                return false;
            }), req.intParam("page", 1), req.intParam("page_size", 10)));
        });
        backend.route("GET", HOST, PATH + "guide-line-detail/{id}", req -> {
            JsonObject guide = find(req.param("id"));
            JsonObject detail = new JsonObject();
            for (String field : new String[]{"title", "reference", "association_name", "association_id", "content", "updatetime", "upfiles"}) {
                detail.add(field, guide.get(field));
            }
            return Reply.ok(detail);
        });
        backend.route("GET", HOST, PATH + "guide-line-download/{id}", req -> {
            JsonObject guide = find(req.param("id"));
            guide.addProperty("down_hits", guide.get("down_hits").getAsInt() + 1);
            return Reply.message("success");
        });
        // id 0 lists the user's downloads; any other id records that guideline as downloaded
        backend.route("GET", HOST, PATH + "guide-line-download-log/{id}", req -> {
            String uid = req.requireUser().get("uid").getAsString();
            JsonArray log = log(uid);
            if ("0".equals(req.param("id"))) {
                JsonArray list = new JsonArray();
                for (JsonElement e : log) {
                    JsonObject entry = e.getAsJsonObject();
                    JsonObject guide = find(entry.get("doc_id").getAsString());
                    JsonObject row = new JsonObject();
                    row.add("doc_id", entry.get("doc_id"));
                    row.add("title", guide.get("title"));
                    row.add("upfiles", guide.get("upfiles"));
                    row.add("association_name", guide.get("association_name"));
                    row.add("create_time", entry.get("create_time"));
                    row.add("nfrom", entry.get("nfrom"));
                    list.add(row);
                }
                return Reply.ok(list);
            }
            String id = find(req.param("id")).get("guider_id").getAsString();
            remove(log, id);
            JsonObject entry = new JsonObject();
            entry.addProperty("doc_id", id);
            entry.addProperty("nfrom", req.param("nfrom"));
            entry.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JsonArray updated = new JsonArray();
            updated.add(entry);
            updated.addAll(log);
            backend.data("guide").getAsJsonObject("downloads").add(uid, updated);
            return Reply.message("success");
        });
        backend.route("GET", HOST, PATH + "guide-line-delete-download-log/{id}", req -> {
            if (!remove(log(req.requireUser().get("uid").getAsString()), req.param("id"))) {
                throw Reply.error(404, "下载记录不存在");
            }
            return Reply.message("删除成功");
        });
    }

    private JsonArray guides() {
        return backend.data("guide").getAsJsonArray("guides");
    }

    private JsonObject find(String id) {
        for (JsonElement e : guides()) {
            if (e.getAsJsonObject().get("guider_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw Reply.error(404, "指南不存在");
    }

    /** The list rows of the guidelines that pass TEST, the latest first. */
    private JsonArray list(Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : guides()) {
            if (test.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort((a, b) -> b.get("updatetime").getAsString().compareTo(a.get("updatetime").getAsString()));
        JsonArray rows = new JsonArray();
        for (JsonObject guide : found) {
            JsonObject row = new JsonObject();
            for (String field : LIST_FIELDS) {
                row.addProperty(field, guide.get(field).getAsString());
            }
            rows.add(row);
        }
        return rows;
    }

    /** The user's download log, the latest first. */
    private JsonArray log(String uid) {
        JsonObject all = backend.data("guide").getAsJsonObject("downloads");
        if (!all.has(uid)) {
            all.add(uid, new JsonArray());
        }
        return all.getAsJsonArray(uid);
    }

    private static boolean remove(JsonArray log, String id) {
        for (int i = 0; i < log.size(); i++) {
            if (log.get(i).getAsJsonObject().get("doc_id").getAsString().equals(id)) {
                log.remove(i);
                return true;
            }
        }
        return false;
    }
}
