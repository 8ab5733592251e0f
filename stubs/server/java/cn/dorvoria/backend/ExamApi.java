/*
 * Part of the backend stand-in (see Backend): auxiliary exams, from data/exam.json. The category
 * tree (a category without children is a leaf and lists its exams), the keyword search and the
 * exam detail; the app decrypts all three.
 */
package cn.dorvoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ExamApi implements Backend.Api {
    private static final String HOST = "3d.api.example";
    private static final String[] DETAIL = {"name_cn", "name_en", "alternate_name", "meaning", "overview",
            "principle", "agentia", "operation", "common", "tips"};
    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("GET", HOST, "/api/id/exam/get-list", req -> {
            String route = req.param("route");
            JsonArray rows = new JsonArray();
            JsonObject node = route.isEmpty() ? null : category(categories(), route);
            if (!route.isEmpty() && node == null) {
                throw Reply.error(404, "没有找到该分类");
            }
            if (node != null && !node.has("children")) {
                for (JsonElement e : exams()) {
                    if (e.getAsJsonObject().get("route").getAsString().equals(route)) {
                        rows.add(brief(e.getAsJsonObject()));
                    }
                }
            } else {
                for (JsonElement e : node == null ? categories() : node.getAsJsonArray("children")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("is_leaf", c.has("children") ? 0 : 1);
                    row.add("name", c.get("name"));
                    row.add("id", c.get("id"));
                    row.add("route", c.get("route"));
                    rows.add(row);
                }
            }
            return Reply.ok(Reply.page(rows, req.intParam("page", 1), req.intParam("page_size", 10))).encrypted();
        });
        backend.route("POST", HOST, "/api/id/exam/search", req -> {
            String keyword = req.required("keyword").toLowerCase();
            JsonArray rows = new JsonArray();
            for (JsonElement e : exams()) {
                JsonObject exam = e.getAsJsonObject();
                for (String f : new String[]{"name_cn", "name_en", "alternate_name"}) {
                    if (exam.get(f).getAsString().toLowerCase().contains(keyword)) {
                        rows.add(brief(exam));
                        break;
                    }
                }
            }
            if (rows.size() == 0) {
                throw Reply.error(404, "暂无数据");
            }
            return Reply.ok(Reply.page(rows, req.intParam("page", 1), req.intParam("page_size", 10))).encrypted();
        });
        backend.route("GET", HOST, "/api/id/exam/detail/{id}", req -> {
            for (JsonElement e : exams()) {
                JsonObject exam = e.getAsJsonObject();
                if (exam.get("id").getAsString().equals(req.param("id"))) {
                    JsonObject detail = new JsonObject();
                    for (String f : DETAIL) {
                        detail.add(f, exam.get(f));
                    }
                    return Reply.ok(detail).encrypted();
                }
            }
            throw Reply.error(404, "没有找到该检查");
        });
    }

    private JsonArray categories() {
        return backend.data("exam").getAsJsonArray("categories");
    }

    private JsonArray exams() {
        return backend.data("exam").getAsJsonArray("exams");
    }

    /** The category with this route anywhere in the tree, or null. */
    private static JsonObject category(JsonArray level, String route) {
        for (JsonElement e : level) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("route").getAsString().equals(route)) {
                return c;
            }
            if (c.has("children")) {
                JsonObject found = category(c.getAsJsonArray("children"), route);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JsonObject brief(JsonObject exam) {
        JsonObject row = new JsonObject();
        row.add("id", exam.get("id"));
        row.add("route", exam.get("route"));
        row.add("name_cn", exam.get("name_cn"));
        return row;
    }
}
