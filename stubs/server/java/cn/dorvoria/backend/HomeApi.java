/*
 * Part of the backend stand-in (see Backend): the start and home screens (data/home.json): the
 * app's latest version, the home banner (for a signed-in user, the items of the departments it
 * subscribes to), whether the meeting entry shows, and each user's department subscriptions.
 */
package cn.dorvoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class HomeApi implements Backend.Api {
    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("GET", "api.center.example", "/app-cloud/application/info", this::applicationInfo);
        backend.route("POST", "3d.api.example", "/api/id/push", req -> Reply.ok(home().getAsJsonArray("push")));
        backend.route("POST", "3d.api.example", "/api/id/pushdepartment", this::pushDepartment);
        backend.route("GET", "3d.api.example", "/api/id/show", req -> Reply.ok(home().get("show_meeting")));
        backend.route("GET", "3d.api.example", "/api/id/departmentname", req -> Reply.ok(home().getAsJsonArray("departments")));
        backend.route("GET", "3d.api.example", "/api/id/subscriptionlist", this::subscriptionList);
        backend.route("POST", "3d.api.example", "/api/id/subscription", this::subscribe);
    }

    private JsonObject home() {
        return backend.data("home");
    }

    /** The latest version for the device type (model_type); the app compares it with its own. */
    private Reply applicationInfo(Request req) {
        JsonObject app = home().getAsJsonObject("applications").getAsJsonObject(req.required("model_type"));
        if (app == null) {
            throw Reply.error(404, "暂无版本信息");
        }
        return Reply.ok(app);
    }

    /** The ids of the departments the signed-in user subscribes to (none: an empty array). */
    private JsonArray subscribed(Request req) {
        JsonArray ids = home().getAsJsonObject("subscriptions").getAsJsonArray(req.requireUser().get("uid").getAsString());
        return ids == null ? new JsonArray() : ids;
    }

    /** The user's departments: [{department_id, department_name}]. */
    private Reply subscriptionList(Request req) {
        JsonArray ids = subscribed(req);
        JsonArray list = new JsonArray();
        for (JsonElement department : home().getAsJsonArray("departments")) {
            if (ids.contains(department.getAsJsonObject().get("department_id"))) {
                list.add(department);
            }
        }
        return Reply.ok(list);
    }

    /** Replaces the user's subscriptions by department_id, a comma-separated list of ids (may be empty). */
    private Reply subscribe(Request req) {
        JsonArray ids = new JsonArray();
        for (String id : req.param("department_id").split(",")) {
            for (JsonElement department : home().getAsJsonArray("departments")) {
                JsonElement known = department.getAsJsonObject().get("department_id");
                if (known.getAsString().equals(id.trim()) && !ids.contains(known)) {
                    ids.add(known);
                }
            }
        }
        home().getAsJsonObject("subscriptions").add(req.requireUser().get("uid").getAsString(), ids);
        return Reply.message("订阅成功");
    }

    /** The banner items of the user's subscribed departments; all items while it subscribes to none. */
    private Reply pushDepartment(Request req) {
        JsonArray departments = subscribed(req);
        JsonArray items = home().getAsJsonArray("push");
        if (departments.size() == 0) {
            return Reply.ok(items);
        }
        JsonArray chosen = new JsonArray();
        for (JsonElement item : items) {
            if (departments.contains(item.getAsJsonObject().get("department_id"))) {
                chosen.add(item);
            }
        }
        return Reply.ok(chosen);
    }
}
