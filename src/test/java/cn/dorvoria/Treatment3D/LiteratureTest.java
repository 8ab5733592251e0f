/*
 * Drives the literature, clinical-pathway and guideline screens end to end under Robolectric, each
 * test opening screens by router path and checking rows, labels, toasts and dialogs against the
 * backend's data. The helpers wait for laid-out rows, read a row's title, open a route with string
 * extras, and read the stored PDF page. Downloads need the storage permission to be granted and,
 * except in the logged-out test, a login first. A download's success is checked three ways: the
 * button label flips, the file lands under the storage root's pdffile folder, and the backend's
 * per-user download log gains the document's id.
 */
package cn.dorvoria.Treatment3D;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.activity.OpenPDFActivity;
import cn.dorvoria.Treatment3D.activity.WenxianListActivity;
import cn.dorvoria.Treatment3D.util.FileUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

/** Literature, clinical pathways, guidelines and My downloads. */
public class LiteratureTest extends AppTestBase {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The list of view ID once its rows are laid out. */
    private static RecyclerView rows(Activity activity, int id) throws InterruptedException {
        // This waits on both the adapter count and the child count because the adapter can hold
        // data before layout has created any row views, and rowTitle and performClick need those
        // views.
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }


    /**
     * The position is an on-screen child index, so it equals the adapter position only while the
     * list is still scrolled to the top, as it is right after rows returns.
     */
    private static String rowTitle(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * Extras are read as key and value pairs, so route("/x", "id", "101") sets id to 101; an odd
     * count throws at extras[i + 1]. The activity the navigation started is returned.
     */
    private static Activity route(String path, String... extras) throws Exception {
        Postcard card = ARouter.getInstance().build(path);
        for (int i = 0; i < extras.length; i += 2) {
            card.withString(extras[i], extras[i + 1]);
        }
        card.navigation();
        return startedActivity();
    }

    /**
     * The value is -1 when the file name has no stored page; a stored 0 is a different result,
     * which the deletion check depends on.
     */
    private static int pdfPage(String fileName) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PDF_PAGE", Context.MODE_PRIVATE).getInt(fileName, -1);
    }

    @Test
    public void literatureOfADiseaseDownloadsAndOpens() throws Exception {
        loginAs("1001");
        // The first page of this disease's literature holds the ten rows asserted next.
        Activity listScreen = route("/app/wenxianlist", "id", "101", "title", "相关文献");
        RecyclerView list = rows(listScreen, R.id.recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Intensive versus standard blood pressure targets in adults with hypertension",
                rowTitle(list, 0, R.id.title_lczj_list));
        screenshot(listScreen, "literature-list");
        list.getChildAt(0).performClick();

        Activity detail = startedActivity();
        // The detail screen asks for storage access itself, so the test waits for that request
        // before answering it.
        waitFor(() -> shadowOf(detail).getLastRequestedPermission() != null);
        assertArrayEquals(STORAGE, shadowOf(detail).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Robolectric records permission requests but never answers them, so the grant results (0
        // is PERMISSION_GRANTED) are delivered by hand after the shadow grants the permissions.
        detail.onRequestPermissionsResult(122, STORAGE, new int[]{0, 0});
        assertEquals("下载", text(detail, R.id.button1));
        screenshot(detail, "literature-detail");

        detail.findViewById(R.id.button1).performClick();
        // The label only changes once the download has completed, so the file checks below can run
        // safely after this wait.
        waitFor(() -> "打开".equals(text(detail, R.id.button1)));
        File file = new File(FileUtils.getStorageRoot() + "/pdffile/7001_Intensive-BP-Targets-2021.pdf");
        // ISO-8859-1 maps each byte to one char, so the raw file header can be compared as text
        // with the PDF signature.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF-"));
        // The backend records the download under user 1001, and its first entry must be the same
        // id that prefixes the file name.
        waitFor(() -> "7001".equals(backend.data("literature").getAsJsonObject("downloads").getAsJsonArray("1001").get(0).getAsString()));

        // A second tap on the same button now opens the file instead of downloading it again.
        detail.findViewById(R.id.button1).performClick();
        OpenPDFActivity pdf = startedActivity();
        assertEquals(file.getPath(), pdf.getIntent().getStringExtra("filePath"));
        assertFalse(pdf.isFinishing());
        screenshot(pdf, "literature-pdf");

        // turning the device keeps one list on the list screen
        ActivityController<WenxianListActivity> turned = Robolectric.buildActivity(WenxianListActivity.class,
                listScreen.getIntent()).setup().recreate();
        // After recreation the fragment manager restores the list fragment, and the activity must
        // not add a second one on top of it.
        idle();
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
    }

    /** A next page that fails is asked for again by the next scroll, so no rows are skipped. */
    @Test
    public void aFailedNextPageComesWithTheNextScroll() throws Exception {
        loginAs("1001");
        RecyclerView literature = rows(route("/app/wenxianlist", "id", "101", "title", "相关文献"), R.id.recyclerView);
        // The first page had 10 rows. The next page's request fails once, and the following scroll
        // must request it again, bringing the total to 12. A skipped page would leave the count at
        // 10 and the wait would never end.
        failNextPage("/api/id/literature-list/101", () -> scrollToEnd(literature));
        waitFor(() -> literature.getAdapter().getItemCount() == 12);
        RecyclerView guides = rows(route("/app/zhinanlist"), R.id.recyclerView);
        // The guideline list pages through its own endpoint and must recover from a failed page in
        // the same way.
        failNextPage("/app-guide-line/guide-line-home", () -> scrollToEnd(guides));
        waitFor(() -> guides.getAdapter().getItemCount() == 12);
    }

    /** A download that fails can be started again; a file name with spaces is asked for as a path spells them. */
    @Test
    public void failedDownloadsCanBeRetried() throws Exception {
        loginAs("1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity literature = route("/app/wenxiandetail", "id", "7014");
        Activity guide = route("/app/zhinandetail", "guider_id", "301");
        waitFor(() -> "下载".equals(text(literature, R.id.button1)) && "下载".equals(text(guide, R.id.button1)));
        // Each entry pairs with pages[i]. The literature file's name has spaces, and it is
        // requested with each space written as %20.
        String[] files = {"/files/literature/SGLT2%20Heart%20Failure%202022.pdf", "/files/guide/guide-301.pdf"};
        Activity[] pages = {literature, guide};
        for (int i = 0; i < pages.length; i++) {
            View button = pages[i].findViewById(R.id.button1);
            backend.failNext(files[i]);
            button.performClick();
            // After the failed download the button must show the download label again and be
            // enabled, or the second tap would do nothing.
            waitFor(() -> "下载".equals(((TextView) button).getText().toString()) && button.isEnabled());
            button.performClick();
            waitFor(() -> "打开".equals(((TextView) button).getText().toString()));
        }
        // On disk, the saved file keeps the spaces in its name.
        assertTrue(new File(FileUtils.getStorageRoot() + "/pdffile/7014_SGLT2 Heart Failure 2022.pdf").isFile());
    }

    @Test
    public void clinicalPathwayOpensInTheViewerPage() throws Exception {
        // No login is needed for clinical pathways.
        Activity clinic = route("/app/clinic");
        RecyclerView departments = rows(clinic, R.id.recyclerView_jibing);
        assertEquals(3, departments.getAdapter().getItemCount());
        screenshot(clinic, "clinic-departments");
        departments.getChildAt(0).performClick();

        Activity pathways = startedActivity();
        RecyclerView list = rows(pathways, R.id.recyclerView_list_activity);
        assertEquals("心血管内科", text(pathways, R.id.title_list));
        assertEquals(2, list.getAdapter().getItemCount());
        screenshot(pathways, "clinic-pathways");
        list.getChildAt(1).performClick();

        Activity reading = startedActivity();
        String page = shadowOf((WebView) reading.findViewById(R.id.wv_activity)).getLastLoadedUrl();
        // The PDF is shown through the bundled pdf.js viewer page, which must exist in the assets.
        assertTrue(page, page.startsWith("file:///android_asset/pdfjs/web/viewer.html?file="));
        try (InputStream viewer = reading.getAssets().open("pdfjs/web/viewer.html")) {
            assertTrue(viewer.available() > 0);
        }
        // the page's own query names the document, and the stand-in serves it
        String document = new String(Base64.getMimeDecoder().decode(Uri.parse(page).getQueryParameter("file")), "UTF-8");
        assertEquals("http://3d.api.example/files/pathway/hypertension-2017.pdf", document);
        try (InputStream in = new URL(document).openStream()) {
            // Reading the first byte, the start of the PDF signature, proves the URL is actually
            // served.
            assertEquals('%', in.read());
        }
        screenshot(reading, "clinic-reading");
    }

    @Test
    public void pathwaySearchFindsByKeywordAndRefusesAnEmptyField() throws Exception {
        Activity clinic = route("/app/clinic");
        EditText search = clinic.findViewById(R.id.et_main);
        // A field of only spaces counts as empty: the app shows a toast and starts no activity.
        search.setText("  ");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入关键词！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        search.setText("糖尿病");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Activity found = startedActivity();
        RecyclerView list = rows(found, R.id.recyclerView_list_activity);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("\"糖尿病\"的搜索结果", text(found, R.id.title_list));
        screenshot(found, "clinic-search");

        search.setText("骨折");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The result screen still opens for a search with no hits, so it is consumed here, and
        // only then does the no-data toast appear.
        startedActivity();
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guidelineListsLatestByDiseaseAndByAssociation() throws Exception {
        Activity latest = route("/app/zhinanlist");
        RecyclerView list = rows(latest, R.id.recyclerView);
        assertEquals("最新指南", text(latest, R.id.tv_more));
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("高血压诊疗指南", rowTitle(list, 0, R.id.tv_zhinan_title));
        screenshot(latest, "guide-latest");

        // Type 10 together with a disease id switches the same list screen to that disease's
        // guidelines, which number five.
        ARouter.getInstance().build("/app/zhinanlist").withInt("type", 10).withString("id", "101")
                .withString("title", "相关指南").navigation();
        Activity byDisease = startedActivity();
        assertEquals(5, rows(byDisease, R.id.recyclerView).getAdapter().getItemCount());
        screenshot(byDisease, "guide-by-disease");

        Activity detail = route("/app/zhinandetail", "guider_id", "301");
        waitFor(() -> text(detail, R.id.zhidingzhe_zhinan_detial).equals("制定者：中国高血压联盟"));
        // Tapping the issuing body opens a list of that association's own guidelines.
        detail.findViewById(R.id.zhidingzhe_zhinan_detial).performClick();
        Activity byAssociation = startedActivity();
        RecyclerView own = rows(byAssociation, R.id.recyclerView);
        assertEquals("中国高血压联盟", text(byAssociation, R.id.tv_more));
        assertEquals(2, own.getAdapter().getItemCount());
        screenshot(byAssociation, "guide-by-association");
    }

    @Test
    public void guidelineSearchFromTheSearchPageAndItsEmptyResult() throws Exception {
        Activity search = route("/app/allsearch");
        EditText field = search.findViewById(R.id.et_search);
        field.setText("糖尿病");
        search.findViewById(R.id.tv_zhinan).performClick();
        Activity result = startedActivity();
        RecyclerView list = rows(result, R.id.recyclerView);
        assertEquals("\"糖尿病\"的搜索结果", text(result, R.id.tv_title));
        assertEquals(2, list.getAdapter().getItemCount());
        screenshot(result, "guide-search");

        // The same search field is reused, so the second search replaces the keyword and opens a
        // new result screen.
        field.setText("骨折");
        search.findViewById(R.id.tv_zhinan).performClick();
        Activity none = startedActivity();
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void guidelineDownloadsOpensAndIsDeletedInMyDownloads() throws Exception {
        loginAs("1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity detail = route("/app/zhinandetail", "guider_id", "301");
        waitFor(() -> detail.findViewById(R.id.button1).getVisibility() == View.VISIBLE);
        WebView body = detail.findViewById(R.id.wv_detail);
        // Robolectric's WebView never finishes loading on its own, so the client's onPageFinished
        // is invoked directly before the title and button are checked.
        shadowOf(body).getWebViewClient().onPageFinished(body, null);
        assertEquals("高血压诊疗指南", text(detail, R.id.title_zhinan_detial));
        assertEquals("下载", text(detail, R.id.button1));
        screenshot(detail, "guide-detail");
        detail.findViewById(R.id.button1).performClick();
        waitFor(() -> "打开".equals(text(detail, R.id.button1)));
        waitFor(() -> "301".equals(backend.data("guide").getAsJsonObject("downloads").getAsJsonArray("1001")
                .get(0).getAsJsonObject().get("doc_id").getAsString()));

        // read to the last page: the page is kept for the file
        detail.findViewById(R.id.button1).performClick();
        // The reader is built through a controller, not taken from startedActivity, so it can be
        // paused, stopped and destroyed, which is when the reached page gets saved.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<OpenPDFActivity> reader = Robolectric.buildActivity(OpenPDFActivity.class, open).setup();
        idle();
        screenshot(reader.get(), "guide-pdf");
        ViewGroup pages = reader.get().findViewById(R.id.pdfView);
        ((ViewGroup) pages.getChildAt(0)).scrollTo(0, 100000);
        reader.pause().stop().destroy();
        // The stored page is 1, and the reopened reader below shows it as "2", one more than the
        // stored value.
        assertEquals(1, pdfPage("guide-301.pdf"));

        Activity downloads = route("/app/mydownload");
        ListView guides = downloads.findViewById(R.id.listView);
        waitFor(() -> guides.getCount() == 2);
        screenshot(downloads, "my-downloads");
        // The first row is the downloaded guide, so it opens the same file path that the detail
        // screen used.
        guides.performItemClick(guides.getChildAt(0), 0, 0);
        OpenPDFActivity local = startedActivity();
        assertEquals(open.getStringExtra("filePath"), local.getIntent().getStringExtra("filePath"));
        TextView pageShown = (TextView) ((ViewGroup) local.findViewById(R.id.pdfView)).getChildAt(1);
        assertEquals("2", pageShown.getText().toString());

        guides.getOnItemLongClickListener().onItemLongClick(guides, guides.getChildAt(0), 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming the delete removes the file and resets its stored page to 0 rather than
        // removing the key, since pdfPage would return -1 for a removed key. It also drops 301
        // from the user's download log, leaving 306 first.
        confirm.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> guides.getCount() == 1);
        assertFalse(new File(open.getStringExtra("filePath")).exists());
        assertEquals(0, pdfPage("guide-301.pdf"));
        JsonArray log = backend.data("guide").getAsJsonObject("downloads").getAsJsonArray("1001");
        assertEquals("306", log.get(0).getAsJsonObject().get("doc_id").getAsString());

        // the downloaded literature tab
        ViewPager tabs = downloads.findViewById(R.id.viewpager);
        // The second tab of the pager lists downloaded literature.
        tabs.setCurrentItem(1);
        idle();
        RecyclerView literature = tabs.getChildAt(1).findViewById(R.id.recyclerView);
        waitFor(() -> literature.getChildCount() == 1);
        screenshot(downloads, "my-downloads-literature");
    }

    @Test
    public void loggedOutReadersAreAskedToLogIn() throws Exception {
        // With no login, the list shows the login prompt in its empty view and uses the default
        // heading in place of a passed title.
        Activity listScreen = route("/app/wenxianlist", "id", "101");
        assertEquals("您需登录才能查看", text(listScreen, R.id.empty_view));
        assertEquals("最新文献", text(listScreen, R.id.tv_more));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity detail = route("/app/zhinandetail", "guider_id", "304");
        waitFor(() -> detail.findViewById(R.id.button1).getVisibility() == View.VISIBLE);
        // Logged out, the download tap opens a dialog asking to log in instead of downloading.
        detail.findViewById(R.id.button1).performClick();
        assertEquals("请先登录！是否去登录?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_panduan)).getText().toString());

        Activity noFile = route("/app/zhinandetail", "guider_id", "302");
        waitFor(() -> "老年高血压管理专家共识".equals(text(noFile, R.id.title_zhinan_detial)));
        // A guideline with no file hides the download button entirely.
        assertEquals(View.GONE, noFile.findViewById(R.id.button1).getVisibility());
    }
}
