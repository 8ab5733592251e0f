/*
 * Part of the backend stand-in (see Backend): accounts (the users of data/users.json, through
 * backend.accounts) and the feedback questions of each user (data/account.json). Log-in by
 * password or by SMS code, where a phone's second code asks first for a picture captcha;
 * registration and find password by SMS code; profile, avatar and phone binding. The SMS codes
 * and captchas it sends are kept where a test reads them (smsCode, captchaCode).
 */
package cn.dorvoria.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Random;

import javax.imageio.ImageIO;

public class AccountApi implements Backend.Api {
    private static final String CENTER_HOST = "api.center.example", API_3D_HOST = "3d.api.example", USER_HOST = "api.user.example";
    /** checktoken = sha256(timestamp + suffix): SECRET for log-in codes, SALT for the others. */
    private static final String SECRET = "YOUR_CHECKTOKEN_SECRET", SALT = "YOUR_CHECKTOKEN_SALT";
    /** Lit segments a..g of the digits 0..9, drawn in the captcha. */
    private static final String[] SEGMENTS = {"1111110", "0110000", "1101101", "1111001", "0110011",
            "1011011", "1011111", "1110000", "1111111", "1111011"};
    private final Random random = new Random();
    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("POST", API_3D_HOST, "/api/id/user/login", this::login);
        backend.route("POST", CENTER_HOST, "/AppUser/User/send-login-code", this::sendLoginCode);
        backend.route("GET", CENTER_HOST, "/AppUser/User/img-code/{phone}", this::captchaImage);
        backend.route("POST", CENTER_HOST, "/AppUser/User/check-img-code", this::checkImgCode);
        backend.route("POST", CENTER_HOST, "/AppUser/User/login-by-code", this::loginByCode);
        backend.route("POST", CENTER_HOST, "/AppUser/User/send-register-code", this::sendRegisterCode);
        backend.route("POST", CENTER_HOST, "/AppUser/User/register", this::registerUser);
        backend.route("POST", CENTER_HOST, "/AppUser/User/send-back-code", this::sendBackCode);
        backend.route("POST", CENTER_HOST, "/AppUser/User/find_password", this::findPassword);
        backend.route("GET", USER_HOST, "/user-profile/user-info/{uid}", this::userInfo);
        backend.route("POST", CENTER_HOST, "/AppUser/User/upload-head-img", this::uploadHeadImg);
        backend.route("GET", "cache1.example", "/images/avatar/upload/{name}", this::avatar);
        backend.route("POST", CENTER_HOST, "/AppUser/auth/updateUserProfile", this::updateProfile);
        backend.route("POST", USER_HOST, "/user-profile/account/bind/mobile", this::bindMobile);
        backend.route("GET", CENTER_HOST, "/AppMy/api/topic_list", this::topicList);
        backend.route("GET", CENTER_HOST, "/AppMy/api/replay_list/{topic_id}", this::replyList);
        backend.route("GET", CENTER_HOST, "/AppMy/api/solve/{topic_id}", this::solveTopic);
        backend.route("POST", CENTER_HOST, "/AppMy/api/create_topic", this::createTopic);
    }

    /** The last SMS code sent to PHONE, or null: what the user reads on the phone. */
    public static String smsCode(Backend backend, String phone) {
        return text(backend.data("account").getAsJsonObject("sms"), phone);
    }

    /** The code drawn in the last captcha image made for PHONE, or null. */
    public static String captchaCode(Backend backend, String phone) {
        return text(backend.data("account").getAsJsonObject("captcha"), phone);
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private JsonObject account() {
        return backend.data("account");
    }

    // ---- log-in, codes, registration

    private Reply login(Request req) {
        JsonObject user = backend.accounts.find(req.required("username"));
        if (user == null || !user.get("password").getAsString().equals(req.param("password"))) {
            throw Reply.error(400, "用户名或密码错误");
        }
        JsonObject session = backend.accounts.signIn(user);
        session.add("nickname", user.get("nickname"));
        session.add("avatar", user.get("avatar"));
        return Reply.ok(session);
    }

    private Reply sendLoginCode(Request req) {
        String phone = checkedPhone(req, SECRET);
        if (backend.accounts.find(phone) == null) {
            throw Reply.error(400, "该手机号未注册");
        }
        JsonObject result = new JsonObject();
        boolean first = !account().getAsJsonObject("login_sent").has(phone);
        result.addProperty("is_first", first);
        if (first) {
            account().getAsJsonObject("login_sent").addProperty(phone, true);
            sendSms(phone);
            result.addProperty("img", "");
        } else {
            result.addProperty("img", "https://" + CENTER_HOST + "/AppUser/User/img-code/" + phone);
        }
        return Reply.ok(result);
    }

    /** A new captcha for the phone, as a PNG of four digits. */
    private Reply captchaImage(Request req) throws Exception {
        String code = String.format("%04d", random.nextInt(10000));
        account().getAsJsonObject("captcha").addProperty(req.param("phone"), code);
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x2E7DD7));
        for (int i = 0; i < 4; i++) {
            String lit = SEGMENTS[code.charAt(i) - '0'];
            int x = 12 + i * 22, y = 8, w = 14, h = 24, t = 3;
            int[][] bars = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2},
                    {x, y + h - t, w, t}, {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + h / 2 - 1, w, t}};
            for (int s = 0; s < 7; s++) {
                if (lit.charAt(s) == '1') {
                    g.fillRect(bars[s][0], bars[s][1], bars[s][2], bars[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Reply(200, png.toByteArray(), "image/png");
    }

    /** The picture code right: the SMS goes out. Wrong: the captcha is spent and must be reloaded. */
    private Reply checkImgCode(Request req) {
        String phone = checkedPhone(req, SECRET);
        JsonElement captcha = account().getAsJsonObject("captcha").remove(phone);
        if (captcha == null || !captcha.getAsString().equals(req.param("code").trim())) {
            throw Reply.error(400, "图形验证码错误");
        }
        sendSms(phone);
        return Reply.message("发送成功");
    }

    private Reply loginByCode(Request req) {
        String phone = req.required("username");
        JsonObject user = backend.accounts.find(phone);
        if (user == null) {
            throw Reply.error(400, "该手机号未注册");
        }
        useCode(phone, req.required("code"));
        JsonObject session = backend.accounts.signIn(user);
        JsonObject result = new JsonObject();
        result.add("token", session.get("token"));
        result.add("uid", session.get("uid"));
        result.addProperty("enc_uid", Base64.getEncoder().encodeToString(
                session.get("uid").getAsString().getBytes(StandardCharsets.UTF_8)));
        result.add("nickname", user.get("nickname"));
        result.add("avatar", user.get("avatar"));
        return Reply.ok(result);
    }

    /** Also the code for binding a new phone (registerCodeResendUrl is the same address). */
    private Reply sendRegisterCode(Request req) {
        String phone = checkedPhone(req, SALT);
        if (backend.accounts.find(phone) != null) {
            throw Reply.error(400, "该手机号已注册");
        }
        sendSms(phone);
        return Reply.message("验证码已发送,请注意查收");
    }

    private Reply registerUser(Request req) {
        String phone = req.required("username");
        String password = req.required("password");
        if (backend.accounts.find(phone) != null) {
            throw Reply.error(400, "该手机号已注册");
        }
        useCode(phone, req.required("code"));
        JsonArray users = backend.data("users").getAsJsonArray("users");
        int uid = 0;
        for (JsonElement e : users) {
            uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(uid + 1));
        user.addProperty("username", phone);
        user.addProperty("mobile", phone);
        user.addProperty("password", password);
        user.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("avatar", "https://cache1.example/images/avatar/default.png");
        user.addProperty("email", "");
        JsonObject auth = new JsonObject();
        auth.addProperty("state", "none");
        auth.addProperty("type_id", 0);
        user.add("auth", auth);
        users.add(user);
        return Reply.message("注册成功");
    }

    private Reply sendBackCode(Request req) {
        String phone = checkedPhone(req, SALT);
        if (backend.accounts.find(phone) == null) {
            throw Reply.error(400, "该手机号未注册");
        }
        sendSms(phone);
        return Reply.message("验证码已发送,请注意查收");
    }

    private Reply findPassword(Request req) {
        String phone = req.required("username");
        String password = req.required("password");
        JsonObject user = backend.accounts.find(phone);
        if (user == null) {
            throw Reply.error(400, "该手机号未注册");
        }
        useCode(phone, req.required("code"));
        user.addProperty("password", password);
        return Reply.message("密码修改成功");
    }

    /** The phone of a code request whose checktoken matches its timestamp. */
    private static String checkedPhone(Request req, String suffix) {
        String phone = req.required("phone");
        if (!sha256(req.param("timestamp") + suffix).equals(req.param("checktoken"))) {
            throw Reply.error(400, "校验失败");
        }
        if (!phone.matches("1\\d{10}")) {
            throw Reply.error(400, "手机号格式错误");
        }
        return phone;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * No message leaves the server in this stub. A six-digit code is only stored under the phone
     * and replaces any code sent before.
     */
    private void sendSms(String phone) {
        account().getAsJsonObject("sms").addProperty(phone, String.format("%06d", random.nextInt(1000000)));
    }

    /** A code is good once: the one last sent to the phone. */
    private void useCode(String phone, String code) {
        JsonObject sms = account().getAsJsonObject("sms");
        if (!sms.has(phone) || !sms.get(phone).getAsString().equals(code.trim())) {
            throw Reply.error(400, "验证码错误");
        }
        sms.remove(phone);
    }

    // ---- profile

    private Reply userInfo(Request req) {
        JsonObject user = backend.accounts.find(req.param("uid"));
        if (user == null) {
            throw Reply.error(404, "用户不存在");
        }
        JsonObject auth = user.getAsJsonObject("auth");
        JsonObject result = new JsonObject();
        result.add("uid", user.get("uid"));
        result.add("nickname", user.get("nickname"));
        result.addProperty("truename", field(user, "truename"));
        result.addProperty("is_certificate", "success".equals(field(auth, "state")) ? 1 : 0);
        result.addProperty("mobile", field(user, "mobile"));
        result.addProperty("email", field(user, "email"));
        result.addProperty("sign_time", field(user, "sign_time"));
        result.addProperty("sign", field(user, "sign"));
        result.addProperty("message", 0);
        result.addProperty("fans", 0);
        result.addProperty("follow", 0);
        JsonObject authInfo = new JsonObject();
        authInfo.add("auth_files", auth != null && auth.has("auth_files") ? auth.get("auth_files") : new JsonArray());
        result.add("auth", authInfo);
        JsonObject ext = new JsonObject();
        ext.addProperty("integral", 0);
        ext.add("avatar", user.get("avatar"));
        for (String name : new String[]{"city", "cityname", "company_name", "depart_id", "position_id",
                "position_name", "description", "company_level"}) {
            ext.addProperty(name, field(user, name));
        }
        ext.addProperty("plum", 0);
        result.add("user_ext", ext);
        return Reply.ok(result);
    }

    private static String field(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /** upload = a Base64 JPEG; it becomes the user's avatar, served from cache1.example. */
    private Reply uploadHeadImg(Request req) {
        JsonObject user = req.requireUser();
        byte[] jpeg;
        try {
            jpeg = Base64.getMimeDecoder().decode(req.required("upload"));
        } catch (IllegalArgumentException e) {
            throw Reply.error(400, "图片格式错误");
        }
        if (jpeg.length < 3 || (jpeg[0] & 0xFF) != 0xFF || (jpeg[1] & 0xFF) != 0xD8) {
            throw Reply.error(400, "图片格式错误");
        }
        JsonObject avatars = account().getAsJsonObject("avatars");
        String name = user.get("uid").getAsString() + "-" + (avatars.size() + 1) + ".jpg";
        avatars.addProperty(name, Base64.getEncoder().encodeToString(jpeg));
        user.addProperty("avatar", "https://cache1.example/images/avatar/upload/" + name);
        return Reply.message("头像上传成功");
    }

    private Reply avatar(Request req) {
        JsonElement jpeg = account().getAsJsonObject("avatars").get(req.param("name"));
        if (jpeg == null) {
            throw Reply.error(404, "图片不存在");
        }
        return new Reply(200, Base64.getDecoder().decode(jpeg.getAsString()), "image/jpeg");
    }

    /** Sets the fields sent (the app sends only the changed ones). */
    private Reply updateProfile(Request req) {
        JsonObject user = req.requireUser();
        for (String name : new String[]{"nickname", "mobile", "email", "description"}) {
            if (req.params.containsKey(name)) {
                user.addProperty(name, req.param(name).trim());
            }
        }
        return Reply.message("修改成功");
    }

    private Reply bindMobile(Request req) {
        JsonObject user = req.requireUser();
        String phone = req.required("new_mobile");
        JsonObject owner = backend.accounts.find(phone);
        if (owner != null && owner != user) {
            throw Reply.error(400, "该手机号已被绑定");
        }
        useCode(phone, req.required("verify_code"));
        if (field(user, "username").equals(field(user, "mobile"))) {
            user.addProperty("username", phone);
        }
        user.addProperty("mobile", phone);
        return Reply.message("绑定成功");
    }

    // ---- feedback

    private Reply topicList(Request req) {
        String uid = req.requireUser().get("uid").getAsString();
        JsonArray list = new JsonArray();
        JsonArray topics = account().getAsJsonArray("topics");
        for (int i = topics.size() - 1; i >= 0; i--) {
            JsonObject topic = topics.get(i).getAsJsonObject();
            if (topic.get("uid").getAsString().equals(uid)) {
                JsonObject row = new JsonObject();
                for (String name : new String[]{"topic_id", "topic_title", "created_at", "status"}) {
                    row.add(name, topic.get(name));
                }
                list.add(row);
            }
        }
        return Reply.ok(list);
    }

    /** The user's own question TOPIC_ID, or 404. */
    private JsonObject topic(Request req) {
        String uid = req.requireUser().get("uid").getAsString();
        for (JsonElement e : account().getAsJsonArray("topics")) {
            JsonObject topic = e.getAsJsonObject();
            if (topic.get("topic_id").getAsString().equals(req.param("topic_id"))
                    && topic.get("uid").getAsString().equals(uid)) {
                return topic;
            }
        }
        throw Reply.error(404, "问题不存在");
    }

    private Reply replyList(Request req) {
        JsonObject topic = topic(req);
        JsonArray list = new JsonArray();
        for (JsonElement e : topic.getAsJsonArray("posts")) {
            JsonObject post = e.getAsJsonObject().deepCopy();
            post.add("topic_title", topic.get("topic_title"));
            list.add(post);
        }
        return Reply.ok(list);
    }

    private Reply solveTopic(Request req) {
        topic(req).addProperty("status", 3);
        return Reply.message("感谢您的反馈,问题已解决");
    }

    /** A new question, or with topic_id a follow-up on one; either waits for a reply (status 2). */
    private Reply createTopic(Request req) {
        String content = req.required("content");
        JsonObject post = new JsonObject();
        post.addProperty("content", content);
        post.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        post.addProperty("replay", "");
        post.add("picture", new JsonArray());
        JsonObject topic;
        if (req.param("topic_id").isEmpty()) {
            String uid = req.requireUser().get("uid").getAsString();
            int id = account().get("next_topic_id").getAsInt();
            account().addProperty("next_topic_id", id + 1);
            topic = new JsonObject();
            topic.addProperty("topic_id", String.valueOf(id));
            topic.addProperty("uid", uid);
            topic.addProperty("topic_title", content.length() > 20 ? content.substring(0, 20) : content);
            topic.add("created_at", post.get("created_at"));
            topic.add("posts", new JsonArray());
            account().getAsJsonArray("topics").add(topic);
        } else {
            topic = topic(req);
        }
        topic.getAsJsonArray("posts").add(post);
        topic.add("status", new JsonPrimitive(2));
        return Reply.message("提交成功,请等待回复");
    }
}
