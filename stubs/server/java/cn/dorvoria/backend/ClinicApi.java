/*
 * Part of the backend stand-in (see Backend): clinical pathways by department and by keyword,
 * each with the URL of its PDF (data/clinic.json).
 */
package cn.dorvoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class ClinicApi implements Backend.Api {
    private static final String HOST = "3d.api.example";

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        // the departments, in the order of their first pathway, with their number of pathways
        backend.route("POST", HOST, "/api/id/getlist", req -> {
            Map<String, JsonObject> departments = new LinkedHashMap<>();
            for (JsonElement e : pathways()) {
                JsonObject pathway = e.getAsJsonObject();
                String name = pathway.get("department_name").getAsString();
                JsonObject department = departments.get(name);
                if (department == null) {
                    department = new JsonObject();
                    department.addProperty("department_name", name);
                    department.add("disease_id", pathway.get("disease_id"));
                    department.addProperty("count", 0);
                    departments.put(name, department);
                }
                department.addProperty("count", department.get("count").getAsInt() + 1);
            }
            JsonArray list = new JsonArray();
            departments.values().forEach(list::add);
            return Reply.ok(list);
        });
        backend.route("POST", HOST, "/api/id/PathWay", req -> {
            String keyword = req.required("keyword");
            return found(pathway -> pathway.get("title").getAsString().contains(keyword)
                    || pathway.get("disease_name").getAsString().contains(keyword));
        });
        backend.route("POST", HOST, "/api/id/pathdetail", req -> {
            String department = req.required("department_name");
            return found(pathway -> pathway.get("department_name").getAsString().equals(department));
        });
    }

    private JsonArray pathways() {
        return backend.data("clinic").getAsJsonArray("pathways");
    }

    private Reply found(java.util.function.Predicate<JsonObject> test) {
        JsonArray list = new JsonArray();
        for (JsonElement e : pathways()) {
            if (test.test(e.getAsJsonObject())) {
                JsonObject pathway = e.getAsJsonObject().deepCopy();
                pathway.remove("department_name");
                list.add(pathway);
            }
        }
        if (list.size() == 0) {
            throw Reply.error(404, "暂无数据");
        }
        return Reply.ok(list);
    }
}
