/*
 * Part of the backend stand-in (see Backend): the meetings of data/meetings.json, users' sign-ups
 * and sign-ins, and clocking in at the meeting's times (3d.api.example /api/id/meeting-list,
 * meeting.example /meeting/app/...). A meeting's sign_url page lets a user sign up (credit
 * meetings) or, with /{uid}/{meeting_id} after it, sign in: that page hands the sign-in data to
 * the app's JS bridge dorvoria_android.signIn(json), which POST /meeting/app/signin answers.
 */
package cn.dorvoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

public class MeetingApi implements Backend.Api {
    private static final String API_3D_HOST = "3d.api.example";
    private static final String MEETING_HOST = "meeting.example";
    private static final String SIGN_URL = "http://meeting.example/meeting/app/sign/";
    /** How long after each of its times a meeting takes clocking in, and how far from it. */
    private static final long CLOCK_WINDOW_S = 30 * 60;
    private static final double CLOCK_DISTANCE_M = 3000;

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("POST", API_3D_HOST, "/api/id/meeting-list", this::meetingList);
        backend.route("GET", MEETING_HOST, "/meeting/app/sign/{meeting_id}", this::signUpPage);
        backend.route("POST", MEETING_HOST, "/meeting/app/sign/{meeting_id}", req -> {
            JsonObject meeting = meeting(req.param("meeting_id"));
            JsonObject user = user(req, req.param("uid"));
            if (user == null) {
                return page(meeting, "<p>请先登录</p>");
            }
            boolean known = signUps(user).has(meeting.get("meeting_id").getAsString());
            signUp(user, meeting);
            return page(meeting, known ? "<p>您已报名</p>" : "<p>报名成功</p>");
        });
        backend.route("GET", MEETING_HOST, "/meeting/app/sign/{id}/{uid}/{meeting_id}", this::signInPage);
        backend.route("POST", MEETING_HOST, "/meeting/app/signin", this::signIn);
        backend.route("POST", MEETING_HOST, "/meeting/app/clock", this::clock);
    }

    private JsonObject data() {
        return backend.data("meetings");
    }

    private JsonObject meeting(String id) {
        for (JsonElement e : data().getAsJsonArray("meetings")) {
            if (e.getAsJsonObject().get("meeting_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw Reply.error(404, "会议不存在");
    }

    /** The signed-in user, else the user the uid names, else null. */
    private JsonObject user(Request req, String uid) {
        JsonObject user = req.user();
        return user != null ? user : backend.accounts.find(uid);
    }

    /** The user's sign-ups: meeting_id -> {sign_up_id, sign_in, clocked[]}. */
    private JsonObject signUps(JsonObject user) {
        JsonObject all = data().getAsJsonObject("signups");
        String uid = user.get("uid").getAsString();
        if (!all.has(uid)) {
            all.add(uid, new JsonObject());
        }
        return all.getAsJsonObject(uid);
    }

    private JsonObject signUp(JsonObject user, JsonObject meeting) {
        JsonObject signUps = signUps(user);
        String meetingId = meeting.get("meeting_id").getAsString();
        if (!signUps.has(meetingId)) {
            int next = data().get("next_sign_up_id").getAsInt();
            data().addProperty("next_sign_up_id", next + 1);
            JsonObject signUp = new JsonObject();
            signUp.addProperty("sign_up_id", "su" + next);
            signUp.addProperty("sign_in", "F");
            signUp.add("clocked", new JsonArray());
            signUps.add(meetingId, signUp);
        }
        return signUps.getAsJsonObject(meetingId);
    }

    private static String plain(String name) {
        return name.replace("省", "").replace("市", "");
    }

    /** Meetings of the province, city and key given (each when not empty) and of the type given. */
    private Reply meetingList(Request req) {
        JsonObject user = user(req, req.param("uid"));
        String province = plain(req.param("province").trim());
        String city = plain(req.param("city").trim());
        String key = req.param("key").trim();
        String type = req.param("type").trim();
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("meetings")) {
            JsonObject m = e.getAsJsonObject();
            if ((!province.isEmpty() && !plain(m.get("province").getAsString()).equals(province))
                    || (!city.isEmpty() && !plain(m.get("city").getAsString()).equals(city))
                    || (!type.isEmpty() && !m.get("type").getAsString().equals(type))
                    || !(m.get("title").getAsString().contains(key) || m.get("address").getAsString().contains(key))) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String field : new String[]{"meeting_id", "title", "address", "start_time", "end_time",
                    "wechat_push_img", "status", "course_credit", "credits_type"}) {
                item.add(field, m.get(field));
            }
            item.addProperty("sign_url", SIGN_URL + m.get("meeting_id").getAsString());
            JsonObject signUp = user == null ? null : signUps(user).getAsJsonObject(m.get("meeting_id").getAsString());
            item.addProperty("sign_in", signUp == null ? "F" : signUp.get("sign_in").getAsString());
            list.add(item);
        }
        return Reply.data(list);
    }

    private static Reply page(JsonObject meeting, String body) {
        String title = meeting.get("title").getAsString();
        return Reply.html(200, title, "<h3>" + title + "</h3><p>" + meeting.get("start_time").getAsString() + "</p><p>"
                + meeting.get("address").getAsString() + "</p>" + body);
    }

    /** The sign-up page of a meeting, for the user the app's Authorization names. */
    private Reply signUpPage(Request req) {
        JsonObject meeting = meeting(req.param("meeting_id"));
        JsonObject user = req.user();
        if (user == null) {
            return page(meeting, "<p>请先登录</p>");
        }
        if ("F".equals(meeting.get("status").getAsString())) {
            return page(meeting, "<p>会议已结束</p>");
        }
        return page(meeting, "<p>学分: " + meeting.get("course_credit").getAsString() + "</p>"
                + "<form method=\"post\"><input type=\"hidden\" name=\"uid\" value=\""
                + user.get("uid").getAsString() + "\"><button type=\"submit\">确认报名</button></form>");
    }

    /** The sign-in page: its button gets the sign-in data and hands it to the app. */
    private Reply signInPage(Request req) {
        JsonObject meeting = meeting(req.param("meeting_id"));
        JsonObject user = user(req, req.param("uid"));
        if (user == null) {
            return page(meeting, "<p>请先登录</p>");
        }
        return page(meeting, "<button onclick=\"signIn()\">确认签到</button><script>function signIn(){"
                + "var x=new XMLHttpRequest();x.open('POST','/meeting/app/signin');"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.onload=function(){dorvoria_android.signIn(x.responseText);};"
                + "x.send('uid=" + user.get("uid").getAsString() + "&meeting_id="
                + meeting.get("meeting_id").getAsString() + "');}</script>");
    }

    /**
     * Signs the user in to a meeting that has not ended: the data the app's signIn(json) reads,
     * with the meeting's clock-in times (epoch seconds) and how long before each to remind.
     */
    private Reply signIn(Request req) {
        JsonObject meeting = meeting(req.required("meeting_id"));
        JsonObject user = user(req, req.param("uid"));
        JsonObject result = new JsonObject();
        result.add("meeting_id", meeting.get("meeting_id"));
        result.add("title", meeting.get("title"));
        if (user == null || "F".equals(meeting.get("status").getAsString())) {
            result.addProperty("sign_in", "F");
            result.addProperty("remind_time", 0);
            result.add("timing", new JsonArray());
            return Reply.json(200, result);
        }
        JsonObject signUp = signUp(user, meeting);
        signUp.addProperty("sign_in", "T");
        result.add("sign_up_id", signUp.get("sign_up_id"));
        result.addProperty("sign_in", "T");
        result.add("remind_time", meeting.get("remind_time"));
        result.add("timing", meeting.get("timing"));
        return Reply.json(200, result);
    }

    /** Clocks in: a signed-in sign-up, at one of the meeting's times, within its window, near it. */
    private Reply clock(Request req) {
        JsonObject meeting = meeting(req.required("meeting_id"));
        String signUpId = req.required("sign_up_id");
        long timing = Long.parseLong(req.required("timing"));
        JsonObject user = req.user();
        JsonObject signUp = null;
        for (Map.Entry<String, JsonElement> e : data().getAsJsonObject("signups").entrySet()) {
            JsonObject s = e.getValue().getAsJsonObject().getAsJsonObject(meeting.get("meeting_id").getAsString());
            if (s != null && s.get("sign_up_id").getAsString().equals(signUpId)
                    && (user == null || user.get("uid").getAsString().equals(e.getKey()))) {
                signUp = s;
            }
        }
        if (signUp == null || !"T".equals(signUp.get("sign_in").getAsString())) {
            return clockFailed("您还未签到,不能打卡");
        }
        if (!meeting.getAsJsonArray("timing").contains(new JsonPrimitive(timing))) {
            return clockFailed("没有这个打卡时间");
        }
        long now = System.currentTimeMillis() / 1000;
        if (now < timing || now > timing + CLOCK_WINDOW_S) {
            return clockFailed("不在打卡时间内");
        }
        double distance = distance(Double.parseDouble(req.required("latitude")), Double.parseDouble(req.required("longitude")),
                meeting.get("latitude").getAsDouble(), meeting.get("longitude").getAsDouble());
        if (distance > CLOCK_DISTANCE_M) {
            return clockFailed("您不在会场附近,打卡失败");
        }
        if (!signUp.getAsJsonArray("clocked").contains(new JsonPrimitive(timing))) {
            signUp.getAsJsonArray("clocked").add(timing);
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("code", "200");
        ok.addProperty("message", "打卡成功");
        return Reply.json(200, ok);
    }

    private static Reply clockFailed(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("code", "400");
        json.addProperty("message", message);
        return Reply.json(200, json);
    }

    /** Metres between two points (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
