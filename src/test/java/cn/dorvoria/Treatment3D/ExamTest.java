/*
 * Robolectric tests that drive the exam screens as a user would. They tap through the category
 * lists down to an exam's detail page, search exams by keyword, and open a disease's lab-exam and
 * differential-diagnosis pages through a deep link. Each test starts a screen and waits for its
 * list or web content to arrive. It then checks texts, toasts and the next started activity, and
 * takes screenshots along the way. The ScreenSteps helpers (startedActivity, await, click, texts)
 * do the waiting and lookups, and page reads the HTML a screen handed to its WebView.
 */
package cn.dorvoria.Treatment3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.dorvoria.Treatment3D.activity.FzjcDetialActivity;
import cn.dorvoria.Treatment3D.activity.FzjcList2Activity;
import cn.dorvoria.Treatment3D.activity.FzjcListActivity;
import cn.dorvoria.Treatment3D.activity.FzjcSearchActivity;
import cn.dorvoria.Treatment3D.activity.SchameFilterActivity;
import cn.dorvoria.Treatment3D.activity.ZdjcDetialActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ExamTest extends ScreenSteps {

    /** From the home tab through two inner categories and a leaf to an exam's detail. */
    @Test
    public void walkTheCategoryTreeToAnExamsDetail() throws Exception {
        home().findViewById(R.id.ll_jiancha).performClick();
        FzjcSearchActivity top = startedActivity();
        // Awaiting the last category means the whole list has loaded before its order is checked.
        await(top, "心电检查");
        assertEquals("[血液检查, 生化检查, 尿液检查, 影像学检查, 心电检查]", texts(top.findViewById(R.id.recyclerView_jibing)).toString());
        screenshot(top, "exam-top");
        click(top, "影像学检查");
        FzjcListActivity inner = startedActivity();
        await(inner, "超声检查");
        assertEquals("[X线检查, 超声检查]", texts(inner.findViewById(R.id.recyclerView_list_activity)).toString());
        click(inner, "X线检查");
        // An inner category opens another FzjcListActivity one level deeper, so the same variable
        // takes the new screen.
        inner = startedActivity();
        await(inner, "胸部X线");
        click(inner, "胸部X线");
        FzjcList2Activity leaf = startedActivity();
        await(leaf, "胸部正位片");
        assertEquals("胸部X线", text(leaf, R.id.title_list));
        click(leaf, "胸部正位片");
        FzjcDetialActivity detail = startedActivity();
        String html = page(detail);
        assertTrue(html, html.contains("<title>胸部正位片</title>") && html.contains("胸部X线检查是呼吸系统疾病最常用的影像学检查")
                && html.contains("两肺纹理清晰，心影大小正常"));
        assertEquals("胸部正位片", text(detail, R.id.tv_name));
        screenshot(detail, "exam-detail");
        // With checkActivities(true), Robolectric's startActivity throws when no activity resolves
        // the intent, which sends the download into its no-app branch; it is switched off again
        // right after so later starts in the test resolve normally.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf((WebView) detail.findViewById(R.id.wv_activity)).getDownloadListener()
                .onDownloadStart("data:text/plain,x", "", "", "text/plain", 1); // no app views it
        assertEquals("没有可以打开此文件的应用", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // a top-level leaf lists its exams directly
        click(top, "尿液检查");
        leaf = startedActivity();
        await(leaf, "尿微量白蛋白");
        screenshot(leaf, "exam-leaf");
    }

    /** A keyword lists the exams whose names hold it; an empty one is refused, one that finds nothing says so. */
    @Test
    public void keywordSearchListsMatchingExams() throws Exception {
        FzjcSearchActivity top = launch(FzjcSearchActivity.class, new Intent());
        // A single space counts as an empty keyword: a toast is shown and no activity is started.
        enter(top.findViewById(R.id.et_main), " ");
        assertEquals("请输入关键词！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        enter(top.findViewById(R.id.et_main), "血糖");
        FzjcList2Activity found = startedActivity();
        await(found, "空腹血糖");
        assertEquals("\"血糖\"的搜索结果", text(found, R.id.title_list));
        assertEquals("[空腹血糖]", texts(found.findViewById(R.id.recyclerView_list_activity)).toString());
        screenshot(found, "exam-search");
        enter(top.findViewById(R.id.et_main), "骨密度");
        // The result screen still opens for a keyword with no hits, and its toast reports the
        // empty result.
        startedActivity();
        awaitToast("暂无数据");
    }

    /** The lab-exam and differential-diagnosis pages of a disease, opened by their link. */
    @Test
    public void labExamAndDifferentialPagesOfADisease() throws Exception {
        // Each row holds the page type, the disease id and a phrase its page must contain; the
        // title in the link is "高血压" followed by the type.
        String[][] pages = {{"辅助检查", "1001", "血常规、尿常规、血钾"}, {"鉴别诊断", "1001", "原发性醛固酮增多症"}};
        for (String[] p : pages) {
            launch(SchameFilterActivity.class, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("dorvoria://treatment3d/app/zdjcdetial?type=" + p[0] + "&id=" + p[1] + "&title=高血压" + p[0])));
            ZdjcDetialActivity page = startedActivity();
            assertEquals("高血压" + p[0], text(page, R.id.tv_name));
            assertTrue(page(page).contains(p[2]));
        }
        // Id 1006 has no data for this type, so the screen shows the empty toast and no page.
        launch(ZdjcDetialActivity.class, new Intent().putExtra("type", "辅助检查").putExtra("id", "1006"));
        awaitToast("暂无数据");
    }

    /** The HTML the screen's web view was given, once the reply has come. */
    private static String page(Activity activity) throws InterruptedException {
        WebView web = activity.findViewById(R.id.wv_activity);
        // The web view records loadDataWithBaseURL only once the reply has been rendered, so
        // reading it before until returns true would give null.
        assertTrue(until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
