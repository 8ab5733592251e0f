/*
 * Part of the backend stand-in (see Backend): journals (api.center.example /app-journal/...:
 * list, detail, profile, articles) and the lists a disease page links to (3d.api.example:
 * related journals, funds, latest research), from data/journals.json. Comment counts come from
 * CommentApi's store.
 */
package cn.dorvoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class JournalApi implements Backend.Api {
    private static final String CENTER_HOST = "api.center.example";
    private static final String API_3D_HOST = "3d.api.example";
    private static final int PAGE_SIZE = 10;
    private static final String[] LIST_KEYS = {"jid", "n_jid", "fullname", "abbr", "submit_num", "dorvoria_hotlight",
            "impact_factor", "j_first_reviewer", "j_hit", "article_numbers", "smallclass_grade", "hits"};
    private static final String[] PROFILE_KEYS = {"frequence", "sci_scie", "orgnization", "issn", "j_dorvoria_description",
            "hits", "Impact_Factor_noself", "abbr", "article_numbers", "avg5year", "cn_scale", "fullname", "grade",
            "impact_factor", "dorvoria_hotlight", "rejection_rate", "smallclass", "smallclass_grade", "2011", "2012",
            "2013", "2014", "2015", "researchDirtion", "cited_self_2015", "citescore", "country_cn", "is_oa",
            "impact_factor_grade", "citescore_grade", "article_2016", "article_2015"};

    @Override
    public void register(Backend backend) {
        backend.route("GET", CENTER_HOST, "/app-journal/journal-list", req ->
                Reply.ok(Reply.page(rows(journals(backend)), req.intParam("page", 1), PAGE_SIZE)));

        backend.route("GET", CENTER_HOST, "/app-journal/journal-detail", req -> {
            JsonObject j = journal(backend, req.required("jid"));
            JsonObject user = req.user();
            JsonObject result = new JsonObject();
            result.add("jid", j.get("jid"));
            result.add("n_jid", j.get("n_jid"));
            result.add("j_name", j.get("j_name"));
            result.add("j_fullname", j.get("fullname"));
            result.add("j_first_reviewer", j.get("j_first_reviewer"));
            result.add("j_hit", j.get("j_hit"));
            result.add("j_if", j.get("impact_factor"));
            result.add("j_medsic_index", j.get("j_medsic_index"));
            result.addProperty("j_reply_count", String.valueOf(
                    CommentApi.thread(backend, "journal", j.get("jid").getAsString()).size()));
            result.add("j_website", j.get("j_website"));
            result.add("article_numbers", j.get("article_numbers"));
            result.add("smallclass_grade", j.get("smallclass_grade"));
            result.add("like", j.get("like"));
            result.add("cited_self_2015", j.get("cited_self_2015"));
            result.add("bigclass", j.get("bigclass"));
            result.add("medicine", j.get("medicine"));
            result.addProperty("is_user_full", user != null && !text(user, "nickname").isEmpty()
                    && !text(user, "email").isEmpty());
            result.addProperty("checked_integral", checkedIntegral(backend, user));
            result.addProperty("certificate_state", CommentApi.authState(user));
            return Reply.ok(result);
        });

        backend.route("GET", CENTER_HOST, "/app-journal/journal-profile", req -> {
            JsonObject j = journal(backend, req.required("jid"));
            JsonObject result = new JsonObject();
            result.add("journalid", j.get("jid"));
            result.add("n_journalid", j.get("n_jid"));
            result.add("website", j.get("j_website"));
            for (String key : PROFILE_KEYS) {
                result.add(key, j.get(key));
            }
            // the app shows the figures this gates only when it is true
            result.addProperty("checked_integral", checkedIntegral(backend, req.user()));
            return Reply.ok(result);
        });

        backend.route("GET", CENTER_HOST, "/app-journal/journal/show-article-list", req -> {
            String jid = req.required("mzid");
            JsonArray found = new JsonArray();
            for (JsonElement e : articles(backend)) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("jid").getAsString().equals(jid)) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"pid", "n_pid", "title", "first_author", "years"}) {
                        row.add(key, a.get(key));
                    }
                    row.addProperty("hits", a.get("hits").getAsString());
                    found.add(row);
                }
            }
            return Reply.ok(Reply.page(found, req.intParam("page", 1), PAGE_SIZE));
        });

        backend.route("GET", CENTER_HOST, "/app-journal/journal/show-article-detail", req -> {
            String pid = req.required("id");
            for (JsonElement e : articles(backend)) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("pid").getAsString().equals(pid)) {
                    a.addProperty("hits", a.get("hits").getAsInt() + 1);
                    JsonObject result = new JsonObject();
                    for (String key : new String[]{"title", "years", "author", "corresponding_author", "summary"}) {
                        result.add(key, a.get(key));
                    }
                    result.add("journals_name", journal(backend, a.get("jid").getAsString()).get("fullname"));
                    result.addProperty("hits", a.get("hits").getAsString());
                    return Reply.ok(result);
                }
            }
            throw Reply.error(404, "文章不存在");
        });

        backend.route("GET", API_3D_HOST, "/api/id/journal-list/{id}", req -> {
            JsonArray found = new JsonArray();
            JsonElement jids = backend.data("journals").getAsJsonObject("disease_journals").get(req.param("id"));
            for (JsonElement e : journals(backend)) {
                if (jids != null && jids.getAsJsonArray().contains(e.getAsJsonObject().get("jid"))) {
                    found.add(e);
                }
            }
            return Reply.ok(Reply.page(rows(found), req.intParam("page", 1), req.intParam("page_size", PAGE_SIZE)));
        });

        backend.route("GET", API_3D_HOST, "/api/id/fund-list/{id}", req ->
                Reply.ok(Reply.page(ofDisease(backend, "funds", req.param("id")), req.intParam("page", 1),
                        req.intParam("page_size", PAGE_SIZE))));

        backend.route("GET", API_3D_HOST, "/api/id/new-list/{id}", req ->
                Reply.ok(Reply.page(ofDisease(backend, "research", req.param("id")), req.intParam("page", 1),
                        req.intParam("page_size", PAGE_SIZE))));
    }

    private static JsonArray journals(Backend backend) {
        return backend.data("journals").getAsJsonArray("journals");
    }

    private static JsonArray articles(Backend backend) {
        return backend.data("journals").getAsJsonArray("articles");
    }

    private static JsonObject journal(Backend backend, String jid) {
        for (JsonElement e : journals(backend)) {
            if (e.getAsJsonObject().get("jid").getAsString().equals(jid)) {
                return e.getAsJsonObject();
            }
        }
        throw Reply.error(404, "期刊不存在");
    }

    /** The journal list rows (SciInfo). */
    private static JsonArray rows(JsonArray journals) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : journals) {
            JsonObject row = new JsonObject();
            for (String key : LIST_KEYS) {
                row.add(key, e.getAsJsonObject().get(key));
            }
            rows.add(row);
        }
        return rows;
    }

    /** The items of the named list that belong to the disease, without the disease id. */
    private static JsonArray ofDisease(Backend backend, String list, String diseaseId) {
        JsonArray found = new JsonArray();
        for (JsonElement e : backend.data("journals").getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("disease_id").getAsString().equals(diseaseId)) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.remove("disease_id");
                found.add(item);
            }
        }
        return found;
    }

    /** Whether the user has unlocked the journal figures gated by points. */
    private static boolean checkedIntegral(Backend backend, JsonObject user) {
        return user != null && backend.data("journals").getAsJsonArray("checked_integral")
                .contains(new JsonPrimitive(user.get("uid").getAsString()));
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }
}
