/*
 * Part of the backend stand-in (see Backend): identity authentication. Each user's
 * state lives in the "auth" field of their object in data/users.json ({"state":
 * success|pending|fail|none, "type_id": n}); the forms they submit, the photos they upload, the
 * reasons for a refusal, the place lists and the register of licensed doctors live in
 * data/auth.json. approve and reject settle a pending submission, as a reviewer would.
 */
package cn.dorvoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;
import java.util.Map;

public class AuthApi implements Backend.Api {
    private static final String HOST = "api.center.example";
    private static final String PATH = "/AppUser/auth/";
    private static final String UPLOADS = "https://cache1.example/images/auth/upload/";
    /** The form's rows every identity fills in. */
    private static final String[] REQUIRED = {"name", "mobile", "email", "location_province", "location_city",
            "location_detail", "major_first", "major_second"};
    private static final String[] FIELDS = {"name", "mobile", "email", "location_province", "location_city",
            "location_detail", "major_first", "major_second", "title_second", "certificate_number"};

    @Override
    public void register(Backend backend) {
        backend.route("GET", HOST, PATH + "isVerified", req -> Reply.ok(state(req.requireUser())));
        backend.route("GET", HOST, PATH + "getCertificateDetail", req -> detail(backend, req));
        backend.route("POST", HOST, PATH + "submitCertificate", req -> submit(backend, req));
        backend.route("POST", HOST, PATH + "verifyDoctor", req -> verifyDoctor(backend, req));
        backend.route("POST", HOST, PATH + "verifyCertificate", req -> verifyCertificate(backend, req));
        backend.route("GET", HOST, PATH + "getFailReason", req -> failReason(backend, req));
        backend.route("GET", HOST, PATH + "getProvince", req -> Reply.ok(data(backend).get("provinces")));
        backend.route("GET", HOST, PATH + "getCity", req -> {
            JsonElement cities = data(backend).getAsJsonObject("cities").get(req.required("province_id"));
            return Reply.ok(cities == null ? new JsonArray() : cities);
        });
        backend.route("POST", HOST, PATH + "getHospital", req -> hospitals(backend, req));
        backend.route("GET", HOST, PATH + "getMajor", req -> Reply.ok(data(backend).get("majors")));
        backend.route("GET", HOST, PATH + "getTitle", req -> {
            JsonElement titles = data(backend).getAsJsonObject("titles").get(req.required("type_id"));
            return Reply.ok(titles == null ? new JsonArray() : titles);
        });
        backend.route("GET", "cache1.example", "/images/auth/upload/{name}", req -> {
            JsonElement image = data(backend).getAsJsonObject("uploads").get(req.param("name"));
            if (image == null) {
                throw Reply.error(404, "图片不存在");
            }
            byte[] bytes = Base64.getDecoder().decode(image.getAsString());
            return new Reply(200, bytes, isPng(bytes) ? "image/png" : "image/jpeg");
        });
    }

    /** A reviewer accepts the user's pending submission. */
    public static void approve(Backend backend, String uid) {
        JsonObject auth = pending(backend, uid);
        auth.addProperty("state", "success");
        data(backend).getAsJsonObject("reasons").remove(uid);
    }

    /** A reviewer refuses the user's pending submission, giving the reason the app shows. */
    public static void reject(Backend backend, String uid, String reason) {
        JsonObject auth = pending(backend, uid);
        auth.addProperty("state", "fail");
        data(backend).getAsJsonObject("reasons").addProperty(uid, reason);
    }

    private static JsonObject pending(Backend backend, String uid) {
        JsonObject user = backend.accounts.find(uid);
        JsonObject auth = user == null ? null : state(user);
        if (auth == null || !"pending".equals(auth.get("state").getAsString())) {
            throw new IllegalStateException("no pending submission for user " + uid);
        }
        return auth;
    }

    private static JsonObject data(Backend backend) {
        return backend.data("auth");
    }

    /** The user's "auth" object, made "none" when the user has none yet. */
    private static JsonObject state(JsonObject user) {
        if (!user.has("auth")) {
            JsonObject auth = new JsonObject();
            auth.addProperty("state", "none");
            auth.addProperty("type_id", 0);
            user.add("auth", auth);
        }
        return user.getAsJsonObject("auth");
    }

    private static void setState(JsonObject user, String state, int typeId) {
        JsonObject auth = state(user);
        auth.addProperty("state", state);
        auth.addProperty("type_id", typeId);
    }

    private static int typeId(Request req) {
        int typeId = req.intParam("type_id", 0);
        if (typeId < 1 || typeId > 7) {
            throw Reply.error(400, "参数type_id错误");
        }
        return typeId;
    }

    /** The user's submissions, by type_id. */
    private static JsonObject submissions(Backend backend, String uid) {
        JsonObject all = data(backend).getAsJsonObject("submissions");
        if (!all.has(uid)) {
            all.add(uid, new JsonObject());
        }
        return all.getAsJsonObject(uid);
    }

    private static JsonObject submission(Backend backend, JsonObject user, int typeId) {
        return submissions(backend, user.get("uid").getAsString()).getAsJsonObject(String.valueOf(typeId));
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    /** The last submission for the type, or an empty form holding the account's phone and email. */
    private static Reply detail(Backend backend, Request req) {
        JsonObject user = req.requireUser();
        JsonObject saved = submission(backend, user, typeId(req));
        JsonObject result = new JsonObject();
        for (String field : FIELDS) {
            result.addProperty(field, saved != null ? text(saved, field)
                    : "mobile".equals(field) || "email".equals(field) ? text(user, field) : "");
        }
        result.addProperty("city", cityName(backend, result.get("location_city").getAsString()));
        result.add("certificate_file", saved != null && saved.has("certificate_file")
                ? saved.get("certificate_file").deepCopy() : new JsonArray());
        return Reply.ok(result);
    }

    private static String cityName(Backend backend, String cityId) {
        for (Map.Entry<String, JsonElement> province : data(backend).getAsJsonObject("cities").entrySet()) {
            for (JsonElement city : province.getValue().getAsJsonArray()) {
                if (text(city.getAsJsonObject(), "id").equals(cityId)) {
                    return text(city.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }

    /** Checks the rows the form requires and keeps the submission; the state becomes pending. */
    private static Reply submit(Backend backend, Request req) {
        JsonObject user = req.requireUser();
        int typeId = typeId(req);
        for (String field : REQUIRED) {
            req.required(field);
        }
        boolean hasTitle = data(backend).getAsJsonObject("titles").has(String.valueOf(typeId));
        if (hasTitle) {
            req.required("title_second");
        }
        JsonObject old = submission(backend, user, typeId);
        JsonObject saved = new JsonObject();
        for (String field : FIELDS) {
            boolean used = typeId <= 3 || !"certificate_number".equals(field);
            saved.addProperty(field, used && (hasTitle || !"title_second".equals(field)) ? req.param(field).trim() : "");
        }
        saved.add("certificate_file", old != null && old.has("certificate_file")
                ? old.get("certificate_file") : new JsonArray());
        submissions(backend, user.get("uid").getAsString()).add(String.valueOf(typeId), saved);
        data(backend).getAsJsonObject("reasons").remove(user.get("uid").getAsString());
        setState(user, "pending", typeId);
        return Reply.message("提交成功");
    }

    /**
     * Checks the doctor's submission against the register, by the certificate number the
     * request or the submission gives, else by name and hospital; 424 when only a number can tell.
     */
    private static Reply verifyDoctor(Backend backend, Request req) {
        JsonObject user = req.requireUser();
        String uid = user.get("uid").getAsString();
        JsonObject saved = submission(backend, user, 1);
        if (saved == null) {
            throw Reply.error(400, "请先完善个人资料");
        }
        String number = req.param("certificate_number").trim();
        if (number.isEmpty()) {
            number = text(saved, "certificate_number");
        }
        String name = text(saved, "name");
        JsonObject found = null;
        int matches = 0;
        for (JsonElement e : data(backend).getAsJsonArray("register")) {
            JsonObject doctor = e.getAsJsonObject();
            if (number.isEmpty() ? text(doctor, "name").equals(name)
                    && text(doctor, "hospital").equals(text(saved, "location_detail"))
                    : text(doctor, "certificate_number").equals(number)) {
                found = doctor;
                matches++;
            }
        }
        if (number.isEmpty() && matches != 1) {
            throw Reply.error(424, "未能核实您的执业信息，请填写执业医师编号");
        }
        JsonObject result = new JsonObject();
        if (found != null && text(found, "name").equals(name)) {
            saved.addProperty("certificate_number", text(found, "certificate_number"));
            data(backend).getAsJsonObject("reasons").remove(uid);
            setState(user, "success", 1);
        } else {
            saved.addProperty("certificate_number", number);
            data(backend).getAsJsonObject("reasons").addProperty(uid, "执业医师编号与姓名不符，请核对后重新认证");
            setState(user, "fail", 1);
        }
        result.addProperty("state", state(user).get("state").getAsString());
        result.addProperty("type_id", 1);
        return Reply.ok(result);
    }

    /** Keeps the certificate photos (a JSON array of Base64 images) for review; the state becomes pending. */
    private static Reply verifyCertificate(Backend backend, Request req) {
        JsonObject user = req.requireUser();
        String uid = user.get("uid").getAsString();
        int typeId = typeId(req);
        JsonObject saved = submission(backend, user, typeId);
        if (saved == null) {
            throw Reply.error(400, "请先完善个人资料");
        }
        JsonArray files;
        try {
            files = new JsonParser().parse(req.required("files")).getAsJsonArray();
        } catch (RuntimeException notAnArray) {
            throw Reply.error(400, "请上传证件照片");
        }
        if (files.size() == 0) {
            throw Reply.error(400, "请上传证件照片");
        }
        if (files.size() > 3) {
            throw Reply.error(400, "最多上传3张图片");
        }
        JsonObject uploads = data(backend).getAsJsonObject("uploads");
        JsonArray urls = new JsonArray();
        for (JsonElement file : files) {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(file.getAsString());
            } catch (RuntimeException notBase64) {
                throw Reply.error(400, "图片格式不正确");
            }
            boolean jpeg = bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
            if (!isPng(bytes) && !jpeg) {
                throw Reply.error(400, "图片格式不正确");
            }
            String name = uid + "_" + typeId + "_" + (uploads.size() + 1) + (jpeg ? ".jpg" : ".png");
            uploads.addProperty(name, Base64.getEncoder().encodeToString(bytes));
            urls.add(UPLOADS + name);
        }
        saved.add("certificate_file", urls);
        data(backend).getAsJsonObject("reasons").remove(uid);
        setState(user, "pending", typeId);
        return Reply.message("上传成功，请等待审核");
    }

    private static boolean isPng(byte[] bytes) {
        return bytes.length > 4 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
    }

    /** Why the user's last submission was refused. */
    private static Reply failReason(Backend backend, Request req) {
        JsonObject user = req.requireUser();
        JsonObject auth = state(user);
        JsonElement reason = data(backend).getAsJsonObject("reasons").get(user.get("uid").getAsString());
        if (!"fail".equals(auth.get("state").getAsString()) || reason == null) {
            throw Reply.error(404, "暂无认证失败记录");
        }
        JsonObject result = new JsonObject();
        result.addProperty("reason", reason.getAsString());
        result.addProperty("type_id", auth.get("type_id").getAsString());
        return Reply.ok(result);
    }

    /** The hospitals of the city (of every city when none is given) whose name holds the keyword. */
    private static Reply hospitals(Backend backend, Request req) {
        String cityId = req.param("city_id");
        String keyword = req.param("keyword").trim();
        JsonObject all = data(backend).getAsJsonObject("hospitals");
        JsonArray result = new JsonArray();
        for (Map.Entry<String, JsonElement> city : all.entrySet()) {
            if (!cityId.isEmpty() && !city.getKey().equals(cityId)) {
                continue;
            }
            for (JsonElement name : city.getValue().getAsJsonArray()) {
                if (name.getAsString().contains(keyword)) {
                    JsonObject hospital = new JsonObject();
                    hospital.addProperty("name", name.getAsString());
                    result.add(hospital);
                }
            }
        }
        return Reply.ok(result);
    }
}
