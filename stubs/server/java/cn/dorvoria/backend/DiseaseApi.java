/*
 * Part of the backend stand-in (see Backend): diseases, from data/disease.json. Hot words, the
 * symptom search, the catalogue by department (three levels), the keyword search, the disease
 * summary with its sections (its guidelines and literature from data/guide.json and
 * data/literature.json), and what the summary links to: key-indicator images, related
 * cases, patient-education news, the lab-exam and differential-diagnosis pages.
 */
package cn.dorvoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DiseaseApi implements Backend.Api {
    private static final String HOST = "3d.api.example";
    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("GET", HOST, "/api/id/popularSearch", req -> Reply.data(backend.data("disease").get("hot_words")));
        backend.route("POST", HOST, "/api/id/search", this::search);
        backend.route("POST", HOST, "/api/id/disease/get-list", req -> Reply.ok(catalogue(req)).encrypted());
        backend.route("POST", HOST, "/api/id/disease/search", req -> {
            String keyword = req.param("keyword").trim();
            JsonArray found = new JsonArray();
            for (JsonObject d : diseases()) {
                if (d.get("disease_name").getAsString().contains(keyword)) {
                    found.add(pick(d, "disease_id", "disease_name"));
                }
            }
            if (found.size() == 0) {
                throw Reply.error(404, "暂无数据");
            }
            return Reply.ok(Reply.page(found, req.intParam("page", 1), req.intParam("page_size", 30))).encrypted();
        });
        backend.route("GET", HOST, "/api/id/summaryDetail/{id}", this::summary);
        backend.route("GET", HOST, "/api/id/summary-images/{id}/{type}", req -> {
            JsonObject d = disease(req.param("id"));
            JsonObject images = d.has("images") ? d.getAsJsonObject("images") : new JsonObject();
            JsonObject result = pick(d, "disease_id", "disease_name");
            result.add("radio_image", images.has(req.param("type")) ? images.get(req.param("type")) : new JsonArray());
            return Reply.ok(result);
        });
        backend.route("GET", HOST, "/api/id/history-list/{id}", req -> Reply.ok(Reply.page(
                list(disease(req.param("id")), "cases"), req.intParam("page", 1), req.intParam("page_size", 10))));
        backend.route("GET", HOST, "/api/id/patient-new-list/{id}", req -> Reply.ok(Reply.page(
                list(disease(req.param("id")), "news"), req.intParam("page", 1), req.intParam("page_size", 10))));
        backend.route("GET", HOST, "/api/id/lab-exam-detail/{id}", req -> page(disease(req.param("id")), "lab_exam"));
        backend.route("GET", HOST, "/api/id/antidiastole-detail/{id}", req -> page(disease(req.param("id")), "differential"));
    }

    /**
     * Diseases whose name or symptoms match the keyword, refined by the chosen symptoms (space
     * separated): with symptoms chosen, only diseases having one of them stay. pv is the share of
     * the asked terms among the disease's name and symptoms, best first. Like the server's other
     * lists, a search that finds nothing answers "暂无数据".
     */
    private Reply search(Request req) {
        String keyword = req.required("search_keyword");
        List<String> chosen = new ArrayList<>();
        for (String s : req.param("search_symptom").trim().split("\\s+")) {
            if (!s.isEmpty()) {
                chosen.add(s);
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        Set<String> symptoms = new LinkedHashSet<>(chosen);
        for (JsonObject d : diseases()) {
            String name = d.get("disease_name").getAsString();
            List<String> own = strings(d.getAsJsonArray("symptoms"));
            boolean hit = name.contains(keyword) || keyword.contains(name);
            for (String s : own) {
                hit |= s.contains(keyword) || keyword.contains(s);
            }
            int shared = 0;
            for (String s : chosen) {
                shared += own.contains(s) ? 1 : 0;
            }
            if (!hit || (!chosen.isEmpty() && shared == 0)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("disease_id", d.get("disease_id").getAsString());
            row.addProperty("name_cn", name.replace(keyword, "<font color='#E53935'>" + keyword + "</font>"));
            row.addProperty("is_rare", d.get("is_rare").getAsInt());
            int asked = 1 + chosen.size();
            row.addProperty("pv", (1.0 + shared) / (own.size() + 1 + asked - (1 + shared)));
            hits.add(row);
            symptoms.addAll(own);
        }
        if (hits.isEmpty()) {
            throw Reply.error(404, "暂无数据");
        }
        hits.sort((a, b) -> Double.compare(b.get("pv").getAsDouble(), a.get("pv").getAsDouble()));
        symptoms.remove(keyword);
        JsonArray disease = new JsonArray();
        hits.forEach(disease::add);
        JsonArray symptomList = new JsonArray();
        for (String s : symptoms) {
            JsonObject o = new JsonObject();
            o.addProperty("scname_cn", s);
            symptomList.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("disease", Reply.page(disease, req.intParam("page", 1), req.intParam("page_size", 200)));
        result.add("symptoms", symptomList);
        return Reply.ok(result);
    }

    /** Level 1: the top departments; 2: the departments of top department NAME; 3: the diseases of department NAME. */
    private JsonArray catalogue(Request req) {
        String level = req.required("level");
        String name = req.param("name");
        if (!level.matches("[123]")) {
            throw Reply.error(400, "level参数错误");
        }
        JsonArray rows = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject d : diseases()) {
            String top = d.get("top_department").getAsString();
            String department = d.get("department_name").getAsString();
            if ("1".equals(level) && seen.add(top)) {
                rows.add(pick(d, "top_department"));
            } else if ("2".equals(level) && (name.isEmpty() || name.equals(top)) && seen.add(department)) {
                rows.add(pick(d, "top_department", "department_name"));
            } else if ("3".equals(level) && (name.isEmpty() || name.equals(department))) {
                rows.add(pick(d, "top_department", "department_name", "disease_id", "disease_name"));
            }
        }
        return Reply.page(rows, req.intParam("page", 1), req.intParam("page_size", 20));
    }

    /**
     * The summary's sections in the app's order; a section without content is left out. The
     * guideline and literature sections carry the disease's topic_id, by which data/guide.json and
     * data/literature.json key their items and their lists are fetched; the others the disease id.
     */
    private Reply summary(Request req) {
        JsonObject d = disease(req.param("id"));
        String id = d.get("disease_id").getAsString();
        String topic = text(d, "topic_id");
        JsonArray guides = new JsonArray();
        JsonArray literature = new JsonArray();
        for (JsonElement e : backend.data("guide").getAsJsonArray("guides")) {
            if (!topic.isEmpty() && e.getAsJsonObject().getAsJsonArray("disease_ids").contains(new JsonPrimitive(topic))) {
                guides.add(pick(e.getAsJsonObject(), "guider_id", "title", "association_name", "view_good", "down_hits", "updatetime"));
            }
        }
        for (JsonElement e : backend.data("literature").getAsJsonArray("literature")) {
            if (e.getAsJsonObject().get("disease_id").getAsString().equals(topic)) {
                literature.add(pick(e.getAsJsonObject(), "id", "title", "author", "pmid", "journal", "pubdate", "ref", "issue", "medline_pgn"));
            }
        }
        JsonArray sections = new JsonArray();
        section(sections, id, "概述", text(d, "overview"), null);
        section(sections, id, "关键指标", text(d, "key_index"), null);
        section(sections, topic, "指南", "", Reply.page(guides, 1, 3));
        section(sections, id, "鉴别诊断", text(d, "differential"), null);
        section(sections, id, "治疗", text(d, "treatment"), null);
        section(sections, id, "相关病例", "", Reply.page(list(d, "cases"), 1, 3));
        section(sections, id, "患教资讯", "", Reply.page(list(d, "news"), 1, 3));
        section(sections, topic, "相关文献", "", Reply.page(literature, 1, 3));
        return Reply.ok(sections);
    }

    private static void section(JsonArray sections, String id, String label, String introduction, JsonArray items) {
        if (introduction.isEmpty() && (items == null || items.size() == 0)) {
            return;
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("introduction", introduction);
        // the app reads typeList as a string that holds a JSON array
        s.addProperty("typeList", items == null ? "[]" : items.toString());
        s.addProperty("type_lab", label);
        sections.add(s);
    }

    private static Reply page(JsonObject d, String field) {
        if (text(d, field).isEmpty()) {
            throw Reply.error(404, "暂无数据");
        }
        JsonObject result = new JsonObject();
        result.addProperty("desc", text(d, field));
        return Reply.ok(result);
    }

    private List<JsonObject> diseases() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : backend.data("disease").getAsJsonArray("diseases")) {
            all.add(e.getAsJsonObject());
        }
        return all;
    }

    private JsonObject disease(String id) {
        for (JsonObject d : diseases()) {
            if (d.get("disease_id").getAsString().equals(id)) {
                return d;
            }
        }
        throw Reply.error(404, "暂无该疾病信息");
    }

    private static JsonObject pick(JsonObject from, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            o.add(f, from.get(f));
        }
        return o;
    }

    private static String text(JsonObject d, String field) {
        return d.has(field) ? d.get(field).getAsString() : "";
    }

    private static JsonArray list(JsonObject d, String field) {
        return d.has(field) ? d.getAsJsonArray(field) : new JsonArray();
    }

    private static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        array.forEach(e -> out.add(e.getAsString()));
        return out;
    }
}
