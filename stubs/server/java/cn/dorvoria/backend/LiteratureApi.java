/*
 * Part of the backend stand-in (see Backend): literature of a disease, a literature item's detail
 * and file, and each user's downloaded literature (data/literature.json).
 */
package cn.dorvoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class LiteratureApi implements Backend.Api {
    private static final String HOST = "3d.api.example";
    /** Where the literature files are served (stubs/server/files/3d.api.example/files/literature). */
    private static final String FILES = "http://3d.api.example/files/literature/";
    private static final String[] LIST_FIELDS = {"id", "title", "author", "pmid", "journal", "pubdate", "ref", "issue", "medline_pgn"};

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("GET", HOST, "/api/id/literature-list/{id}", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : all()) {
                if (e.getAsJsonObject().get("disease_id").getAsString().equals(req.param("id"))) {
                    list.add(row(e.getAsJsonObject()));
                }
            }
            return Reply.ok(Reply.page(list, req.intParam("page", 1), req.intParam("page_size", 10)));
        });
        backend.route("GET", HOST, "/api/id/literature/{id}", req -> {
            JsonObject item = find(req.param("id"));
            JsonObject detail = new JsonObject();
            for (String field : new String[]{"title", "journal", "author", "pubdate", "abs"}) {
                detail.add(field, item.get(field));
            }
            String file = item.get("file_name").getAsString();
            detail.addProperty("upfiles", file.isEmpty() ? "" : "files/literature/" + file);
            detail.addProperty("url", FILES);
            detail.addProperty("file_name", file);
            detail.addProperty("relative_name", file.isEmpty() ? "" : item.get("id").getAsString() + "_" + file);
            return Reply.ok(detail);
        });
        backend.route("POST", HOST, "/api/id/literature-download", req -> {
            String uid = req.requireUser().get("uid").getAsString();
            String id = find(req.required("id")).get("id").getAsString();
            JsonArray mine = downloads(uid);
            mine.remove(new JsonPrimitive(id));
            JsonArray updated = new JsonArray();
            updated.add(id);
            updated.addAll(mine);
            backend.data("literature").getAsJsonObject("downloads").add(uid, updated);
            return Reply.message("success");
        });
        backend.route("GET", HOST, "/api/id/index/literature-list", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : downloads(req.requireUser().get("uid").getAsString())) {
                list.add(row(find(id.getAsString())));
            }
            return Reply.ok(Reply.page(list, req.intParam("page", 1), req.intParam("page_size", 10)));
        });
    }

    private JsonArray all() {
        return backend.data("literature").getAsJsonArray("literature");
    }

    private JsonObject find(String id) {
        for (JsonElement e : all()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw Reply.error(404, "文献不存在");
    }

    /** The literature ids USER downloaded, the latest first. */
    private JsonArray downloads(String uid) {
        JsonObject all = backend.data("literature").getAsJsonObject("downloads");
        return all.has(uid) ? all.getAsJsonArray(uid) : new JsonArray();
    }

    private static JsonObject row(JsonObject item) {
        JsonObject row = new JsonObject();
        for (String field : LIST_FIELDS) {
            row.add(field, item.get(field));
        }
        return row;
    }
}
