/*
 * Drives the app's identity authentication flow the way a user would: the Mine tab's entry opens
 * AuthActivity, then the role list, each role's form, its picker activities and the real-name
 * steps are tapped through. Robolectric does not return activity results by itself, so each
 * finished picker or child is handed back to its starter by hand. Assertions check the screens
 * (titles, texts, toasts, dialog text) and also the account and submission JSON held by the
 * backend, so each test covers both what the app sent and what it shows. The home controller field
 * is shared by the helpers: the first openAuthEntry of a test builds the home screen and later
 * calls cycle it so the Mine tab shows the new state.
 */
package cn.dorvoria.Treatment3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.dorvoria.Treatment3D.activity.AuthActivity;
import cn.dorvoria.Treatment3D.activity.AuthFilesActivity;
import cn.dorvoria.Treatment3D.activity.AuthFilesFailActivity;
import cn.dorvoria.Treatment3D.activity.AuthNumberActivity;
import cn.dorvoria.Treatment3D.activity.AuthenticatingActivity;
import cn.dorvoria.Treatment3D.activity.AuthSucceedActivity;
import cn.dorvoria.Treatment3D.activity.HomeActivity;
import cn.dorvoria.Treatment3D.custorm.NoScrollViewPager;
import cn.dorvoria.Treatment3D.fragment.AuthNurseFragment;
import cn.dorvoria.Treatment3D.fragment.AuthRealDoctorFragment;
import cn.dorvoria.Treatment3D.fragment.AuthRealOtherFragment;
import cn.dorvoria.Treatment3D.fragment.AuthResearchFragment;
import cn.dorvoria.Treatment3D.fragment.AuthSelectFragment;
import cn.dorvoria.Treatment3D.fragment.AuthStudentFragment;
import cn.dorvoria.Treatment3D.fragment.AuthTechnicianFragment;
import cn.dorvoria.Treatment3D.fragment.DoctorAuthFragment;
import cn.dorvoria.Treatment3D.fragment.EnterpriseAuthFragment;
import cn.dorvoria.Treatment3D.fragment.MedicineAuthFragment;
import cn.dorvoria.backend.AuthApi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.stream.IntStream;

public class AuthTest extends AppTestBase {



    /** Taps row POSITION of the list once it holds more than POSITION rows. */
    private static void tapRow(ListView list, int position) throws InterruptedException {
        // The adapter may fill only after a backend reply, so the wait comes first. The row view
        // is built fresh with getView, so the row need not be on screen; its position also serves
        // as the item id.
        waitFor(() -> list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Hands the finished child's result back to the screen that started it, as Android does. */
    private static void giveBack(Activity parent, Activity child) {
        // receiveResult finds the request code by the child's own starting intent, so the child
        // must be an activity the parent started for a result.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    /**
     * JUnit makes a new instance for each test method, so this starts out null in every test.
     */
    private ActivityController<HomeActivity> home;

    /**
     * Opens the Mine tab of the home screen (or comes back to it) and taps its authentication
     * entry once LABEL shows the state.
     */
    private Activity openAuthEntry(int label) throws Exception {
        // The first call builds the home screen and checks the Mine tab; later calls take it
        // through stop, restart and resume so it reads the authentication state again.
        if (home == null) {
            home = Robolectric.buildActivity(HomeActivity.class).setup();
            ((RadioButton) home.get().findViewById(R.id.radio_button_5)).setChecked(true);
        } else {
            home.pause().stop().restart().start().resume();
        }
        // LABEL is the view that marks the expected state, e.g. tv_go_auth before any attempt and
        // tv_auth_succeed after approval; the tap waits until it is visible.
        waitFor(() -> home.get().findViewById(label).getVisibility() == View.VISIBLE);
        home.get().findViewById(R.id.ll_auth_layout).performClick();
        return startedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T form(AuthActivity auth, Class<T> type) {
        // idle lets pending fragment transactions commit first; the first added fragment of the
        // type is returned.
        idle();
        for (Fragment f : auth.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the form's row, then lets the picker it opens do ACTION and hands its answer back. */
    private static Activity pick(AuthActivity auth, Fragment form, int row, Picker action) throws Exception {
        // The picker's result is handed to the AuthActivity, since a fragment's starts for a
        // result go through its host activity.
        form.getView().findViewById(row).performClick();
        Activity picker = startedActivity();
        action.on(picker);
        giveBack(auth, picker);
        return picker;
    }

    private interface Picker {
        void on(Activity picker) throws Exception;
    }

    /**
     * Types VALUE into the picker's edit field and taps complete.
     */
    private static Picker typed(String value) {
        return picker -> {
            ((EditText) picker.findViewById(R.id.et_change)).setText(value);
            picker.findViewById(R.id.tv_complete).performClick();
        };
    }

    /**
     * list2 of 0 means the picker has a single list, e.g. rows(R.id.lv_listView, 1, 0, 0) taps
     * only row 1 of it.
     */
    private static Picker rows(int list, int position, int list2, int position2) {
        return picker -> {
            tapRow((ListView) picker.findViewById(list), position);
            if (list2 != 0) {
                tapRow((ListView) picker.findViewById(list2), position2);
            }
        };
    }

    /** Keeps, as if user 1002 had sent it before, a filled form of each type for the forms to load. */
    private void seedForms(String hospital) {
        // Types 1 to 7 are keyed "1" to "7" with the same details, and only the hospital differs;
        // Gson's JsonParser reads leniently, so the single quotes and bare keys parse.
        JsonObject forms = new JsonObject();
        for (int type = 1; type <= 7; type++) {
            forms.add(String.valueOf(type), new JsonParser().parse("{name:'张伟', mobile:'13800000002', email:'wang@example.com',"
                    + " location_province:'440000', location_city:'440100', location_detail:'" + hospital + "',"
                    + " major_first:'内科', major_second:'心血管内科', title_second:'主治医师', certificate_number:''}"));
        }
        // Replaces any submissions already kept for 1002.
        backend.data("auth").getAsJsonObject("submissions").add("1002", forms);
    }

    /**
     * FORMS[role - 1] is the form for role 1 to 7, so its order has to match the rows of the role
     * list.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends Fragment>[] FORMS = new Class[] {DoctorAuthFragment.class, AuthNurseFragment.class,
            MedicineAuthFragment.class, AuthTechnicianFragment.class, AuthStudentFragment.class,
            EnterpriseAuthFragment.class, AuthResearchFragment.class};

    /** Picks role ROLE (1-7) in the role list and goes on to its form. */
    private static View chooseRole(AuthActivity auth, int role) throws Exception {
        // The role list is a separate activity opened from rl_layout; the chosen row comes back as
        // its result before next is tapped.
        Fragment select = form(auth, AuthSelectFragment.class);
        select.getView().findViewById(R.id.rl_layout).performClick();
        Activity roles = startedActivity();
        tapRow((ListView) roles.findViewById(R.id.listView), role - 1);
        giveBack(auth, roles);
        select.getView().findViewById(R.id.but_next).performClick();
        return form(auth, FORMS[role - 1]).getView();
    }

    /** Picks role ROLE, lets its form load the saved details, and sends them on. */
    private static void submitForm(AuthActivity auth, int role) throws Exception {
        View page = chooseRole(auth, role);
        // Waits for the saved name to load into the form so the send carries the seeded details
        // rather than an empty form.
        waitFor(() -> text(page, R.id.tv_name).equals("张伟"));
        page.findViewById(R.id.but_next).performClick();
        // The wait ends once the pager has moved to page 8 or later, past the form pages.
        waitFor(() -> ((NoScrollViewPager) auth.findViewById(R.id.viewpager)).getCurrentItem() >= 8);
    }

    @Test
    public void doctorFillsFormThroughPickersAndPassesTheDirectCheck() throws Exception {
        loginAs("1002");
        // A fresh account has no authentication yet, so the entry shows tv_go_auth.
        AuthActivity auth = (AuthActivity) openAuthEntry(R.id.tv_go_auth);
        screenshot(auth, "auth_select");
        View page = chooseRole(auth, 1);
        DoctorAuthFragment doctor = form(auth, DoctorAuthFragment.class);
        // The phone number is filled in from the signed-in account, so its text shows the form has
        // finished loading.
        waitFor(() -> text(page, R.id.tv_phone).equals("13800000002"));
        pick(auth, doctor, R.id.ll_layout_name, typed("张伟"));
        screenshot(pick(auth, doctor, R.id.ll_layout_city, picker -> {
            ListView provinces = picker.findViewById(R.id.lv_left), cities = picker.findViewById(R.id.lv_right);
            tapRow(provinces, 4); // 浙江
            waitFor(() -> cities.getCount() > 0);
            // 广东 is tapped without waiting, so the assert right after it proves the city list
            // empties at once rather than first showing the old province's cities.
            provinces.performItemClick(provinces.getAdapter().getView(2, null, provinces), 2, 2); // 广东
            assertEquals(0, cities.getCount()); // 浙江's cities go at once, before 广东's come
            tapRow(cities, 0);
        }), "auth_city");
        screenshot(pick(auth, doctor, R.id.ll_layout_units, picker -> {
            ((EditText) picker.findViewById(R.id.et_listchoose)).setText("中山");
            tapRow((ListView) picker.findViewById(R.id.lv_listchoose), 0);
        }), "auth_hospital");
        screenshot(pick(auth, doctor, R.id.ll_layout_profession, rows(R.id.lv_first, 0, R.id.lv_second, 0)), "auth_profession");
        screenshot(pick(auth, doctor, R.id.ll_layout_zhicheng, rows(R.id.lv_listView, 1, 0, 0)), "auth_title");
        screenshot(auth, "auth_doctor");
        // The four texts are joined so one assert checks every value the pickers set.
        assertEquals("广州市 中山大学附属第一医院 心血管内科 主治医师", text(page, R.id.tv_city) + " "
                + text(page, R.id.tv_units) + " " + text(page, R.id.tv_profession) + " " + text(page, R.id.tv_zhicheng));

        page.findViewById(R.id.but_next).performClick();
        // Sending the form marks the account pending and moves AuthActivity to the method step.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("选择认证方式", text(auth, R.id.tv_title));
        JsonObject state = backend.accounts.find("1002").getAsJsonObject("auth");
        assertEquals("pending", state.get("state").getAsString());
        screenshot(auth, "auth_real_doctor");

        // ll_layout_1 asks for the direct check; with the seeded hospital it passes, so
        // AuthActivity finishes and the state turns to success.
        form(auth, AuthRealDoctorFragment.class).getView().findViewById(R.id.ll_layout_1).performClick();
        waitFor(auth::isFinishing);
        assertEquals("success", state.get("state").getAsString());
        AuthSucceedActivity done = startedActivity();
        // The succeed screen fills its number from the backend after it opens, hence the wait.
        waitFor(() -> text(done, R.id.tv_doctor_number).equals("144440100000002"));
        screenshot(done, "auth_succeed");
        assertTrue(openAuthEntry(R.id.tv_auth_succeed) instanceof AuthSucceedActivity);
    }

    @Test
    public void eachFormIsSentWithItsTypeAndLeadsToItsRealNameStep() throws Exception {
        loginAs("1002");
        seedForms("中山大学附属第一医院");
        AuthActivity auth = (AuthActivity) openAuthEntry(R.id.tv_go_auth);
        JsonObject state = backend.accounts.find("1002").getAsJsonObject("auth");
        // One AuthActivity serves all seven roles: two back taps return it from the real-name step
        // to the role list, so each round starts where the last one began.
        for (int role = 1; role <= 7; role++) {
            submitForm(auth, role);
            // State and type id are joined so one assert checks both, e.g. "pending 3" after role
            // 3.
            assertEquals("pending " + role, state.get("state").getAsString() + " " + state.get("type_id").getAsInt());
            // Only role 1 leads to the method choice; every other role goes straight to real-name.
            assertEquals(role == 1 ? "选择认证方式" : "实名认证", text(auth, R.id.tv_title));
            if (role == 2) {
                screenshot(auth, "auth_real_other");
            }
            auth.findViewById(R.id.img_back).performClick();
            assertEquals("完善个人资料", text(auth, R.id.tv_title));
            auth.findViewById(R.id.img_back).performClick();
            assertEquals("选择身份", text(auth, R.id.tv_title));
        }
    }

    /**
     * A solid, distinct colour, so a decoded photo can later be checked pixel by pixel.
     */
    private static final int RED = Color.rgb(200, 60, 60);

    /**
     * A 60 by 40 image filled with RED in the app's cache dir; quality 90 affects only JPEG.
     */
    private static File image(String name, Bitmap.CompressFormat format) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    private static void tapInPopup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    @Test
    public void aCameraPhotoArrivesAfterTheSystemDroppedTheScreen() throws Exception {
        loginAs("1002");
        // Granting first lets the add popup go straight to the camera instead of asking for
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<AuthFilesActivity> screen = Robolectric.buildActivity(AuthFilesActivity.class,
                new Intent().putExtra("type_id", 2)).setup();
        screen.get().findViewById(R.id.img_add).performClick();
        tapInPopup(R.id.camara);
        // The camera is not run; the test writes the JPEG to the EXTRA_OUTPUT uri itself, as a
        // camera app would.
        ShadowActivity.IntentForResult capture = shadowOf(screen.get()).getNextStartedActivityForResult();
        try (InputStream in = new FileInputStream(image("c.jpg", Bitmap.CompressFormat.JPEG));
             OutputStream out = screen.get().getContentResolver().openOutputStream(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(in.readAllBytes());
        }
        // recreate destroys and rebuilds the activity, so the result reaching the new instance can
        // only find the photo if the output uri survived the rebuild.
        screen.recreate(); // while the camera runs
        shadowOf(screen.get()).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        idle();
        // One grid entry means the recreated screen still picked up the photo.
        assertEquals(1, ((GridView) screen.get().findViewById(R.id.my_gridView)).getAdapter().getCount()); // the photo
    }

    @Test
    public void otherIdentitySendsPhotosForReviewAndMineShowsPendingThenApproved() throws Exception {
        loginAs("1002");
        seedForms("中山大学附属第一医院");
        AuthActivity auth = (AuthActivity) openAuthEntry(R.id.tv_go_auth);
        submitForm(auth, 2);
        form(auth, AuthRealOtherFragment.class).getView().findViewById(R.id.ll_layout_2).performClick();
        AuthFilesActivity files = startedActivity();
        // With no photos yet, posting is refused with a toast.
        files.findViewById(R.id.but_post).performClick();
        assertEquals("请上传相关证件照片!", ShadowToast.getTextOfLatestToast());

        // two photos from the picker, then one from the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        files.findViewById(R.id.img_add).performClick();
        tapInPopup(R.id.photo);
        // startedActivity launches the app's own selector; the next intent in the queue is the
        // GET_CONTENT it started.
        Activity selector = startedActivity();
        Intent getContent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        Intent chosen = new Intent();
        // Two files come back as ClipData items, the way a multi-select picker returns them.
        chosen.setClipData(ClipData.newRawUri("", Uri.fromFile(image("a.png", Bitmap.CompressFormat.PNG))));
        chosen.getClipData().addItem(new ClipData.Item(Uri.fromFile(image("b.png", Bitmap.CompressFormat.PNG))));
        shadowOf(selector).receiveResult(getContent, Activity.RESULT_OK, chosen);
        giveBack(files, selector);

        files.findViewById(R.id.img_add).performClick();
        tapInPopup(R.id.camara);
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (InputStream in = new FileInputStream(image("c.jpg", Bitmap.CompressFormat.JPEG));
             OutputStream out = files.getContentResolver().openOutputStream(output)) {
            out.write(in.readAllBytes());
        }
        // The data is null because the camera writes to EXTRA_OUTPUT instead of returning the
        // image.
        shadowOf(files).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        // A fourth add tap is refused, since three photos are already held.
        files.findViewById(R.id.img_add).performClick();
        assertEquals("最多上传三张图片", ShadowToast.getTextOfLatestToast());
        screenshot(files, "auth_files");

        files.findViewById(R.id.but_post).performClick();
        waitFor(files::isFinishing);
        assertEquals("上传成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // The screen started as files finished is the pending notice.
        screenshot(startedActivity(), "auth_pending");
        giveBack(auth, files);
        assertTrue(auth.isFinishing());
        JsonObject nurse = backend.data("auth").getAsJsonObject("submissions").getAsJsonObject("1002").getAsJsonObject("2");
        // The regex cuts each quoted name down to its extension, e.g.
        // ["u/1.png","u/2.png","u/3.jpg"] becomes [.png,.png,.jpg], so the order and types are
        // checked without the names the backend gave.
        assertEquals("[.png,.png,.jpg]", nurse.getAsJsonArray("certificate_file").toString()
                .replaceAll("\"[^\"]*(\\.\\w+)\"", "$1"));

        // While the state is pending, the entry opens AuthenticatingActivity.
        assertTrue(openAuthEntry(R.id.tv_auth_ing) instanceof AuthenticatingActivity);
        AuthApi.approve(backend, "1002");
        Activity done = openAuthEntry(R.id.tv_auth_succeed);
        assertEquals("护师证编号", text(done, R.id.tv_type_name));
        GridView photos = done.findViewById(R.id.my_gridView);
        // Waits until all three grid items have a decoded bitmap, not a placeholder.
        waitFor(() -> photos.getChildCount() == 3 && IntStream.range(0, 3).allMatch(i -> ((ImageView) photos
                .getChildAt(i).findViewById(R.id.photo_item_bianjibingli)).getDrawable() instanceof BitmapDrawable));
        // The first item is one of the PNGs, and PNG is lossless, so the pixel matches RED
        // exactly.
        assertEquals(RED, ((BitmapDrawable) ((ImageView) photos.getChildAt(0).findViewById(R.id.photo_item_bianjibingli))
                .getDrawable()).getBitmap().getPixel(5, 5));
        screenshot(done, "auth_succeed_photos");
    }

    @Test
    public void directCheckThatCannotTellAsksForTheNumberAndShowsWhyItFailed() throws Exception {
        loginAs("1002");
        // With this hospital the direct check cannot verify the doctor and asks for the number
        // instead.
        seedForms("北京协和医院");
        AuthActivity auth = (AuthActivity) openAuthEntry(R.id.tv_go_auth);
        submitForm(auth, 1);
        form(auth, AuthRealDoctorFragment.class).getView().findViewById(R.id.ll_layout_1).performClick();
        waitFor(() -> "未能核实您的执业信息，请填写执业医师编号".equals(ShadowToast.getTextOfLatestToast()));
        Activity number = startedActivity();
        assertTrue(number instanceof AuthNumberActivity);
        number.findViewById(R.id.but_again_auth).performClick();
        // An empty number is refused before anything is sent.
        assertEquals("请输入执业编号!", ShadowToast.getTextOfLatestToast());
        ((EditText) number.findViewById(R.id.et_number)).setText("151510100000003");
        screenshot(number, "auth_number");
        number.findViewById(R.id.but_again_auth).performClick();
        waitFor(number::isFinishing);
        Activity failed = startedActivity();
        // The failure screen shows the backend's reason once it loads.
        waitFor(() -> text(failed, R.id.tv_message).equals("执业医师编号与姓名不符，请核对后重新认证"));
        // The number screen's result finishes AuthActivity, and the entry then opens the failure
        // screen.
        giveBack(auth, number);
        assertTrue(auth.isFinishing());
        assertTrue(openAuthEntry(R.id.tv_auth_fail) instanceof AuthFilesFailActivity);
    }

    @Test
    public void entryNeedsLoginAndIncompleteStepsAreRefusedWithTheAppsMessages() throws Exception {
        // Nobody is signed in yet, so the entry asks for login through a dialog.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.radio_button_5)).setChecked(true);
        home.findViewById(R.id.ll_auth_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("此功能需要登录,是否去登录?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_panduan));

        loginAs("1002");
        // AuthActivity is launched directly instead of through the entry.
        AuthActivity auth = launch(AuthActivity.class, new Intent());
        Fragment select = form(auth, AuthSelectFragment.class);
        select.getView().findViewById(R.id.but_next).performClick();
        assertEquals("请选择您的身份", ShadowToast.getTextOfLatestToast());
        assertEquals("选择身份", text(auth, R.id.tv_title));

        // showStep(1) jumps to the doctor form without a role having been chosen.
        auth.showStep(1);
        DoctorAuthFragment doctor = form(auth, DoctorAuthFragment.class);
        View page = doctor.getView();
        // Waits for the form's load to end before tapping its rows.
        waitFor(() -> page.findViewById(R.id.progress).getVisibility() == View.GONE);
        // The hospital picker needs a city, so it refuses to open.
        page.findViewById(R.id.ll_layout_units).performClick();
        assertEquals("请选择单位所在城市", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.ll_layout_name).performClick();
        Activity name = startedActivity();
        // An empty name is refused and the picker stays open.
        name.findViewById(R.id.tv_complete).performClick();
        assertEquals("修改信息不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());

        page.findViewById(R.id.but_next).performClick();
        // The empty form is still sent; the backend's refusal shows as a toast, the step stays,
        // and the account state remains none.
        waitFor(() -> "参数name不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("完善个人资料", text(auth, R.id.tv_title));
        assertEquals("none", backend.accounts.find("1002").getAsJsonObject("auth").get("state").getAsString());
    }
}
