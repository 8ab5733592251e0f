package cn.dorvoria.Treatment3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.activity.HomeActivity;
import cn.dorvoria.Treatment3D.activity.IndicationsActivity;
import cn.dorvoria.Treatment3D.activity.MedSearchActivity;
import cn.dorvoria.Treatment3D.activity.MedicineHelperActivity;
import cn.dorvoria.Treatment3D.bean.MedSearchHistory;
import cn.dorvoria.Treatment3D.fragment.FavoriteMedicineFragment;
import cn.dorvoria.Treatment3D.fragment.MedHotListFragment;
import cn.dorvoria.Treatment3D.fragment.MedSearchFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The medicine library, its search and favourites, Chinese patent medicines, off-label indications. */
public class MedicineTest extends AppTestBase {

    @Test
    public void libraryCategoriesListsToDetail() throws Exception {
        // Launched without a login, the medicine entry must show a login dialog and start nothing.
        HomeActivity home = launch(HomeActivity.class, null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the permission request
        home.findViewById(R.id.ll_medicine).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("此功能需要登录,是否去登录?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_panduan)).getText().toString());
        loginAs("1001");
        home.findViewById(R.id.ll_medicine).performClick();
        Activity helper = startedActivity();
        RecyclerView categories = helper.findViewById(R.id.recyclerView);
        // The category screen leads down three further list levels (2, 2 and 1 rows) before
        // reaching a medicine's detail page.
        waitFor(() -> categories.getAdapter().getItemCount() == 3);
        screenshot(helper, "medicine_library");
        clickRow(categories, 1);
        Activity list = startedActivity();
        waitFor(() -> list(list).getAdapter().getItemCount() == 2);
        screenshot(list, "medicine_list");
        clickRow(list(list), 0);
        Activity lower = startedActivity();
        waitFor(() -> list(lower).getAdapter().getItemCount() == 2);
        clickRow(list(lower), 0);
        Activity last = startedActivity();
        waitFor(() -> list(last).getAdapter().getItemCount() == 1);
        screenshot(last, "medicine_last");
        clickRow(list(last), 0);
        Activity detail = startedActivity();
        waitFor(() -> list(detail).getAdapter().getItemCount() > 3);
        assertEquals("苯磺酸氨氯地平片", text(detail, R.id.title_list));
        screenshot(detail, "medicine_detail");
    }

    @Test
    public void searchByNameWithHotWordsHistoryAndRanking() throws Exception {
        loginAs("1001");
        launch(MedicineHelperActivity.class, null).findViewById(R.id.img_search).performClick();
        MedSearchActivity search = startedActivity();
        // The search pager holds one MedSearchFragment per search type, and type 1 is the search
        // by name.
        View byName = page(search, MedSearchFragment.class, "type", 1);
        RecyclerView hotWords = byName.findViewById(R.id.hot_search);
        waitFor(() -> hotWords.getAdapter().getItemCount() == 4);
        screenshot(search, "medicine_search");
        ((TextView) byName.findViewById(R.id.editText_search)).setText("阿莫西林");
        byName.findViewById(R.id.tv_search).performClick();
        Activity result = startedActivity();
        waitFor(() -> list(result).getAdapter().getItemCount() == 1);
        clickRow(list(result), 0);
        Activity products = startedActivity();
        waitFor(() -> list(products).getAdapter().getItemCount() == 2);
        screenshot(products, "medicine_products");

        // Tapping a hot word runs a search, and that keyword is also saved to history.
        clickRow(hotWords, 1); // 布洛芬, kept in the history too
        assertEquals("\"布洛芬\"的搜索结果", text(startedActivity(), R.id.title_list));
        // A fresh search screen reloads the history: two keys, with the latest, 布洛芬, first.
        ListView history = page(launch(MedSearchActivity.class, null), MedSearchFragment.class, "type", 1).findViewById(R.id.listView);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("布洛芬", ((MedSearchHistory) history.getAdapter().getItem(0)).title);

        selectTab(search, 3);
        // The ranking fragment has no type argument, and page matches that as the text "null".
        RecyclerView ranking = page(search, MedHotListFragment.class, "type", null).findViewById(R.id.recyclerView);
        waitFor(() -> ranking.getAdapter().getItemCount() == 10);
        screenshot(search, "medicine_hot");
        clickRow(ranking, 0);
        Activity detail = startedActivity();
        assertEquals("布洛芬缓释胶囊", text(detail, R.id.title_list));
    }

    @Test
    public void favouriteAMedicineThenListAndRemoveIt() throws Exception {
        loginAs("1001");
        ARouter.getInstance().build("/app/medicinedetails").withString("name", "阿莫西林胶囊").withString("drug_id", "m101").navigation();
        Activity detail = startedActivity();
        // The collect control can only be tapped once the share and collect bar is showing.
        waitFor(() -> detail.findViewById(R.id.ll_share_coll).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.img_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        ARouter.getInstance().build("/app/mycollect").navigation();
        Activity collect = startedActivity();
        selectTab(collect, 2);
        RecyclerView western = page(collect, FavoriteMedicineFragment.class, "types", "2").findViewById(R.id.recyclerView);
        // Two Western favourites: the one just added plus m105, which the backend already held.
        waitFor(() -> western.getAdapter().getItemCount() == 2);
        screenshot(collect, "medicine_favourites");
        // A long press on the first row asks for confirmation. Confirming removes m101 from the
        // backend's type "2" list, leaving only m105.
        touch(western, 0, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> western.getAdapter().getItemCount() == 1);
        assertEquals("[\"m105\"]", favourites("2").toString());
        // A plain tap on the remaining row opens that medicine's detail page.
        touch(western, 0, false);
        assertEquals("苯磺酸氨氯地平片", text(startedActivity(), R.id.title_list));
    }

    @Test
    public void chinesePatentFavouriteOpensItsDetail() throws Exception {
        loginAs("1001");
        ARouter.getInstance().build("/app/mycollect").navigation();
        Activity collect = startedActivity();
        selectTab(collect, 3);
        RecyclerView patent = page(collect, FavoriteMedicineFragment.class, "types", "3").findViewById(R.id.recyclerView);
        waitFor(() -> patent.getAdapter().getItemCount() == 1);
        screenshot(collect, "medicine_favourites_patent");
        touch(patent, 0, false);
        Activity detail = startedActivity();
        waitFor(() -> list(detail).getAdapter().getItemCount() > 3);
        assertEquals("感冒清热颗粒", text(detail, R.id.title_list));
        screenshot(detail, "medicine_patent_detail");
        // Tapping collect on a medicine that is already a favourite removes it, which empties the
        // type "3" list.
        detail.findViewById(R.id.img_collect).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, favourites("3").size());
    }

    @Test
    public void offLabelListSecondLevelDetailAndSearch() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        // The second bottom tab shows the tools grid, whose first item opens the off-label
        // medicine list.
        home.findViewById(R.id.radio_button_2).performClick();
        idle();
        AdapterView<?> tools = home.findViewById(R.id.my_grideView);
        tools.performItemClick(tools.getChildAt(0), 0, 0);
        Activity medicines = startedActivity();
        RecyclerView rows = list(medicines);
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        screenshot(medicines, "indications");
        clickRow(rows, 0);
        Activity second = startedActivity();
        assertEquals("阿司匹林", text(second, R.id.title_list));
        waitFor(() -> list(second).getAdapter().getItemCount() == 2);
        clickRow(list(second), 1);
        Activity detail = startedActivity();
        waitFor(() -> list(detail).getAdapter().getItemCount() > 5);
        screenshot(detail, "indication_detail");

        // The search field sits on the first list screen, which is still alive under the screens
        // that were opened from it.
        EditText key = medicines.findViewById(R.id.et_main);
        key.setText("卵巢");
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Activity found = startedActivity();
        waitFor(() -> list(found).getAdapter().getItemCount() == 1);
        screenshot(found, "indication_result");
        clickRow(list(found), 0);
        assertEquals("多囊卵巢综合征", text(startedActivity(), R.id.title_list));
    }

    @Test
    public void emptyAndFruitlessSearchesShowTheAppsMessages() throws Exception {
        loginAs("1001");
        View byName = page(launch(MedSearchActivity.class, null), MedSearchFragment.class, "type", 1);
        // An empty name search shows a toast and starts nothing.
        byName.findViewById(R.id.tv_search).performClick();
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) byName.findViewById(R.id.editText_search)).setText("无此药");
        // A keyword with no hits still opens the result screen, which stays empty and shows the
        // not-found toast.
        byName.findViewById(R.id.tv_search).performClick();
        Activity result = startedActivity();
        waitFor(() -> "未找到相关药品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list(result).getAdapter().getItemCount());

        EditText key = launch(IndicationsActivity.class, null).findViewById(R.id.et_main);
        key.setText("  ");
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入关键词！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchHistoryKeepsEachKeyOnceAndClearsOnlyItsType() throws Exception {
        loginAs("1001");
        MedSearchActivity search = launch(MedSearchActivity.class, null);
        // "发热" goes to the type 2 page, and the other two go to type 1. The repeated 布洛芬 must not
        // add a second row, so type 1 ends with one entry and type 2 with one.
        for (String key : new String[]{"布洛芬", "发热", "布洛芬"}) {
            View page = page(search, MedSearchFragment.class, "type", key.equals("发热") ? 2 : 1);
            ((TextView) page.findViewById(R.id.editText_search)).setText(key);
            page.findViewById(R.id.tv_search).performClick();
        }
        search = launch(MedSearchActivity.class, null);
        View byName = page(search, MedSearchFragment.class, "type", 1);
        assertEquals(1, ((ListView) byName.findViewById(R.id.listView)).getAdapter().getCount());
        // Clearing history on the type 1 page shows its empty view. A relaunch confirms the type 2
        // history survives.
        byName.findViewById(R.id.tv_delete).performClick();
        assertEquals(View.VISIBLE, byName.findViewById(R.id.tv_empty).getVisibility());
        search = launch(MedSearchActivity.class, null);
        assertEquals(0, ((ListView) page(search, MedSearchFragment.class, "type", 1).findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(1, ((ListView) page(search, MedSearchFragment.class, "type", 2).findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void listsStopPagingAtTheServersEndMessage() throws Exception {
        loginAs("1001");
        JsonObject data = backend.data("medicines");
        // Adds 50 matching medicines, and favourites 49 of them for user 1001. Together with the
        // one Western favourite already held, that makes the 50 the favourites list expects.
        for (int i = 0; i < 50; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("drug_id", "x" + i);
            m.addProperty("name", "试验药" + i + "片");
            m.addProperty("generic", "试验药" + i);
            m.addProperty("company", "试验药厂");
            m.addProperty("view_count", 1);
            m.add("categories", new JsonArray());
            data.getAsJsonArray("medicines").add(m);
            if (i < 49) {
                favourites("2").add("x" + i);
            }
        }
        ARouter.getInstance().build("/app/medresult").withString("type", "1").withString("key", "试验药").navigation();
        Activity result = startedActivity();
        waitFor(() -> list(result).getAdapter().getItemCount() == 50);
        scrollToEnd(list(result));
        // All 50 rows arrive together, so the scroll to the end must get the server's end message
        // rather than another page.
        waitFor(() -> "已加载全部".equals(ShadowToast.getTextOfLatestToast()));

        // The toast record is reset so the next wait cannot be satisfied by the toast from the
        // result list.
        ShadowToast.reset();
        ARouter.getInstance().build("/app/mycollect").navigation();
        Activity collect = startedActivity();
        selectTab(collect, 2);
        RecyclerView western = page(collect, FavoriteMedicineFragment.class, "types", "2").findViewById(R.id.recyclerView);
        waitFor(() -> western.getAdapter().getItemCount() == 50);
        scrollToEnd(western);
        waitFor(() -> "已加载全部".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, western.getAdapter().getItemCount());
    }

    private JsonArray favourites(String types) {
        // Gson returns the member array itself, so adding to the result edits the backend's data
        // directly.
        return backend.data("medicines").getAsJsonObject("collections").getAsJsonObject("1001").getAsJsonArray(types);
    }

    /** A tap, or a long press, on the row at POSITION, as a finger makes it. */
    private static void touch(RecyclerView view, int position, boolean longPress) {
        // Idling first makes sure the row has been laid out; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out, and this line would then throw.
        idle();
        View row = view.findViewHolderForAdapterPosition(position).itemView;
        // The touch lands at the row's centre, in the list's coordinates.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Both events share one down time, so they form one gesture for the list and its row.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A 1000 ms hold goes past the platform's default long-press timeout of 500 ms, while 50
        // ms stays well under it and reads as a tap.
        idleFor(longPress ? 1000 : 50);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView_list_activity);
    }

    /** The root view of the page of ACTIVITY's pager that is a TYPE whose argument KEY is VALUE. */
    private static View page(Activity activity, Class<?> type, String key, Object value) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Both sides go through String.valueOf, so an Integer 1 matches an argument of "1" and
            // a null value matches a missing argument. A fragment without an arguments bundle
            // throws here.
            if (type.isInstance(f) && String.valueOf(value).equals(String.valueOf(f.getArguments().get(key)))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static void selectTab(Activity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(position).select();
        // The wait gives the pager time to settle on the chosen page and that page time to load.
        idleFor(1000);
    }


    private static void clickRow(RecyclerView view, int position) {
        // Idling first lets pending layout create the row; otherwise
        // findViewHolderForAdapterPosition returns null and the click throws.
        idle();
        view.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

}
