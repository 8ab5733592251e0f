/*
 * Part of the backend stand-in (see Backend): the imaging atlas, the ECG atlas and the imaging case
 * library of data/imaging.json. Lists and keyword search by atlas, the detail of a disease by
 * modality with its images or its image studies, comments per disease and modality, each user's
 * favourites, and cases whose images open only for a user whose doctor verification succeeded
 * (the "auth" field of the user in data/users.json).
 */
package cn.dorvoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImagingApi implements Backend.Api {
    private static final String HOST = "3d.api.example";
    private static final String NO_DISEASE = "未找到该疾病";
    /** The order the case types are listed in: X线, CT, MRI, then the others. */
    private static final String TYPE_ORDER = "5234";

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("POST", HOST, "/api/id/detail/radioType/{type}/{keyword}", this::diseaseList);
        backend.route("POST", HOST, "/api/id/radio", req -> Reply.ok(tabs(disease(req.required("disease_id")))));
        backend.route("GET", HOST, "/api/id/detail/showRadioDetail/{disease_id}/{type}", req -> Reply.ok(detail(req, false)));
        backend.route("GET", HOST, "/api/id/showradio", req -> Reply.ok(detail(req, true)));
        backend.route("POST", HOST, "/api/id/commentlist", this::comments);
        backend.route("POST", HOST, "/api/id/comment", this::comment);
        backend.route("POST", HOST, "/api/id/collection/add_collection", this::addFavourite);
        backend.route("POST", HOST, "/api/id/collection/delete_collection", this::removeFavourite);
        backend.route("POST", HOST, "/api/id/collection/collectionList_collection", this::favourites);
        backend.route("POST", HOST, "/api/id/caselist", this::caseTypes);
        backend.route("POST", HOST, "/api/id/cases", this::cases);
        backend.route("POST", HOST, "/api/id/hightdetail", this::caseDetail);
        backend.route("GET", HOST, "/api/id/heightlists", this::studyImages);
        backend.route("GET", HOST, "/api/id/showlist", this::viewImages);
    }

    private JsonObject data() {
        return backend.data("imaging");
    }

    /** The disease with this id; an unknown id is refused. */
    private JsonObject disease(String id) {
        JsonObject disease = find(data().getAsJsonArray("diseases"), "disease_id", id);
        if (disease == null) {
            throw Reply.error(404, NO_DISEASE);
        }
        return disease;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (item.has(key) && item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static JsonArray tabs(JsonObject disease) {
        return disease.has("tabs") ? disease.getAsJsonArray("tabs") : new JsonArray();
    }

    /** The ECG (type 1) or imaging (type 2) atlas, names holding the keyword; an empty keyword lists all. */
    private Reply diseaseList(Request req) {
        String type = req.required("type");
        if (!type.equals("1") && !type.equals("2")) {
            throw Reply.error(400, "参数type错误");
        }
        String kind = type.equals("1") ? "ecg" : "imaging";
        String keyword = req.param("keyword").trim().toLowerCase(Locale.ROOT);
        JsonArray rows = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("diseases")) {
            JsonObject disease = e.getAsJsonObject();
            if (kind.equals(text(disease, "kind")) && disease.get("disease_name").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                rows.add(nameAndId(disease));
            }
        }
        return Reply.ok(rows);
    }

    private static JsonObject nameAndId(JsonObject disease) {
        JsonObject row = new JsonObject();
        row.add("disease_name", disease.get("disease_name"));
        row.add("disease_id", disease.get("disease_id"));
        return row;
    }

    /**
     * A disease's detail for one modality type. A modality the
     * disease has no material for gives the empty detail (disease_id ""), which the app shows as
     * "no data".
     */
    private JsonObject detail(Request req, boolean studies) {
        JsonObject disease = disease(req.required("disease_id"));
        String type = req.required("type");
        JsonObject source = disease.getAsJsonObject("details").getAsJsonObject(type);
        JsonObject detail = new JsonObject();
        JsonObject desc = new JsonObject();
        desc.addProperty("content", text(source, "content"));
        detail.add("radio_desc", desc);
        detail.addProperty("disease_id", source == null ? "" : disease.get("disease_id").getAsString());
        detail.addProperty("disease_name", source == null ? "" : disease.get("disease_name").getAsString());
        detail.addProperty("is_collect", isFavourite(req.user(), disease) ? "1" : "0");
        if (studies) {
            JsonArray list = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("studies")) {
                JsonObject study = e.getAsJsonObject();
                if (source != null && !study.has("case_uuid") && text(study, "disease_id").equals(text(disease, "disease_id"))
                        && text(study, "type").equals(type)) {
                    list.add(studyRow(study));
                }
            }
            detail.add("list", list);
        } else {
            detail.add("radio_image", source != null && source.has("radio_image") ? source.get("radio_image") : new JsonArray());
        }
        return detail;
    }

    private static JsonObject studyRow(JsonObject study) {
        JsonObject row = new JsonObject();
        row.add("study_id", study.get("study_id"));
        row.add("type", study.get("type"));
        row.add("radio_thumbnail", study.get("radio_thumbnail"));
        JsonArray views = new JsonArray();
        for (JsonElement v : study.getAsJsonArray("views")) {
            JsonObject view = new JsonObject();
            view.add("view_id", v.getAsJsonObject().get("view_id"));
            views.add(view);
        }
        row.add("view_id", views);
        return row;
    }

    // ---- comments, kept per disease and modality type ----

    private JsonArray commentsOf(String diseaseId, String type) {
        JsonObject all = data().getAsJsonObject("comments");
        String key = diseaseId + "/" + type;
        if (!all.has(key)) {
            all.add(key, new JsonArray());
        }
        return all.getAsJsonArray(key);
    }

    /** Newest first. */
    private Reply comments(Request req) {
        JsonObject disease = disease(req.required("disease_id"));
        JsonArray stored = commentsOf(disease.get("disease_id").getAsString(), req.required("type"));
        JsonArray rows = new JsonArray();
        for (int i = stored.size() - 1; i >= 0; i--) {
            JsonObject comment = stored.get(i).getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[]{"nickname", "avatar", "created_at", "comment"}) {
                row.add(key, comment.get(key));
            }
            rows.add(row);
        }
        return Reply.ok(rows);
    }

    /** A signed-in user's comment. */
    private Reply comment(Request req) {
        JsonObject user = req.requireUser();
        JsonObject disease = disease(req.required("disease_id"));
        String type = req.required("type");
        JsonObject comment = new JsonObject();
        comment.add("uid", user.get("uid"));
        comment.addProperty("nickname", text(user, "nickname"));
        comment.addProperty("avatar", text(user, "avatar"));
        comment.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
        comment.addProperty("comment", req.required("comment"));
        commentsOf(disease.get("disease_id").getAsString(), type).add(comment);
        return Reply.message("评论成功");
    }

    // ---- favourites, per user ----

    private JsonArray favouritesOf(JsonObject user) {
        JsonObject all = data().getAsJsonObject("favourites");
        String uid = user.get("uid").getAsString();
        if (!all.has(uid)) {
            all.add(uid, new JsonArray());
        }
        return all.getAsJsonArray(uid);
    }

    private boolean isFavourite(JsonObject user, JsonObject disease) {
        return user != null && favouritesOf(user).contains(disease.get("disease_id"));
    }

    private Reply addFavourite(Request req) {
        JsonObject user = req.requireUser();
        JsonObject disease = disease(req.required("disease_id"));
        if (isFavourite(user, disease)) {
            throw Reply.error(400, "已经收藏过了");
        }
        favouritesOf(user).add(disease.get("disease_id"));
        return Reply.message("收藏成功");
    }

    private Reply removeFavourite(Request req) {
        JsonObject user = req.requireUser();
        if (!favouritesOf(user).remove(new JsonPrimitive(req.required("disease_id")))) {
            throw Reply.error(400, "未收藏该内容");
        }
        return Reply.message("已取消收藏");
    }

    /** The user's favourites of the ECG (type 1) or imaging (type 2) atlas. */
    private Reply favourites(Request req) {
        JsonObject user = req.requireUser();
        String kind = req.required("type").equals("1") ? "ecg" : "imaging";
        JsonArray rows = new JsonArray();
        for (JsonElement id : favouritesOf(user)) {
            JsonObject disease = find(data().getAsJsonArray("diseases"), "disease_id", id.getAsString());
            if (disease != null && kind.equals(text(disease, "kind"))) {
                rows.add(nameAndId(disease));
            }
        }
        return Reply.ok(rows);
    }

    // ---- case library ----

    private String typeLabel(String type) {
        return text(data().getAsJsonObject("type_labels"), type);
    }

    /** The case types of a disease with their counts. */
    private Reply caseTypes(Request req) {
        String diseaseId = disease(req.required("disease_id")).get("disease_id").getAsString();
        JsonArray rows = new JsonArray();
        for (char type : TYPE_ORDER.toCharArray()) {
            int count = 0;
            for (JsonElement e : data().getAsJsonArray("cases")) {
                JsonObject c = e.getAsJsonObject();
                if (text(c, "disease_id").equals(diseaseId) && text(c, "type").equals(String.valueOf(type))) {
                    count++;
                }
            }
            if (count > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("type", String.valueOf(type));
                row.addProperty("type_label", typeLabel(String.valueOf(type)));
                row.addProperty("count", String.valueOf(count));
                row.addProperty("disease_id", diseaseId);
                rows.add(row);
            }
        }
        return Reply.ok(rows);
    }

    /** The verification of the user (or of nobody): {state, type_id, by}. */
    private static JsonObject authOf(JsonObject user) {
        JsonObject from = user != null && user.has("auth") ? user.getAsJsonObject("auth") : null;
        JsonObject auth = new JsonObject();
        auth.addProperty("state", from != null && from.has("state") ? from.get("state").getAsString() : "none");
        auth.addProperty("type_id", from != null && from.has("type_id") ? from.get("type_id").getAsInt() : 0);
        auth.addProperty("by", text(from, "by"));
        return auth;
    }

    /** Case material opens only for a signed-in user whose verification succeeded. */
    private static void requireVerified(Request req) {
        if (!"success".equals(authOf(req.requireUser()).get("state").getAsString())) {
            throw Reply.error(403, "需要通过执业医师认证才能查看病例");
        }
    }

    /** The cases of a disease and type, each with the asking user's verification. */
    private Reply cases(Request req) {
        String diseaseId = disease(req.required("disease_id")).get("disease_id").getAsString();
        String type = req.required("type");
        JsonObject auth = authOf(req.user());
        JsonArray rows = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("cases")) {
            JsonObject c = e.getAsJsonObject();
            if (text(c, "disease_id").equals(diseaseId) && text(c, "type").equals(type)) {
                JsonObject row = new JsonObject();
                row.add("case_uuid", c.get("case_uuid"));
                row.add("case_name", c.get("case_name"));
                row.add("auth", auth);
                rows.add(row);
            }
        }
        return Reply.ok(rows);
    }

    /** A case's patient, diagnosis and studies. */
    private Reply caseDetail(Request req) {
        requireVerified(req);
        JsonObject c = find(data().getAsJsonArray("cases"), "case_uuid", req.required("case_uuid"));
        if (c == null) {
            throw Reply.error(404, "未找到该病例");
        }
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"patient_gender_cn", "patient_age_cn", "diagnosis_cn", "presentation_cn"}) {
            detail.add(key, c.get(key));
        }
        JsonArray studies = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("studies")) {
            if (text(e.getAsJsonObject(), "case_uuid").equals(c.get("case_uuid").getAsString())) {
                studies.add(studyRow(e.getAsJsonObject()));
            }
        }
        detail.add("study_id", studies);
        return Reply.ok(detail);
    }

    /** The study of the disease; a case's study needs a verified user. */
    private JsonObject study(Request req) {
        JsonObject study = find(data().getAsJsonArray("studies"), "study_id", req.required("study_id"));
        if (study == null || !text(study, "disease_id").equals(req.required("disease_id"))) {
            throw Reply.error(404, "未找到该影像");
        }
        if (study.has("case_uuid")) {
            requireVerified(req);
        }
        return study;
    }

    private JsonObject image(JsonObject study, JsonObject view, JsonElement url, int index) {
        JsonObject row = new JsonObject();
        row.add("radio_image", url);
        row.addProperty("type_label", typeLabel(text(study, "type")));
        row.addProperty("aux_modality", text(view, "name") + " " + index + "/" + view.getAsJsonArray("images").size());
        return row;
    }

    /** Every image of a study, view after view. */
    private Reply studyImages(Request req) {
        JsonObject study = study(req);
        JsonArray rows = new JsonArray();
        for (JsonElement v : study.getAsJsonArray("views")) {
            int index = 0;
            for (JsonElement url : v.getAsJsonObject().getAsJsonArray("images")) {
                rows.add(image(study, v.getAsJsonObject(), url, ++index));
            }
        }
        return Reply.ok(rows);
    }

    /** The images of one view of a study. */
    private Reply viewImages(Request req) {
        JsonObject study = study(req);
        JsonObject view = find(study.getAsJsonArray("views"), "view_id", req.required("view_id"));
        if (view == null) {
            throw Reply.error(404, "未找到该影像");
        }
        JsonArray rows = new JsonArray();
        int index = 0;
        for (JsonElement url : view.getAsJsonArray("images")) {
            rows.add(image(study, view, url, ++index));
        }
        return Reply.ok(rows);
    }
}
