/*
 * Robolectric scenarios that drive the account screens with real taps and typed text against the
 * base class's backend. They then check toasts, dialogs, the saved LOGIN preferences and the
 * backend's account records. The helpers find views by id under an activity's or dialog's window,
 * follow every click with idle, and save PNG screenshots under target/screens. Activities the app
 * starts are taken with startedActivity, and their results are handed back by hand through
 * receiveResult.
 */
package cn.dorvoria.Treatment3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.activity.AboutActivity;
import cn.dorvoria.Treatment3D.activity.BindPhoneActivity;
import cn.dorvoria.Treatment3D.activity.ChangeInfoActivity;
import cn.dorvoria.Treatment3D.activity.FeedbackActivity;
import cn.dorvoria.Treatment3D.activity.FindPasswordActivity;
import cn.dorvoria.Treatment3D.activity.HomeActivity;
import cn.dorvoria.Treatment3D.activity.LoginActivity;
import cn.dorvoria.Treatment3D.activity.PerSonalActivity;
import cn.dorvoria.Treatment3D.activity.ProblemDetailActivity;
import cn.dorvoria.Treatment3D.activity.ProblemListActivity;
import cn.dorvoria.Treatment3D.activity.RegisterActivity;
import cn.dorvoria.Treatment3D.activity.SettingActivity;
import cn.dorvoria.Treatment3D.bean.ProblemInfo;
import cn.dorvoria.Treatment3D.fragment.MineFragment;
import cn.dorvoria.Treatment3D.util.FileUtils;
import cn.dorvoria.backend.AccountApi;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Base64;

/** Log in, register, find password, log out, profile, phone, feedback, settings. */
public class AccountTest extends AppTestBase {

    /**
     * The preferences file where the tests read uid, token, Authorization, flag and img after each
     * flow.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
    }


    /**
     * Waits, through waitFor, until the newest toast reads exactly TEXT, for messages that only
     * appear after a network reply.
     */
    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The Activity forms search the whole window's decor view.
     */
    private static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    private static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Draws the view into a bitmap at its laid-out size and writes it as PNG. The view must
     * already be laid out, because createBitmap rejects a width or height of 0.
     */
    private static void screenshot(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The Mine tab's page (other tabs use some of its ids too). */
    private static View mine(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    /** The home screen on its Mine tab. */
    private ActivityController<HomeActivity> mineTab() {
        // setup runs create, start and resume. The three guide images are then tapped in order to
        // pass the first-run screens, and radio_button_5 opens the Mine tab.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        for (int lead : new int[]{R.id.img_lead_1, R.id.img_lead_2, R.id.img_lead_3}) {
            click(home.get(), lead); // the first-run guide
        }
        click(home.get(), R.id.radio_button_5);
        // Clearing the queue means the next startedActivity in a test sees the screen that the
        // test's own click started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the permission request
        return home;
    }

    @Test
    public void passwordLoginFromMineTab() throws Exception {
        ActivityController<HomeActivity> mine = mineTab();
        HomeActivity home = mine.get();
        click(mine(home), R.id.ll_layout);
        // Home is paused and stopped while login is on top, so the later restart and resume bring
        // it back as returning from login would.
        mine.pause().stop();
        LoginActivity login = startedActivity();
        click(login, R.id.button_login_login);
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.editText_username_login, "13800000001");
        type(login, R.id.editText_passworld_login, "wrong");
        click(login, R.id.button_login_login);
        waitForToast("用户名或密码错误");
        type(login, R.id.editText_passworld_login, "secret01");
        screenshot(login, "login_account");
        click(login, R.id.button_login_login);
        waitFor(login::isFinishing);
        // 1001 is the backend account behind phone 13800000001, the number typed above.
        assertEquals("1001", prefs().getString("uid", ""));
        mine.restart().resume();
        waitFor(() -> "李医生".equals(((TextView) mine(home).findViewById(R.id.tv_username)).getText().toString()));
        pause(1000); // images arrive
        screenshot(home, "mine_logged_in");
    }

    @Test
    public void codeLoginBehindPictureCaptcha() throws Exception {
        ARouter.getInstance().build("/app/login").navigation();
        LoginActivity login = startedActivity();
        ((ViewPager) login.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        click(login, R.id.time_btn);
        assertEquals("请输入正确手机号!", ShadowToast.getTextOfLatestToast());
        String phone = "13800000002";
        type(login, R.id.et_phone_num, phone);
        click(login, R.id.time_btn); // a phone's first code is sent at once
        waitForToast("发送成功,请注意查收!");
        // Runs the clock past the resend countdown so that time_btn can be tapped again.
        idleFor(60_000);
        assertTrue(login.findViewById(R.id.time_btn).isEnabled());
        // Cleared so that the assertion after the captcha can only match the toast sent after it,
        // not the earlier one with the same text.
        ShadowToast.reset();
        click(login, R.id.time_btn); // the next one waits behind a picture code
        waitFor(() -> AccountApi.captchaCode(backend, phone) != null);
        Dialog captcha = ShadowDialog.getLatestDialog();
        // The real captcha plus one is always a different number, so it must be rejected: 4821
        // gives 4822.
        String wrong = String.valueOf(Integer.parseInt(AccountApi.captchaCode(backend, phone)) + 1);
        type(captcha.getWindow().getDecorView(), R.id.et_code, wrong);
        click(captcha.getWindow().getDecorView(), R.id.tv_ensure);
        waitForToast("图形验证码错误");
        waitFor(() -> AccountApi.captchaCode(backend, phone) != null); // a new picture
        pause(1000); // images arrive
        screenshot(captcha.getWindow().getDecorView(), "login_captcha");
        type(captcha.getWindow().getDecorView(), R.id.et_code, AccountApi.captchaCode(backend, phone));
        click(captcha.getWindow().getDecorView(), R.id.tv_ensure);
        waitFor(() -> !captcha.isShowing());
        assertEquals("发送成功,请注意查收!", ShadowToast.getTextOfLatestToast());
        // Picks a code that can't match: 000000, or 111111 when the real code happens to be
        // 000000.
        type(login, R.id.et_passworld, "000000".equals(AccountApi.smsCode(backend, phone)) ? "111111" : "000000");
        click(login, R.id.btn_login);
        waitForToast("验证码错误");
        type(login, R.id.et_passworld, AccountApi.smsCode(backend, phone));
        screenshot(login, "login_code");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        // the plain uid, and the Authorization the server gives for a password log-in
        String token = prefs().getString("token", "");
        assertEquals("1002", prefs().getString("uid", ""));
        // Authorization is "Basic " plus the Base64 of uid:token. Uid 1002 with token t gives
        // "Basic MTAwMjp0".
        assertEquals("Basic " + Base64.getEncoder().encodeToString(("1002:" + token).getBytes()),
                prefs().getString("Authorization", ""));
    }

    @Test
    public void registerFromLoginScreen() throws Exception {
        ARouter.getInstance().build("/app/login").navigation();
        click(startedActivity(), R.id.textView_login_register);
        RegisterActivity register = startedActivity();
        click(register, R.id.textView_register_register);
        assertEquals("信息填写不完整", ShadowToast.getTextOfLatestToast());
        // 13800000001 already belongs to account 1001, so asking for its code must fail.
        type(register, R.id.editText_register_num, "13800000001");
        click(register, R.id.imageView_register_yzm);
        waitForToast("该手机号已注册");
        String phone = "13900000009";
        type(register, R.id.editText_register_num, phone);
        click(register, R.id.imageView_register_yzm);
        waitForToast("验证码已发送,请注意查收");
        // The SMS code goes into editText_passworld and the new password into
        // editText_register_passworld.
        type(register, R.id.editText_passworld, AccountApi.smsCode(backend, phone));
        type(register, R.id.editText_register_passworld, "newpass9");
        screenshot(register, "register");
        click(register, R.id.textView_register_register);
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass9", backend.accounts.find(phone).get("password").getAsString());
    }

    @Test
    public void findPasswordFromLoginScreen() throws Exception {
        ARouter.getInstance().build("/app/login").navigation();
        click(startedActivity(), R.id.tv_mima);
        FindPasswordActivity find = startedActivity();
        String phone = "13800000001";
        type(find, R.id.et_phone, phone);
        click(find, R.id.but_code);
        waitForToast("验证码已发送,请注意查收");
        type(find, R.id.et_password, "changed1");
        click(find, R.id.but_submit);
        assertEquals("信息填写不完整", ShadowToast.getTextOfLatestToast());
        String code = AccountApi.smsCode(backend, phone);
        // Picks a code that can't match, as in the code log-in test.
        type(find, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        click(find, R.id.but_submit);
        waitForToast("验证码错误");
        type(find, R.id.et_code, code);
        screenshot(find, "find_password");
        click(find, R.id.but_submit);
        waitFor(find::isFinishing);
        assertEquals("changed1", backend.accounts.find(phone).get("password").getAsString());
    }

    @Test
    public void logOutFromSettings() throws Exception {
        loginAs("1001");
        ActivityController<HomeActivity> mine = mineTab();
        HomeActivity home = mine.get();
        waitFor(() -> "李医生".equals(((TextView) mine(home).findViewById(R.id.tv_username)).getText().toString()));
        click(mine(home), R.id.ll_setting);
        // Peeked rather than taken, so that startedActivity below can still build settings from
        // it. It is kept to hand settings' result back to home.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        mine.pause().stop();
        SettingActivity settings = startedActivity();
        click(settings, R.id.tvExit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.getWindow().getDecorView(), R.id.cancel_btn);
        assertTrue(!settings.isFinishing() && prefs().getBoolean("flag", false));
        click(settings, R.id.tvExit);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm_btn);
        assertTrue(settings.isFinishing());
        shadowOf(home).receiveResult(asked, shadowOf(settings).getResultCode(), null);
        mine.restart().resume();
        // Every LOGIN entry must go, not just uid, so no token or Authorization is left behind.
        assertTrue(prefs().getAll().isEmpty());
        assertEquals("点击去登录", ((TextView) mine(home).findViewById(R.id.tv_username)).getText().toString());
        assertEquals(View.GONE, mine(home).findViewById(R.id.tv_info).getVisibility());
    }

    @Test
    public void settingsPages() throws Exception {
        HomeActivity home = mineTab().get();
        click(mine(home), R.id.ll_feedback); // feedback waits behind the login
        TextView ask = ShadowDialog.getLatestDialog().findViewById(R.id.tv_panduan);
        assertEquals("此功能需要登录,是否去登录?", ask.getText().toString());
        // Null shows that the login question came up without any activity being started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        click(mine(home), R.id.ll_setting);
        SettingActivity settings = startedActivity();
        assertEquals(View.GONE, settings.findViewById(R.id.tvExit).getVisibility()); // not logged in
        screenshot(settings, "settings");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        click(settings, R.id.textView_about);
        AboutActivity about = startedActivity();
        screenshot(about, "about");
        click(about, R.id.tv_yinsi);
        assertEquals("隐私保护", app.getNextStartedActivity().getStringExtra("title"));
        click(settings, R.id.tv_score);
        assertEquals("market://details?id=cn.dorvoria.Treatment3D", app.getNextStartedActivity().getDataString());
        click(settings, R.id.tv_guanwang);
        assertEquals("http://www.site.example/", app.getNextStartedActivity().getStringExtra("url"));

        // One file sits in a subfolder of the external cache and one in the files folder, so
        // clearing must reach both folders and recurse.
        File cached = new File(settings.getExternalCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile() && new File(settings.getFilesDir(), "b.dat").createNewFile());
        click(settings, R.id.tv_clear);
        waitForToast("清理完成");
        // Zero means the img subfolder was removed as well, not only loose files.
        assertEquals(0, settings.getExternalCacheDir().list().length + settings.getFilesDir().list().length);

        click(settings, R.id.textView_update); // the server has version 2, the app is 1
        // The update offer appears in a dialog's standard message view, so the test waits until
        // that view shows the version-2 prompt.
        waitFor(() -> {
            TextView offer = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return offer != null && "版本 2 可以下载，是否现在更新？".equals(offer.getText().toString());
        });
    }

    /** Plays the outside app that ASKED started: it writes a picture where it was told and answers OK. */
    private static void answerWithPicture(Activity activity, Intent asked) throws Exception {
        // The URI is the one the intent named under MediaStore.EXTRA_OUTPUT. A 200x200
        // single-colour JPEG is written there before RESULT_OK is delivered, so the activity finds
        // the file when it handles the result.
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(230, 120, 40));
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void editProfileAndAvatar() throws Exception {
        loginAs("1001");
        ActivityController<HomeActivity> mine = mineTab();
        HomeActivity home = mine.get();
        click(mine(home), R.id.tv_info);
        mine.pause().stop();
        PerSonalActivity personal = startedActivity();
        TextView nickname = personal.findViewById(R.id.tv_nickName);
        waitFor(() -> "李医生".equals(nickname.getText().toString()));
        assertEquals("13800000001", ((TextView) personal.findViewById(R.id.tv_phoneNum)).getText().toString());
        click(personal, R.id.but_save);
        assertEquals("内容没有修改哦!", ShadowToast.getTextOfLatestToast());

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Granting camera and storage permissions first lets the head-picture popup go straight to
        // the camera intent.
        app.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(personal, R.id.rl_layout_head);
        click(app.getLatestPopupWindow().getContentView(), R.id.camara);
        answerWithPicture(personal, app.getNextStartedActivity()); // the camera
        // A cancelled crop must leave the profile unchanged, so save still reports that nothing
        // was modified.
        shadowOf(personal).receiveResult(app.getNextStartedActivity(), Activity.RESULT_CANCELED, null); // the cropper, cancelled
        click(personal, R.id.but_save);
        assertEquals("内容没有修改哦!", ShadowToast.getTextOfLatestToast());

        click(personal, R.id.rl_nickname);
        Intent asked = app.peekNextStartedActivity();
        ChangeInfoActivity change = startedActivity();
        // A lone space counts as empty, so the nickname must be refused.
        type(change, R.id.et_change, " ");
        click(change, R.id.tv_complete);
        assertEquals("修改信息不能为空", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_change, "李主任");
        screenshot(change, "change_info");
        click(change, R.id.tv_complete);
        shadowOf(personal).receiveResult(asked, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("李主任", nickname.getText().toString());

        click(personal, R.id.rl_layout_head);
        click(app.getLatestPopupWindow().getContentView(), R.id.camara);
        answerWithPicture(personal, app.getNextStartedActivity()); // the camera
        // After the camera answers, the app starts the system crop action on the new picture.
        Intent crop = app.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        answerWithPicture(personal, crop);
        pause(1000); // images arrive
        screenshot(personal, "personal");
        // Only the next avatar upload fails, so the retry below can succeed.
        backend.failNext("/AppUser/User/upload-head-img");
        click(personal, R.id.but_save);
        waitFor(() -> "李主任".equals(backend.accounts.find("1001").get("nickname").getAsString())); // the fields arrive
        pause(500);
        assertFalse(personal.isFinishing()); // the avatar did not, so the save is not done
        click(personal, R.id.but_save);
        waitFor(personal::isFinishing);
        String avatar = backend.accounts.find("1001").get("avatar").getAsString();
        // The value is the address the backend assigned to account 1001's first upload.
        assertEquals("https://cache1.example/images/avatar/upload/1001-1.jpg", avatar);
        assertEquals("李主任", backend.accounts.find("1001").get("nickname").getAsString());
        String saved = prefs().getString("img", "");
        // The cropped avatar is also kept as a file under external storage, and its path is stored
        // as img.
        assertTrue(saved.startsWith(FileUtils.getStorageRoot()) && new File(saved).isFile());

        mine.restart().resume();
        assertEquals("李主任", ((TextView) mine(home).findViewById(R.id.tv_username)).getText().toString());
        pause(1000); // images arrive
        screenshot(home, "mine_new_avatar");
    }

    @Test
    public void aProfileThatDidNotLoadLeavesWithoutSaving() throws Exception {
        loginAs("1001");
        backend.failNext("/user-profile/user-info/1001");
        ARouter.getInstance().build("/app/personal").navigation();
        PerSonalActivity personal = startedActivity();
        waitForToast("服务器错误");
        click(personal, R.id.iv_person_back);
        assertTrue(personal.isFinishing());
    }

    @Test
    public void bindAnotherPhone() throws Exception {
        loginAs("1001");
        ARouter.getInstance().build("/app/personal").navigation();
        PerSonalActivity personal = startedActivity();
        TextView phoneRow = personal.findViewById(R.id.tv_phoneNum);
        waitFor(() -> "13800000001".equals(phoneRow.getText().toString()));
        click(personal, R.id.rl_phoneNum);
        // Kept to return BindPhoneActivity's result to the personal screen.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        BindPhoneActivity bind = startedActivity();
        String phone = "13900000001";
        type(bind, R.id.editText_register_num, phone);
        type(bind, R.id.editText_register_num1, "13900000002");
        click(bind, R.id.but_yzm);
        assertEquals("请输入相同的手机号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.editText_register_num, "13800000002");
        type(bind, R.id.editText_register_num1, "13800000002");
        click(bind, R.id.but_yzm);
        waitForToast("该手机号已注册"); // another user's phone
        assertTrue(bind.findViewById(R.id.but_yzm).isEnabled());
        type(bind, R.id.editText_register_num, phone);
        type(bind, R.id.editText_register_num1, phone);
        click(bind, R.id.but_yzm);
        waitForToast("发送成功,请注意查收");
        click(bind, R.id.but_changeNum);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.editText_passworld, AccountApi.smsCode(backend, phone));
        screenshot(bind, "bind_phone");
        click(bind, R.id.but_changeNum);
        waitFor(bind::isFinishing);
        shadowOf(personal).receiveResult(asked, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals(phone, phoneRow.getText().toString());
        assertEquals(phone, backend.accounts.find("1001").get("mobile").getAsString());
    }

    @Test
    public void feedbackRepliesAndSolving() throws Exception {
        loginAs("1001");
        HomeActivity home = mineTab().get();
        click(mine(home), R.id.ll_feedback);
        FeedbackActivity feedback = startedActivity();
        click(feedback, R.id.but_submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_content, "视频无法全屏播放");
        screenshot(feedback, "feedback");
        click(feedback, R.id.but_submit);
        waitFor(feedback::isFinishing);
        assertEquals("提交成功,请等待回复", ShadowToast.getTextOfLatestToast());

        click(mine(home), R.id.ll_feedback);
        click(startedActivity(), R.id.tv_my_problem);
        ProblemListActivity list = startedActivity();
        ListView topics = list.findViewById(R.id.listView);
        // Three topics: the new one at position 0, ahead of two the backend already held.
        waitFor(() -> topics.getCount() == 3);
        assertEquals("视频无法全屏播放", ((ProblemInfo) topics.getItemAtPosition(0)).topic_title);
        screenshot(list, "problem_list");
        shadowOf(topics).performItemClick(2); // topic 1, replied
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        ProblemDetailActivity detail = startedActivity();
        ListView posts = detail.findViewById(R.id.my_listView);
        waitFor(() -> posts.getCount() == 1);
        assertTrue(((ProblemInfo) posts.getItemAtPosition(0)).replay.startsWith("您好"));
        pause(1000); // images arrive
        screenshot(detail, "problem_detail");

        click(detail, R.id.but_no_finish); // not solved: ask again on the same topic
        FeedbackActivity followUp = startedActivity();
        type(followUp, R.id.et_content, "删除后重新下载仍然打不开");
        click(followUp, R.id.but_submit);
        waitFor(followUp::isFinishing);
        click(detail, R.id.but_finish);
        waitForToast("感谢您的反馈,问题已解决");
        assertTrue(!detail.findViewById(R.id.but_finish).isEnabled());
        // The backend's first topic is the one opened from list position 2, since the list shows
        // the newest first. Two posts means the follow-up joined that topic instead of starting a
        // new one.
        JsonObject topic = backend.data("account").getAsJsonArray("topics").get(0).getAsJsonObject();
        assertEquals(2, topic.getAsJsonArray("posts").size());
        assertEquals(3, topic.get("status").getAsInt());
        click(detail, R.id.iv_feed_back);
        // Handing the detail's result back makes the list reload, so position 2 finally reads
        // status 3.
        shadowOf(list).receiveResult(asked, shadowOf(detail).getResultCode(), null);
        waitFor(() -> ((ProblemInfo) topics.getItemAtPosition(2)).status == 3);
    }
}
