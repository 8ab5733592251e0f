/*
 * Part of the backend stand-in (see Backend): the start and home screens (data/home.json): the
 * app's latest version, the home banner (for a signed-in user, the items of the departments it
 * subscribes to) and whether the meeting entry shows.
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

    /** The banner items of the user's subscribed departments; all items while it subscribes to none. */
    private Reply pushDepartment(Request req) {
        String uid = req.requireUser().get("uid").getAsString();
        JsonArray departments = home().getAsJsonObject("subscriptions").getAsJsonArray(uid);
        JsonArray items = home().getAsJsonArray("push");
        if (departments == null || departments.size() == 0) {
            return Reply.ok(items);
        }
        JsonArray chosen = new JsonArray();
        for (JsonElement item : items) {
            if (departments.contains(item.getAsJsonObject().get("department"))) {
                chosen.add(item);
            }
        }
        return Reply.ok(chosen);
    }
}
