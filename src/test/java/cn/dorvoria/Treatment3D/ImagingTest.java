/*
 * Tests of the imaging and ECG atlases, their comments and favourites, and the case library with
 * its verification gate. Screens are reached from home entries or through ARouter routes. Each
 * test waits for backend replies with waitFor and then drives views directly: rows are found by
 * title, pager pages by their fragment arguments, touches are sent as MotionEvents, and
 * confirmation dialogs are answered through their shared layout. After comments are posted or
 * favourites removed, backend.data("imaging") is read to check what the server stored. User 1001
 * gets past the case gate and user 1002 is stopped at it.
 */
package cn.dorvoria.Treatment3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import cn.dorvoria.Treatment3D.activity.AuthActivity;
import cn.dorvoria.Treatment3D.activity.CaseDetailsActivity;
import cn.dorvoria.Treatment3D.activity.CaseHomeActivity;
import cn.dorvoria.Treatment3D.activity.CaseImgActivity;
import cn.dorvoria.Treatment3D.activity.HomeActivity;
import cn.dorvoria.Treatment3D.activity.ImgPlayActivity;
import cn.dorvoria.Treatment3D.activity.MyCollectActivity;
import cn.dorvoria.Treatment3D.activity.ShowImgActivity;
import cn.dorvoria.Treatment3D.activity.SicknessDetailActivity;
import cn.dorvoria.Treatment3D.activity.XinDianTuActivity;
import cn.dorvoria.Treatment3D.activity.XinDianTuDetailActivity;
import cn.dorvoria.Treatment3D.activity.YingXiangActivity;
import cn.dorvoria.Treatment3D.activity.YingXiangDetailActivity;
import cn.dorvoria.Treatment3D.custorm.VerticalSeekBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jude.rollviewpager.RollPagerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class ImagingTest extends AppTestBase {

    /** The row of the list whose title is this name. */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text(row, R.id.title_lcyj_item).equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The view of the pager page whose title argument is this name. */
    private static View page(FragmentActivity activity, String name) {
        // The detail pager's pages carry their tab title under the "name" argument.
        return page(activity, "name", name);
    }

    private static View page(FragmentActivity activity, String key, String value) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments without arguments or without a created view are skipped, and the first
            // match wins; value.equals means a missing argument never matches.
            if (f.getArguments() != null && value.equals(f.getArguments().getString(key)) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + value);
    }

    private static void touch(View view, int action, float y) {
        // Builds a single-pointer event at x 20 and the given y, with down time 0 and the current
        // uptime as event time.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 20, y, 0));
    }

    private static void confirmLatestDialog(String message) {
        // All confirmation dialogs share one layout; checking the message before clicking
        // confirm_btn makes sure the intended dialog is the one confirmed.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(message, text(dialog, R.id.tv_panduan));
        dialog.findViewById(R.id.confirm_btn).performClick();
    }

    private static void enter(Activity activity, String keyword) {
        EditText search = activity.findViewById(R.id.et_search);
        search.setText(keyword);
        // Only a key-down ENTER is sent, and that alone runs the search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private <T extends Activity> T openFromHome(int entry) throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(entry).performClick();
        return startedActivity();
    }

    @Test
    public void imagingAtlasSearchDetailTabsAndViewers() throws Exception {
        loginAs("1001");
        YingXiangActivity atlas = openFromHome(R.id.ll_yingxiang);
        RecyclerView list = atlas.findViewById(R.id.recyclerView);
        // The unfiltered atlas holds four items, and the keyword "肺" narrows it to two.
        waitFor("imaging list", () -> list.getChildCount() == 4);
        enter(atlas, "肺");
        waitFor("search result", () -> list.getChildCount() == 2);
        screenshot(atlas, "imaging-list");

        // tv_introduce opens the item's detail, while tv_case on the same row opens its case
        // library.
        row(list, "大叶性肺炎").findViewById(R.id.tv_introduce).performClick();
        YingXiangDetailActivity detail = startedActivity();
        // Pages are added as the reply arrives, so the test waits until both fragments exist and
        // the X-ray page shows the item before reading it.
        waitFor("X-ray page", () -> detail.getSupportFragmentManager().getFragments().size() >= 2
                && page(detail, "X线").findViewById(R.id.ll_rool_img).getVisibility() == View.VISIBLE
                && "大叶性肺炎".equals(text(page(detail, "X线"), R.id.tv_name)));
        View xray = page(detail, "X线");
        assertEquals("大叶性肺炎", text(xray, R.id.tv_name));
        screenshot(detail, "imaging-detail-xray");

        ((RollPagerView) xray.findViewById(R.id.rollPagerView)).getViewPager().getChildAt(0).performClick();
        ShowImgActivity viewer = startedActivity();
        assertEquals("1/2", text(viewer.getWindow().getDecorView(), R.id.text_page));
        // Waits before the screenshot so the images have time to load.
        pause(2000);
        screenshot(viewer, "imaging-viewer");

        ((TabLayout) detail.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        idleFor(1000);
        View ct = page(detail, "CT");
        GridView studies = ct.findViewById(R.id.my_grideView);
        waitFor("CT studies", () -> studies.getChildCount() == 1);
        screenshot(detail, "imaging-detail-ct");
        studies.performItemClick(studies.getChildAt(0), 0, 0);
        ImgPlayActivity player = startedActivity();
        waitFor("study images", () -> text(player.getWindow().getDecorView(), R.id.tv_img_name).equals("肺窗 1/3"));
        pause(1000);
        screenshot(player, "imaging-player");
        player.findViewById(R.id.img_right).performClick();
        // img_right moves to the next window, and its page is the player's second fragment,
        // showing the 纵隔窗 window with two images.
        View second = player.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor("second view", () -> text(second, R.id.tv_img_name).equals("纵隔窗 1/2"));
        assertEquals("CT", text(second, R.id.tv_title));

        VerticalSeekBar slider = second.findViewById(R.id.verticalSeekBar);
        // Pressing at the slider's full height moves it to the end of the images; after the idle
        // the end-of-images dialog appears, and confirming it opens the case library filtered to
        // CT.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getHeight());
        idleFor(3500);
        confirmLatestDialog("您已看完所有示例影像,是否去查看更多影像案例?");
        CaseHomeActivity cases = startedActivity();
        assertEquals("CT", cases.getIntent().getStringExtra("type_label"));
    }

    @Test
    public void ecgAtlasOpensDetailAndItsDiseaseSummary() throws Exception {
        loginAs("1001");
        XinDianTuActivity atlas = openFromHome(R.id.ll_xindiantu);
        RecyclerView list = atlas.findViewById(R.id.recyclerView);
        // The ECG atlas holds three items.
        waitFor("ECG list", () -> list.getChildCount() == 3);
        screenshot(atlas, "ecg-list");
        row(list, "心房颤动").performClick();
        XinDianTuDetailActivity detail = startedActivity();
        View page = detail.findViewById(R.id.fl_fragment);
        waitFor("ECG detail", () -> text(page, R.id.tv_name).equals("心房颤动"));
        assertTrue(text(page, R.id.tv_jiexi).startsWith("P 波消失"));
        // The ECG detail page keeps the all-cases link hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tv_all_case).getVisibility());
        screenshot(detail, "ecg-detail");

        // tv_zhenduan opens the disease summary, which gets id 1003 and fills its sections from
        // the reply.
        page.findViewById(R.id.tv_zhenduan).performClick();
        SicknessDetailActivity summary = startedActivity();
        RecyclerView sections = summary.findViewById(R.id.recyclerView);
        waitFor("disease summary", () -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
        assertEquals("1003", summary.getIntent().getStringExtra("id"));
    }

    /** The ECG detail as the home banner's route opens it. */
    private XinDianTuDetailActivity ecgDetail(String id, String title) throws Exception {
        // Uses the same route and extras a banner tap does, then waits until tv_name shows the
        // title, which means the detail reply has arrived.
        ARouter.getInstance().build("/app/xdtdetail").withString("title", title).withString("id", id).navigation();
        XinDianTuDetailActivity detail = startedActivity();
        waitFor("ECG detail", () -> text(detail.findViewById(R.id.fl_fragment), R.id.tv_name).equals(title));
        return detail;
    }

    private static JsonArray storedComments(JsonObject data, String key) {
        // Returns an empty array when nothing is stored under the key, so size checks work before
        // any comment is posted.
        return data.getAsJsonObject("comments").has(key) ? data.getAsJsonObject("comments").getAsJsonArray(key) : new JsonArray();
    }

    @Test
    public void commentWithRudeWordIsPostedMasked() throws Exception {
        loginAs("1001");
        XinDianTuDetailActivity detail = ecgDetail("1003", "心房颤动");
        View page = detail.findViewById(R.id.fl_fragment);
        page.findViewById(R.id.tv_comment).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_commment_detial).getVisibility());
        ((EditText) page.findViewById(R.id.et_content)).setText("笨蛋也能看出 f 波");
        page.findViewById(R.id.tv_submit).performClick();
        RecyclerView comments = page.findViewById(R.id.recyclerView);
        waitFor("posted comment", () -> comments.getChildCount() == 1);
        assertEquals("**也能看出 f 波", text(comments.getChildAt(0), R.id.tv_content));
        assertEquals("**也能看出 f 波", storedComments(backend.data("imaging"), "1003/1").get(0)
                .getAsJsonObject().get("comment").getAsString());
        // The comment count goes up to 1 after the post.
        assertEquals("1", text(page, R.id.tv_com_num));
        screenshot(detail, "ecg-comment");
    }

    @Test
    public void commentNeedsLoginAndBannedWordIsRefused() throws Exception {
        XinDianTuDetailActivity detail = ecgDetail("1003", "心房颤动");
        View page = detail.findViewById(R.id.fl_fragment);
        page.findViewById(R.id.tv_comment).performClick();
        // A logged-out tap shows the login dialog and leaves the comment box hidden.
        assertEquals(View.GONE, page.findViewById(R.id.view_commment_detial).getVisibility());
        assertEquals("此功能需要登录,是否去登录?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_panduan));

        loginAs("1002");
        page.findViewById(R.id.tv_comment).performClick();
        EditText input = page.findViewById(R.id.et_content);
        // Whitespace-only input keeps submit disabled.
        input.setText("   ");
        assertFalse(page.findViewById(R.id.tv_submit).isEnabled());
        // A banned word is refused: a toast appears, the input is cleared and nothing is stored.
        input.setText("这里有人赌博");
        page.findViewById(R.id.tv_submit).performClick();
        idleFor(1000);
        assertEquals("评论内容含有非法文字,请重新填写!", ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());
        assertEquals(0, storedComments(backend.data("imaging"), "1003/1").size());
    }

    @Test
    public void searchRulesAndAnItemWithoutMaterial() throws Exception {
        loginAs("1001");
        YingXiangActivity atlas = openFromHome(R.id.ll_yingxiang);
        RecyclerView list = atlas.findViewById(R.id.recyclerView);
        waitFor("imaging list", () -> list.getChildCount() == 4);
        // A blank keyword is refused with a toast, a keyword with no hits empties the list, and
        // img_close brings all four items back.
        enter(atlas, " ");
        assertEquals("请输入关键词！", ShadowToast.getTextOfLatestToast());
        enter(atlas, "骨折");
        waitFor("no result", () -> list.getChildCount() == 0);
        assertEquals("暂无相关数据", ShadowToast.getTextOfLatestToast());
        atlas.findViewById(R.id.img_close).performClick();
        waitFor("all again", () -> list.getChildCount() == 4);

        // 肺结核 has no material, so the detail shows a toast and its pager never gets an adapter.
        row(list, "肺结核").findViewById(R.id.tv_introduce).performClick();
        YingXiangDetailActivity detail = startedActivity();
        waitFor("no tabs", () -> "数据正在完善中,敬请期待!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter());
    }

    @Test
    public void favouriteThenListAndRemoveFavourites() throws Exception {
        loginAs("1001");
        // Item 201 is already a favourite of 1001 in the stored data, so the first tap removes it,
        // while the ECG tap saves a new one.
        ARouter.getInstance().build("/app/yxdetail").withString("title", "大叶性肺炎").withString("id", "201").navigation();
        YingXiangDetailActivity imaging = startedActivity();
        waitFor("X-ray page", () -> imaging.getSupportFragmentManager().getFragments().size() >= 2
                && text(page(imaging, "X线"), R.id.tv_name).equals("大叶性肺炎"));
        imaging.findViewById(R.id.img_collect).performClick();
        waitFor("favourite removed", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        ecgDetail("1003", "心房颤动").findViewById(R.id.img_collect).performClick();
        waitFor("favourite saved", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        HomeActivity home = launch(HomeActivity.class, null);
        // The fifth tab holds the favourites entry.
        home.findViewById(R.id.radio_button_5).performClick();
        idle();
        home.findViewById(R.id.ll_collect).performClick();
        MyCollectActivity mine = startedActivity();
        RecyclerView ecg = page(mine, "心电图").findViewById(R.id.recyclerView);
        // Waits for both tabs: the ECG page holds the one saved item and the imaging page shows
        // its empty text.
        waitFor("favourites", () -> ecg.getChildCount() == 1
                && text(page(mine, "影像图鉴"), R.id.empty_view).equals("暂无相关收藏"));
        assertEquals("心房颤动", text(ecg.getChildAt(0), R.id.title_lcyj_item));
        ((TabLayout) mine.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        idleFor(1000);
        screenshot(mine, "favourites");

        // A down followed at once by an up is a tap, which opens the detail; a down alone, held
        // through the 1000 ms idle, counts as a long press and asks to remove the favourite.
        touch(ecg, MotionEvent.ACTION_DOWN, 20);
        touch(ecg, MotionEvent.ACTION_UP, 20);
        XinDianTuDetailActivity again = startedActivity();
        assertEquals("1003", again.getIntent().getStringExtra("id"));
        touch(ecg, MotionEvent.ACTION_DOWN, 20);
        idleFor(1000);
        confirmLatestDialog("是否确定取消收藏?");
        waitFor("removed", () -> ecg.getChildCount() == 0);
        // After the removal, the stored favourites of 1001 are an empty list.
        assertEquals("[]", backend.data("imaging").getAsJsonObject("favourites").get("1001").toString());
    }

    @Test
    public void verifiedUserOpensCaseAndItsImages() throws Exception {
        loginAs("1001");
        YingXiangActivity atlas = openFromHome(R.id.ll_yingxiang);
        RecyclerView list = atlas.findViewById(R.id.recyclerView);
        waitFor("imaging list", () -> list.getChildCount() == 4);
        row(list, "大叶性肺炎").findViewById(R.id.tv_case).performClick();
        CaseHomeActivity home = startedActivity();
        TabLayout tabs = home.findViewById(R.id.sliding_tabs);
        // Tab labels are the case type followed by its count; pages are found by their type
        // argument rather than by tab title.
        waitFor("case types", () -> tabs.getTabCount() == 2);
        assertEquals("X线(1)", tabs.getTabAt(0).getText().toString());
        assertEquals("CT(1)", tabs.getTabAt(1).getText().toString());
        RecyclerView cases = page(home, "type", "5").findViewById(R.id.recyclerView);
        waitFor("cases", () -> cases.getChildCount() == 1);
        screenshot(home, "case-home");

        cases.getChildAt(0).performClick();
        CaseDetailsActivity detail = startedActivity();
        // The case detail shows the case name and the age with 岁 appended.
        waitFor("case detail", () -> text(detail.getWindow().getDecorView(), R.id.tv_case_name).equals("右肺下叶大叶性肺炎"));
        assertEquals("45岁", text(detail.getWindow().getDecorView(), R.id.tv_age));
        GridView studies = detail.findViewById(R.id.my_grideView);
        waitFor("case studies", () -> studies.getChildCount() == 1);
        pause(2000);
        screenshot(detail, "case-detail");

        studies.performItemClick(studies.getChildAt(0), 0, 0);
        CaseImgActivity images = startedActivity();
        View root = images.getWindow().getDecorView();
        // The first study holds one image while the viewer reports page 1 of 2.
        waitFor("case images", () -> text(root, R.id.tv_img_name).equals("正位 1/1"));
        assertEquals("1/2", text(root, R.id.text_page));
        assertEquals("X线", text(root, R.id.tv_type_name));
        pause(1000);
        screenshot(images, "case-images");
    }

    @Test
    public void unverifiedUserIsStoppedAtTheCaseGate() throws Exception {
        loginAs("1002");
        ARouter.getInstance().build("/app/yxdetail").withString("title", "大叶性肺炎").withString("id", "201").navigation();
        YingXiangDetailActivity detail = startedActivity();
        waitFor("X-ray page", () -> detail.getSupportFragmentManager().getFragments().size() >= 2
                && text(page(detail, "X线"), R.id.tv_name).equals("大叶性肺炎"));
        page(detail, "X线").findViewById(R.id.tv_all_case).performClick();
        CaseHomeActivity home = startedActivity();
        TabLayout tabs = home.findViewById(R.id.sliding_tabs);
        // User 1002 gets only one tab and one page, so the test waits for both counts before
        // reading cases.
        waitFor("X-ray cases only", () -> tabs.getTabCount() == 1 && home.getSupportFragmentManager().getFragments().size() == 1);
        assertEquals("X线(1)", tabs.getTabAt(0).getText().toString());
        RecyclerView cases = page(home, "type", "5").findViewById(R.id.recyclerView);
        waitFor("cases", () -> cases.getChildCount() == 1);

        cases.getChildAt(0).performClick();
        idle();
        // For the unverified user the case tap shows the verification dialog, and confirming it
        // starts AuthActivity.
        confirmLatestDialog("需要通过梅斯执业医师认证才能查看全部影像案例,是否去认证?");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
    }
}
