/*
 * Robolectric tests for finding and reading diseases: global search by category, symptom search
 * with history, browsing by department, keyword search, the disease summary and its links, 3-D
 * cases, patient news, empty searches and guest prompts. Screens are driven through ScreenSteps
 * helpers (home, click, await, texts, row, next, enter). Checks read the shown text lists, the
 * extras of started intents, toasts and dialogs. Two local helpers cover what those helpers lack:
 * link taps a ClickableSpan by its text, and dialogShows reads the latest dialog and then
 * dismisses it.
 */
package cn.dorvoria.Treatment3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.activity.AllSearchActivity;
import cn.dorvoria.Treatment3D.activity.BingliListActivity;
import cn.dorvoria.Treatment3D.activity.BrowserActivity;
import cn.dorvoria.Treatment3D.activity.HomeActivity;
import cn.dorvoria.Treatment3D.activity.HzzzActivity;
import cn.dorvoria.Treatment3D.activity.JibingKeshiActivity;
import cn.dorvoria.Treatment3D.activity.JibingResult2Activity;
import cn.dorvoria.Treatment3D.activity.JibingResultActivity;
import cn.dorvoria.Treatment3D.activity.JibingSearchActivity;
import cn.dorvoria.Treatment3D.activity.SearchResultActivity;
import cn.dorvoria.Treatment3D.activity.ShowImgActivity;
import cn.dorvoria.Treatment3D.activity.SicknessDetailActivity;
import cn.dorvoria.Treatment3D.activity.ZhinanListActivity;
import cn.dorvoria.Treatment3D.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class DiseaseTest extends ScreenSteps {

    /** The home tab's search box sends the keyword to the result screen of the category chosen. */
    @Test
    public void globalSearchOpensEachCategorysResults() throws Exception {
        loginAs("1001");
        home().findViewById(R.id.ll_search).performClick();
        AllSearchActivity search = startedActivity();
        ((EditText) search.findViewById(R.id.et_search)).setText(" 高血压 ");
        screenshot(search, "allsearch");
        String[][] expected = {{"疾病", "JibingResult2Activity", "name"}, {"检查", "FzjcList2Activity", "keyword"},
                {"路径", "ClinicListActivity", "keyword"}, {"药品", "MedResultListActivity", "key"},
                {"影像", "YingXiangActivity", "key"}, {"指南", "ZNResultActivity", "name"}};
        for (String[] category : expected) {
            click(search, category[0]);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(category[1], next.getComponent().getShortClassName().replace(".activity.", ""));
            assertEquals("高血压", next.getStringExtra(category[2]));
        }
        click(search, "疾病");
        JibingResult2Activity result = startedActivity();
        await(result, "高血压");
        assertEquals("\"高血压\"的搜索结果", text(result, R.id.title_list));
        // A result row shows the disease name followed by a ">" arrow, so one hit gives two texts.
        assertEquals("[高血压, >]", texts(result.findViewById(R.id.recyclerView_list_activity)).toString());
    }

    /** Hot words from the server, the keyword kept in the history, symptoms refining the diseases. */
    @Test
    public void smartSearchWithHotWordsHistoryAndSymptoms() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.radio_button_3).performClick();
        await(home, "头痛");
        assertTrue(texts(home.findViewById(R.id.hot_search)).containsAll(Arrays.asList("高血压", "糖尿病", "咳嗽", "哮喘")));
        click(home, "头痛");
        SearchResultActivity result = startedActivity();
        await(result, "脑梗死");
        List<String> rows = texts(result.findViewById(R.id.recyclerView_result));
        assertTrue(rows.toString(), rows.contains("高血压") && rows.contains("脑梗死") && rows.size() == 2);
        screenshot(result, "disease-symptom-result");
        find(result.findViewById(R.id.recyclerView_search), "偏瘫").performClick();
        assertEquals("头痛 偏瘫", text(result, R.id.et_search));
        result.findViewById(R.id.sure_search).performClick();
        // The old rows disappear only after the new search returns, so the test waits for 高血压 to
        // go.
        until(() -> find(result.getWindow().getDecorView(), "高血压") == null);
        assertEquals("[脑梗死]", texts(result.findViewById(R.id.recyclerView_result)).toString());
        assertTrue(((CheckBox) find(result.findViewById(R.id.recyclerView_search), "偏瘫")).isChecked());
        click(result, "脑梗死");
        assertEquals("1009", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("id"));

        // back on the tab, the history shows the keyword; typing another one puts it first
        EditText box = home.findViewById(R.id.editText_search);
        box.setText("胸痛");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("胸痛", ((SearchResultActivity) startedActivity()).keyword);
        box.setText("头晕");
        home.findViewById(R.id.iv_search).performClick(); // the search icon does the same
        assertEquals("头晕", ((SearchResultActivity) startedActivity()).keyword);
        // The history is read again on pause and resume; newest comes first, giving [头晕, 胸痛, 头痛]
        // for the three searches.
        homeController.pause().resume();
        idleFor(100);
        assertEquals("[头晕, 胸痛, 头痛]", texts(home.findViewById(R.id.listView)).toString());
        screenshot(home, "disease-search-history");
        click(home, "清空");
        assertTrue(home.findViewById(R.id.tv_empty).isShown());
        // After a second pause and resume the list is still empty, so clearing did more than hide
        // the rows.
        homeController.pause().resume();
        assertEquals(0, ((ListView) home.findViewById(R.id.listView)).getAdapter().getCount());
    }

    /** 内科 → 心血管内科 → its diseases in pinyin order under their letters → the summary. */
    @Test
    public void browseByDepartmentThreeLevels() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.ll_jibing).performClick();
        JibingSearchActivity level1 = startedActivity();
        await(level1, "外科");
        assertEquals("[内科, >, 外科, >, 儿科, >]", texts(level1.findViewById(R.id.recyclerView_jibing)).toString());
        click(level1, "内科");
        JibingKeshiActivity level2 = startedActivity();
        await(level2, "心血管内科");
        assertEquals("[心血管内科, >, 呼吸内科, >, 内分泌科, >, 神经内科, >]",
                texts(level2.findViewById(R.id.recyclerView_list_activity)).toString());
        click(level2, "心血管内科");
        JibingResultActivity level3 = startedActivity();
        await(level3, "高血压");
        assertEquals("[G, 高血压, 冠心病, M, 马方综合征, X, 心房颤动]",
                texts(level3.findViewById(R.id.recyclerView_list_activity)).toString());
        screenshot(level3, "disease-department-list");
        click(level3, "马方综合征");
        SicknessDetailActivity detail = startedActivity();
        await(detail, "概述");
        assertEquals("马方综合征", text(detail, R.id.tv_title));
    }

    /** A keyword typed on the disease home lists the diseases whose names hold it. */
    @Test
    public void keywordSearchFromDiseaseHome() throws Exception {
        // Only the two diseases whose names contain 肺 are listed; the first one carries id 1004.
        JibingSearchActivity jibing = launch(JibingSearchActivity.class, new Intent());
        enter(jibing.findViewById(R.id.et_main), "肺");
        JibingResult2Activity result = startedActivity();
        await(result, "慢性阻塞性肺疾病");
        assertEquals("[社区获得性肺炎, >, 慢性阻塞性肺疾病, >]", texts(result.findViewById(R.id.recyclerView_list_activity)).toString());
        screenshot(result, "disease-keyword-result");
        click(result, "社区获得性肺炎");
        assertEquals("1004", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("id"));
    }

    /** The summary of 高血压 with its eight sections and where each one leads. */
    @Test
    public void summarySectionsAndTheirLinks() throws Exception {
        loginAs("1001");
        SicknessDetailActivity detail = summary("1001", "高血压");
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("[概述, 关键指标, 指南, 鉴别诊断, 收起]", texts(row(list, 0)).toString());
        click(detail, "收起");
        assertEquals(9, texts(row(list, 0)).size());

        link(row(list, 2), "血压测量示意图");
        Intent images = next();
        assertEquals(ShowImgActivity.class.getName(), images.getComponent().getClassName());
        assertEquals("[https://cache1.example/images/disease/1001-1.png, https://cache1.example/images/disease/1001-2.png]",
                images.getSerializableExtra("data").toString());
        screenshot(launch(ShowImgActivity.class, images), "disease-images");

        View guides = row(list, 3);
        assertTrue(texts(guides).containsAll(Arrays.asList("高血压诊疗指南", "老年高血压管理专家共识", "家庭血压监测指南")));
        screenshot(detail, "disease-guides");
        click(guides, "更多 >");
        Intent more = next();
        assertEquals("101", more.getStringExtra("id"));
        assertEquals(10, more.getIntExtra("type", 0));
        // The list screen is opened with the 更多 intent itself, so its id and type are what load
        // the listed guides.
        await(launch(ZhinanListActivity.class, more), "心力衰竭诊断和治疗指南");

        link(row(list, 5), "缬沙坦");
        Intent drug = next();
        assertEquals("用药助手", drug.getStringExtra("title"));
        assertEquals("http://3d.api.example/medicine/detail?name=缬沙坦", drug.getStringExtra("url"));

        View literature = row(list, 8);
        assertTrue(texts(literature).contains("Intensive versus standard blood pressure targets in adults with hypertension"));
        click(literature, "更多 >");
        assertEquals("101", next().getStringExtra("id"));
    }

    /** The home tab's virtual treatment, and a related case of a disease, open in the 3-D engine. */
    @Test
    public void virtualCasesOpenInThe3dEngine() throws Exception {
        loginAs("1001");
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        HomeActivity home = home();
        home.findViewById(R.id.ll_bingli).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()); // asks first
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        for (android.support.v4.app.Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof HomeFragment) {
                page.onRequestPermissionsResult(100, perms, new int[perms.length]); // all granted
            }
        }
        UnActivity engine = startedActivity();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()); // opened once
        assertTrue(texts(engine.getWindow().getDecorView()).get(0).endsWith("病例 id: "));

        SicknessDetailActivity detail = summary("1001", "高血压");
        // Row 6 lists the heading, 更多 and three cases. A case carries its id to the engine, and
        // the full list under 更多 opens another case the same way.
        View cases = row(detail.findViewById(R.id.recyclerView), 6);
        assertEquals("[相关病例, 更多 >, 男，58岁，反复头晕、头痛5年，加重3天, 女，66岁，体检发现血压升高2月, "
                + "男，45岁，头痛伴视物模糊1天，血压200/120 mmHg]", texts(cases).toString());
        click(cases, "女，66岁，体检发现血压升高2月");
        assertEquals("c100102", next().getStringExtra("id"));
        click(cases, "更多 >");
        BingliListActivity all = startedActivity();
        await(all, "女，52岁，心悸、失眠，血压波动半年");
        click(all, "女，52岁，心悸、失眠，血压波动半年");
        engine = startedActivity();
        assertTrue(texts(engine.getWindow().getDecorView()).get(0).endsWith("病例 id: c100104"));
        screenshot(engine, "disease-3d-engine");
    }

    /** The summary shows three patient-education news, its 更多 all of them, each opening in the browser. */
    @Test
    public void patientEducationNewsOpenInTheBrowser() throws Exception {
        SicknessDetailActivity detail = summary("1001", "高血压");
        View section = row(detail.findViewById(R.id.recyclerView), 7);
        assertEquals(5, texts(section).size());
        click(section, "更多 >");
        HzzzActivity news = startedActivity();
        await(news, "降压药需要终身服用吗");
        screenshot(news, "disease-patient-news");
        click(news, "降压药需要终身服用吗");
        Intent browser = next();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://cache1.example/hzzz/1001-4.html", browser.getStringExtra("url"));
    }

    /** Empty keywords are refused with the app's message; a search that finds nothing says so. */
    @Test
    public void emptySearchesShowTheAppsMessage() throws Exception {
        AllSearchActivity all = launch(AllSearchActivity.class, new Intent());
        ((EditText) all.findViewById(R.id.et_search)).setText("  ");
        click(all, "疾病");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        JibingSearchActivity jibing = launch(JibingSearchActivity.class, new Intent());
        enter(jibing.findViewById(R.id.et_main), " ");
        assertEquals("请输入关键词！", ShadowToast.getTextOfLatestToast());
        HomeActivity home = home();
        home.findViewById(R.id.radio_button_3).performClick();
        ((TextView) home.findViewById(R.id.editText_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // 骨折 has no match. SearchResultActivity shows 暂无数据 in place of its result layout, while
        // JibingResult2Activity reports it as a toast.
        SearchResultActivity none = launch(SearchResultActivity.class, new Intent().putExtra("key", "骨折"));
        await(none, "暂无数据");
        assertFalse(none.findViewById(R.id.ll_result_layout).isShown());
        launch(JibingResult2Activity.class, new Intent().putExtra("name", "骨折"));
        awaitToast("暂无数据");
    }

    /** Image and drug links, drug and imaging searches and the 3-D cases ask a guest to log in first. */
    @Test
    public void guestsAreAskedToLogIn() throws Exception {
        AllSearchActivity all = launch(AllSearchActivity.class, new Intent());
        ((EditText) all.findViewById(R.id.et_search)).setText("高血压");
        click(all, "药品");
        assertTrue(dialogShows("登录后可查看,是否去登录?"));
        SicknessDetailActivity detail = summary("1001", "高血压");
        link(row(detail.findViewById(R.id.recyclerView), 2), "血压测量示意图");
        assertTrue(dialogShows("登录可查看图片信息,是否去登录?"));
        home().findViewById(R.id.ll_bingli).performClick();
        assertTrue(dialogShows("此功能需要登录,是否去登录?"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A summary has only the sections its disease has; an unknown disease shows the server's message. */
    @Test
    public void summaryShowsOnlyTheSectionsItHas() throws Exception {
        // A disease with only an overview gives 2 adapter items, and row 0 names just 概述. An
        // unknown id shows the server's message.
        SicknessDetailActivity copd = summary("1006", "慢性阻塞性肺疾病");
        RecyclerView list = copd.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("[概述]", texts(row(list, 0)).toString());
        SicknessDetailActivity unknown = launch(SicknessDetailActivity.class, new Intent().putExtra("id", "9999"));
        await(unknown, "暂无该疾病信息");
    }

    /** The summary as the route to /app/sicknessdetail opens it. */
    private static SicknessDetailActivity summary(String id, String title) throws Exception {
        SicknessDetailActivity detail = launch(SicknessDetailActivity.class,
                new Intent().putExtra("id", id).putExtra("title", title));
        await(detail, "概述");
        return detail;
    }

    /** Taps the link LABEL in the text of ROW. */
    private static void link(View row, String label) {
        for (View view : all(row)) {
            if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
                Spanned text = (Spanned) ((TextView) view).getText();
                for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                    if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(label)) {
                        span.onClick(view);
                        idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no link " + label);
    }

    /**
     * The dialog is dismissed whether or not it matched, so it does not stay over later steps.
     */
    private static boolean dialogShows(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean shown = dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), message) != null;
        if (dialog != null) {
            dialog.dismiss();
        }
        return shown;
    }
}
