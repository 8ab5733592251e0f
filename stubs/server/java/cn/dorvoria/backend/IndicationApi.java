/*
 * Part of the backend stand-in (see Backend): off-label indications of data/indications.json, one
 * entry per medicine and indication: the medicines with their counts, a medicine's indications,
 * search and details.
 */
package cn.dorvoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class IndicationApi implements Backend.Api {
    private static final String HOST = "3d.api.example";
    /** The detail fields the app reads; it reads the evidence strength as "strength _evidence", with the space. */
    private static final String[] DETAIL_KEYS = {"common_name", "product_name", "indications", "formulationu",
            "specification", "dose", "crowd", "way", "other", "specific_method", "basis_reference", "validity",
            "recommended_level", "strength _evidence"};

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("GET", HOST, "/api/id/firstadaptmedicine", req -> Reply.ok(medicines()));
        backend.route("POST", HOST, "/api/id/secadaptmedicine", req -> {
            String name = req.required("common_name");
            JsonArray rows = new JsonArray();
            for (JsonElement e : entries()) {
                if (name.equals(e.getAsJsonObject().get("common_name").getAsString())) {
                    rows.add(row(e.getAsJsonObject()));
                }
            }
            return Reply.ok(rows);
        });
        backend.route("POST", HOST, "/api/id/search/medicine", req -> {
            String keyword = req.required("keyword").toLowerCase();
            JsonArray rows = new JsonArray();
            for (JsonElement e : entries()) {
                JsonObject entry = e.getAsJsonObject();
                for (String field : new String[]{"common_name", "product_name", "indications"}) {
                    if (entry.get(field).getAsString().toLowerCase().contains(keyword)) {
                        rows.add(row(entry));
                        break;
                    }
                }
            }
            return Reply.ok(rows);
        });
        backend.route("POST", HOST, "/api/id/details", req -> {
            JsonObject entry = MedicineApi.find(entries(), "indications", req.required("indications"));
            if (entry == null) {
                throw Reply.error(404, "暂无数据");
            }
            JsonObject result = new JsonObject();
            for (String key : DETAIL_KEYS) {
                result.add(key, entry.has(key) ? entry.get(key) : JsonNull.INSTANCE);
            }
            return Reply.ok(result);
        });
    }

    private JsonArray entries() {
        return backend.data("indications").getAsJsonArray("indications");
    }

    /** One row per medicine: its name, how many indications it has, and the first of them. */
    private JsonArray medicines() {
        Map<String, JsonObject> byName = new LinkedHashMap<>();
        for (JsonElement e : entries()) {
            JsonObject entry = e.getAsJsonObject();
            String name = entry.get("common_name").getAsString();
            JsonObject row = byName.get(name);
            if (row == null) {
                row = row(entry);
                row.addProperty("count", "0");
                byName.put(name, row);
            }
            row.addProperty("count", String.valueOf(Integer.parseInt(row.get("count").getAsString()) + 1));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject row : byName.values()) {
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject row(JsonObject entry) {
        JsonObject row = new JsonObject();
        row.add("common_name", entry.get("common_name"));
        row.add("indications", entry.get("indications"));
        return row;
    }
}
