/*
 * Part of the backend stand-in (see Backend): the medicine library of data/medicines.json. Western
 * medicines under two category trees (by kind and by patient group), search by name, indication or
 * interaction with hot words counted from the searches, the hot-medicine ranking, details, each
 * user's favourites, the Chinese patent medicine catalogue, and the medication assistant's HTML pages
 * (the medicine list, and a medicine's details by name) that the browser opens from a disease's links.
 */
package cn.dorvoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MedicineApi implements Backend.Api {
    private static final String HOST = "3d.api.example";
    /** Detail fields the app reads besides is_collection, image and name_cn; absent ones go out as null. */
    private static final String[] DETAIL_KEYS = {"name_en", "medicine_component", "chemistry_component",
            "character", "indication", "medicine_eat", "adverse_reaction", "taboo", "attention", "overdose",
            "crowdType", "drug_interaction", "warning", "medication_instructions", "company", "drug_code",
            "fda_classification", "lactation_grading", "supervision_classification", "pharmacological_action",
            "toxicological_study", "pharmacokinetics", "dosage_form", "specifications", "packing", "store",
            "term_of_validity", "atc_code"};
    /** The app's labels of DETAIL_KEYS, in the same order, for the HTML detail page. */
    private static final String[] DETAIL_LABELS = {"英文名", "药物成分", "化学成分", "性状", "适应症", "服药与进食",
            "不良反应", "禁忌", "注意事项", "药物过量", "用药人群", "药物相互作用", "警告", "用药须知", "生产企业", "药品本位码",
            "FDA妊娠药物分级", "哺乳分级", "监管分级", "药理作用", "毒理研究", "药代动力学", "剂型", "规格", "包装", "存储",
            "有效期", "ATC编码"};
    private static final String[] TCM_DETAIL_KEYS = {"ename", "indications", "drug_composition", "traits",
            "cinical_application", "dosage", "adverse_reactions", "taboo", "precautions", "solution",
            "executive_standard", "western_medicine_diagnosis", "regulatory_rating", "pharmacological_effects",
            "toxicological_effects", "pharmacokinetics", "specification", "package", "storage", "validity_period",
            "approval_number"};
    private static final String NO_LOWER = "没有找到下级类目";
    private static final String NO_MEDICINE = "未找到相关药品";

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("GET", HOST, "/api/medicines/getList", this::getList);
        backend.route("GET", HOST, "/api/medicines/search", this::search);
        backend.route("GET", HOST, "/api/medicines/collection", this::collection);
        backend.route("GET", HOST, "/api/medicines/lists", req -> Reply.ok(children(req.required("parent_id"))));
        backend.route("GET", HOST, "/api/medicines/fivelist", req -> Reply.ok(tcmProducts(req.required("parent_id"))));
        backend.route("GET", HOST, "/api/medicines/medicinelist", this::tcmDetail);
        backend.route("GET", HOST, "/medicine", req -> medicinePage());
        backend.route("GET", HOST, "/medicine/detail", this::medicineDetailPage);
    }

    /** 用药助手: every medicine, each linking to its detail page. */
    private Reply medicinePage() {
        StringBuilder body = new StringBuilder("<h3>用药助手</h3><ul>");
        for (JsonElement e : data().getAsJsonArray("medicines")) {
            JsonObject m = e.getAsJsonObject();
            String name = m.get("name").getAsString();
            body.append("<li><a href=\"/medicine/detail?name=").append(escape(name)).append("\">").append(escape(name))
                    .append("</a> ").append(escape(m.get("company").getAsString())).append("</li>");
        }
        return Reply.html(200, "用药助手", body.append("</ul>").toString());
    }

    /** The first medicine whose name or generic name is the name parameter, with the detail endpoint's sections. */
    private Reply medicineDetailPage(Request req) {
        String name = req.required("name");
        JsonArray medicines = data().getAsJsonArray("medicines");
        JsonObject found = find(medicines, "name", name);
        if (found == null) {
            found = find(medicines, "generic", name);
        }
        if (found == null) {
            return Reply.html(404, escape(name), "<p>" + NO_MEDICINE + "：" + escape(name) + "</p>");
        }
        JsonObject detail = detail(req, found.get("drug_id").getAsString());
        String title = escape(detail.get("name_cn").getAsString());
        StringBuilder body = new StringBuilder("<h3>").append(title).append("</h3>");
        for (int i = 0; i < DETAIL_KEYS.length; i++) {
            if (!detail.get(DETAIL_KEYS[i]).isJsonNull()) {
                body.append("<h4>").append(DETAIL_LABELS[i]).append("</h4><p>")
                        .append(escape(detail.get(DETAIL_KEYS[i]).getAsString())).append("</p>");
            }
        }
        return Reply.html(200, title, body.toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private JsonObject data() {
        return backend.data("medicines");
    }

    /** type 4/6: top categories; 7/3 with drug_id: the level below, or its medicines with is_lower; 5: ranking; 2: hot words. */
    private Reply getList(Request req) {
        String type = req.required("type");
        int page = req.intParam("page", 1), size = req.intParam("pageSize", 50);
        switch (type) {
            case "2":
                return Reply.ok(hotWords(req.required("from")));
            case "5":
                List<JsonObject> ranked = new ArrayList<>();
                for (JsonElement e : data().getAsJsonArray("medicines")) {
                    ranked.add(e.getAsJsonObject());
                }
                ranked.sort((a, b) -> b.get("view_count").getAsInt() - a.get("view_count").getAsInt());
                JsonArray rows = new JsonArray();
                for (JsonObject m : ranked) {
                    rows.add(medicineRow(m));
                }
                return Reply.ok(rows);
            case "4":
            case "6":
                return nonEmpty(Reply.page(categories("4".equals(type) ? "western" : "crowd", ""), page, size), NO_LOWER);
            case "7":
            case "3":
                String tree = "7".equals(type) ? "western" : "crowd";
                JsonObject category = find(data().getAsJsonArray("categories"), "id", req.required("drug_id"));
                if (category == null || !tree.equals(category.get("tree").getAsString())) {
                    throw Reply.error(404, NO_LOWER);
                }
                String id = category.get("id").getAsString();
                if (!req.param("is_lower").isEmpty()) {
                    JsonArray medicines = new JsonArray();
                    for (JsonElement e : data().getAsJsonArray("medicines")) {
                        if (e.getAsJsonObject().getAsJsonArray("categories").contains(new JsonPrimitive(id))) {
                            medicines.add(medicineRow(e.getAsJsonObject()));
                        }
                    }
                    return nonEmpty(Reply.page(medicines, page, size), NO_LOWER);
                }
                return nonEmpty(Reply.page(categories(tree, id), page, size), NO_LOWER);
            default:
                throw Reply.error(400, "参数type错误");
        }
    }

    /** type 1-3: medicines by name, indication or interaction; 5: the products of a medicine's generic; 6: details. */
    private Reply search(Request req) {
        String type = req.required("type"), search = req.required("search");
        int page = req.intParam("page", 1), size = req.intParam("pageSize", 50);
        JsonArray medicines = data().getAsJsonArray("medicines");
        if ("6".equals(type)) {
            return Reply.ok(detail(req, search));
        }
        JsonArray rows = new JsonArray();
        if ("5".equals(type)) {
            JsonObject chosen = find(medicines, "drug_id", search);
            for (JsonElement e : medicines) {
                if (chosen != null && e.getAsJsonObject().get("generic").equals(chosen.get("generic"))) {
                    rows.add(medicineRow(e.getAsJsonObject()));
                }
            }
            return nonEmpty(Reply.page(rows, page, size), NO_MEDICINE);
        }
        String[] fields = "1".equals(type) ? new String[]{"name", "generic", "name_en", "medicine_component"}
                : "2".equals(type) ? new String[]{"indication"} : "3".equals(type) ? new String[]{"drug_interaction"} : null;
        if (fields == null) {
            throw Reply.error(400, "参数type错误");
        }
        // one row per generic medicine, standing for its products
        Map<String, JsonObject> generics = new LinkedHashMap<>();
        for (JsonElement e : medicines) {
            JsonObject m = e.getAsJsonObject();
            for (String field : fields) {
                if (m.has(field) && m.get(field).getAsString().toLowerCase().contains(search.toLowerCase())
                        && !generics.containsKey(m.get("generic").getAsString())) {
                    JsonObject row = new JsonObject();
                    row.add("name", m.get("generic"));
                    row.add("drug_id", m.get("drug_id"));
                    generics.put(m.get("generic").getAsString(), row);
                }
            }
        }
        for (JsonObject row : generics.values()) {
            rows.add(row);
        }
        if (page == 1 && rows.size() > 0) {
            JsonObject counts = data().getAsJsonObject("searches").getAsJsonObject(type);
            counts.addProperty(search, counts.has(search) ? counts.get(search).getAsInt() + 1 : 1);
        }
        return nonEmpty(Reply.page(rows, page, size), NO_MEDICINE);
    }

    private JsonObject detail(Request req, String drugId) {
        JsonObject m = find(data().getAsJsonArray("medicines"), "drug_id", drugId);
        if (m == null) {
            throw Reply.error(404, NO_MEDICINE);
        }
        m.addProperty("view_count", m.get("view_count").getAsInt() + 1);
        JsonObject result = new JsonObject();
        result.addProperty("is_collection", collected(req.user(), "2", drugId) ? "1" : "0");
        result.add("image", m.has("image") ? m.get("image") : JsonNull.INSTANCE);
        result.add("name_cn", m.get("name"));
        copy(m, result, DETAIL_KEYS);
        return result;
    }

    private Reply tcmDetail(Request req) {
        String drugId = req.required("parent_id");
        JsonObject m = find(data().getAsJsonArray("tcm_medicines"), "drug_id", drugId);
        if (m == null) {
            throw Reply.error(404, NO_MEDICINE);
        }
        JsonObject result = new JsonObject();
        result.addProperty("is_collect", collected(req.user(), "3", drugId) ? "1" : "0");
        result.add("cname", m.get("produce_name"));
        copy(m, result, TCM_DETAIL_KEYS);
        return Reply.ok(result);
    }

    /** type 1: the user's favourites of kind types (2 western, 3 Chinese patent), newest first; 2: add; 3: remove. */
    private Reply collection(Request req) {
        JsonObject user = req.requireUser();
        String type = req.required("type"), types = req.required("types");
        if (!"2".equals(types) && !"3".equals(types)) {
            throw Reply.error(400, "参数types错误");
        }
        JsonArray source = data().getAsJsonArray("2".equals(types) ? "medicines" : "tcm_medicines");
        JsonArray ids = favourites(user, types);
        switch (type) {
            case "1":
                JsonArray rows = new JsonArray();
                for (int i = ids.size() - 1; i >= 0; i--) {
                    JsonObject m = find(source, "drug_id", ids.get(i).getAsString());
                    if (m != null) {
                        rows.add("2".equals(types) ? medicineRow(m) : tcmRow(m));
                    }
                }
                return nonEmpty(Reply.page(rows, req.intParam("page", 1), req.intParam("pageSize", 50)), "没有收藏药品");
            case "2":
            case "3":
                String drugId = req.required("drug_id");
                if (find(source, "drug_id", drugId) == null) {
                    throw Reply.error(404, NO_MEDICINE);
                }
                JsonPrimitive id = new JsonPrimitive(drugId);
                ids.remove(id);
                if ("2".equals(type)) {
                    ids.add(id);
                    return Reply.message("收藏成功");
                }
                return Reply.message("已取消收藏");
            default:
                throw Reply.error(400, "参数type错误");
        }
    }

    private JsonArray favourites(JsonObject user, String types) {
        JsonObject all = data().getAsJsonObject("collections");
        String uid = user.get("uid").getAsString();
        if (!all.has(uid)) {
            all.add(uid, new JsonObject());
        }
        JsonObject mine = all.getAsJsonObject(uid);
        if (!mine.has(types)) {
            mine.add(types, new JsonArray());
        }
        return mine.getAsJsonArray(types);
    }

    private boolean collected(JsonObject user, String types, String drugId) {
        return user != null && favourites(user, types).contains(new JsonPrimitive(drugId));
    }

    /** The ten keywords searched most often on the search page FROM (1 name, 2 indication, 3 interaction). */
    private JsonArray hotWords(String from) {
        JsonObject counts = data().getAsJsonObject("searches").getAsJsonObject(from);
        if (counts == null) {
            throw Reply.error(400, "参数from错误");
        }
        List<Map.Entry<String, JsonElement>> words = new ArrayList<>(counts.entrySet());
        words.sort((a, b) -> b.getValue().getAsInt() - a.getValue().getAsInt());
        JsonArray result = new JsonArray();
        for (int i = 0; i < words.size() && i < 10; i++) {
            result.add(words.get(i).getKey());
        }
        return result;
    }

    /** The categories of TREE under PARENT ("" = top), with is_lower "0" where more levels follow and num = medicines below. */
    private JsonArray categories(String tree, String parent) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (tree.equals(c.get("tree").getAsString()) && parent.equals(c.get("parent").getAsString())) {
                String id = c.get("id").getAsString();
                JsonObject row = new JsonObject();
                row.add("name", c.get("name"));
                row.addProperty("drug_id", id);
                row.addProperty("is_lower", categories(tree, id).size() > 0 ? "0" : "1");
                row.addProperty("num", String.valueOf(countBelow(id)));
                rows.add(row);
            }
        }
        return rows;
    }

    private int countBelow(String categoryId) {
        List<String> ids = new ArrayList<>();
        ids.add(categoryId);
        for (int i = 0; i < ids.size(); i++) {
            for (JsonElement e : data().getAsJsonArray("categories")) {
                if (ids.get(i).equals(e.getAsJsonObject().get("parent").getAsString())) {
                    ids.add(e.getAsJsonObject().get("id").getAsString());
                }
            }
        }
        int n = 0;
        for (JsonElement e : data().getAsJsonArray("medicines")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("categories")) {
                if (ids.contains(c.getAsString())) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    /** The Chinese patent medicine catalogue entries under PARENT ("0" = top). */
    private JsonArray children(String parent) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("tcm_catalog")) {
            if (parent.equals(e.getAsJsonObject().get("parent_id").getAsString())) {
                JsonObject c = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("name", c.get("name"));
                row.add("drug_id", c.get("drug_id"));
                row.add("level", c.get("level"));
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonArray tcmProducts(String parent) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("tcm_medicines")) {
            if (parent.equals(e.getAsJsonObject().get("parent_id").getAsString())) {
                rows.add(tcmRow(e.getAsJsonObject()));
            }
        }
        return rows;
    }

    private static JsonObject medicineRow(JsonObject m) {
        JsonObject row = new JsonObject();
        row.add("name", m.get("name"));
        row.add("drug_id", m.get("drug_id"));
        row.add("company", m.get("company"));
        row.addProperty("view_count", m.get("view_count").getAsString());
        return row;
    }

    private static JsonObject tcmRow(JsonObject m) {
        JsonObject row = new JsonObject();
        row.add("name", m.get("produce_name"));
        row.add("produce_name", m.get("produce_name"));
        row.add("produce_company", m.get("produce_company"));
        row.addProperty("read_num", m.get("read_num").getAsString());
        row.add("drug_id", m.get("drug_id"));
        return row;
    }

    private static void copy(JsonObject from, JsonObject to, String[] keys) {
        for (String key : keys) {
            to.add(key, from.has(key) ? from.get(key) : JsonNull.INSTANCE);
        }
    }

    static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (item.has(key) && item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** The page, or the error the app takes for the end of the list when it is empty. */
    private static Reply nonEmpty(JsonArray page, String endMessage) {
        if (page.size() == 0) {
            throw Reply.error(404, endMessage);
        }
        return Reply.ok(page);
    }
}
