package cn.dorvoria.Treatment3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.activity.AuthActivity;
import cn.dorvoria.Treatment3D.activity.AuthSucceedActivity;
import cn.dorvoria.Treatment3D.activity.HomeActivity;
import cn.dorvoria.Treatment3D.fragment.AuthRealDoctorFragment;
import cn.dorvoria.Treatment3D.fragment.DoctorAuthFragment;
import cn.dorvoria.backend.AuthApi;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

public class AuthTest extends AppTestBase {

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idleFor(100);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps row POSITION of the list once it holds more than POSITION rows. */
    private static void tapRow(ListView list, int position) throws InterruptedException {
        waitFor(() -> list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Hands the finished child's result back to the screen that started it, as Android does. */
    private static void giveBack(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    /** Opens the Mine tab of the home screen and taps its authentication entry once the state is in. */
    private Activity openAuthEntry() throws Exception {
        HomeActivity home = launch(HomeActivity.class, new Intent());
        ((RadioButton) home.findViewById(R.id.radio_button_5)).setChecked(true);
        View mine = home.findViewById(R.id.ll_auth_layout);
        waitFor(() -> home.findViewById(R.id.tv_go_auth).getVisibility() == View.VISIBLE
                || home.findViewById(R.id.tv_auth_succeed).getVisibility() == View.VISIBLE
                || home.findViewById(R.id.tv_auth_ing).getVisibility() == View.VISIBLE
                || home.findViewById(R.id.tv_auth_fail).getVisibility() == View.VISIBLE);
        Thread.sleep(500);
        idleFor(500);
        mine.performClick();
        return startedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T form(AuthActivity auth, Class<T> type) {
        for (Fragment f : auth.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the form's row, then lets the picker it opens do ACTION and hands its answer back. */
    private static Activity pick(AuthActivity auth, Fragment form, int row, Picker action) throws Exception {
        form.getView().findViewById(row).performClick();
        Activity picker = startedActivity();
        action.on(picker);
        giveBack(auth, picker);
        return picker;
    }

    private interface Picker {
        void on(Activity picker) throws Exception;
    }

    private static Picker typed(String value) {
        return picker -> {
            ((EditText) picker.findViewById(R.id.et_change)).setText(value);
            picker.findViewById(R.id.tv_complete).performClick();
        };
    }

    private static Picker rows(int list, int position, int list2, int position2) {
        return picker -> {
            tapRow((ListView) picker.findViewById(list), position);
            if (list2 != 0) {
                tapRow((ListView) picker.findViewById(list2), position2);
            }
        };
    }

    @Test
    public void doctorFillsFormThroughPickersAndPassesTheDirectCheck() throws Exception {
        loginAs("1002");
        AuthActivity auth = (AuthActivity) openAuthEntry();
        screenshot(auth, "auth_select");
        Fragment select = auth.getSupportFragmentManager().getFragments().get(0);
        select.getView().findViewById(R.id.rl_layout).performClick();
        Activity roles = startedActivity();
        screenshot(roles, "auth_roles");
        tapRow((ListView) roles.findViewById(R.id.listView), 0);
        giveBack(auth, roles);
        assertEquals("医生", text(select.getView(), R.id.tv_title));
        select.getView().findViewById(R.id.but_next).performClick();
        idle();
        DoctorAuthFragment doctor = form(auth, DoctorAuthFragment.class);
        View page = doctor.getView();
        waitFor(() -> text(page, R.id.tv_phone).equals("13800000002"));
        pick(auth, doctor, R.id.ll_layout_name, typed("张伟"));
        screenshot(pick(auth, doctor, R.id.ll_layout_city, rows(R.id.lv_left, 2, R.id.lv_right, 0)), "auth_city");
        screenshot(pick(auth, doctor, R.id.ll_layout_units, picker -> {
            ((EditText) picker.findViewById(R.id.et_listchoose)).setText("中山");
            tapRow((ListView) picker.findViewById(R.id.lv_listchoose), 0);
        }), "auth_hospital");
        screenshot(pick(auth, doctor, R.id.ll_layout_profession, rows(R.id.lv_first, 0, R.id.lv_second, 0)), "auth_profession");
        screenshot(pick(auth, doctor, R.id.ll_layout_zhicheng, rows(R.id.lv_listView, 1, 0, 0)), "auth_title");
        screenshot(auth, "auth_doctor");
        assertEquals("广州市 中山大学附属第一医院 心血管内科 主治医师", text(page, R.id.tv_city) + " "
                + text(page, R.id.tv_units) + " " + text(page, R.id.tv_profession) + " " + text(page, R.id.tv_zhicheng));

        page.findViewById(R.id.but_next).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("选择认证方式", text(auth, R.id.tv_title));
        JsonObject state = backend.accounts.find("1002").getAsJsonObject("auth");
        assertEquals("pending", state.get("state").getAsString());
        screenshot(auth, "auth_real_doctor");

        form(auth, AuthRealDoctorFragment.class).getView().findViewById(R.id.ll_layout_1).performClick();
        waitFor(auth::isFinishing);
        assertEquals("success", state.get("state").getAsString());
        AuthSucceedActivity done = (AuthSucceedActivity) startedActivity();
        waitFor(() -> text(done, R.id.tv_doctor_number).equals("144440100000002"));
        screenshot(done, "auth_succeed");
    }
}
