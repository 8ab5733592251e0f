/*
 * Exercises the news, journal, tool, browser-sharing and deep-link screens under Robolectric. A
 * screen is opened with launch, by a click, or through SchameFilterActivity, and the activity it
 * starts is then taken. Assertions read visible text gathered by texts() and screen(), extras of
 * started intents peeked with nextStarted(), toasts and dialogs. toolsTab() reaches the home tools
 * tab with its news list, finishPage() completes an article's web load, and systemWebView() gets
 * the platform WebView under the SDK view. shot() waits for pictures before each screenshot.
 */
package cn.dorvoria.Treatment3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.activity.AticleActivity;
import cn.dorvoria.Treatment3D.activity.AticleContentActivity;
import cn.dorvoria.Treatment3D.activity.BrowserActivity;
import cn.dorvoria.Treatment3D.activity.ChatViewActivity;
import cn.dorvoria.Treatment3D.activity.HomeActivity;
import cn.dorvoria.Treatment3D.activity.IntroduceActivity;
import cn.dorvoria.Treatment3D.activity.JijinListActivity;
import cn.dorvoria.Treatment3D.activity.NewsContentActivity;
import cn.dorvoria.Treatment3D.activity.QikanListActivity;
import cn.dorvoria.Treatment3D.activity.SchameFilterActivity;
import cn.dorvoria.Treatment3D.activity.SciContentActivity;
import cn.dorvoria.Treatment3D.activity.SciHomeListActivity;
import cn.dorvoria.Treatment3D.activity.ShareActivity;
import cn.dorvoria.Treatment3D.activity.ZXResultActivity;
import cn.dorvoria.Treatment3D.activity.ZhiNanDetailActivity;
import cn.dorvoria.Treatment3D.activity.ZNResultActivity;
import cn.dorvoria.Treatment3D.activity.ZxyjListActivity;
import cn.dorvoria.Treatment3D.fragment.ToolsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class NewsTest extends AppTestBase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }


    /** The texts of every TextView under the view, one after another. */
    private static String texts(View view) {
        // A TextView, including a subclass such as Button or EditText, gives its text followed by
        // "|" and is not searched further. For example, two TextViews "A" and "B" give "A|B|", so
        // contains("X|") matches a view whose text ends in X, and "相关新闻|2型…" checks that two
        // neighbouring views hold those texts.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup contributes an empty string.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static String screen(Activity activity) {
        // Starts at the decor view, so titles drawn outside the content area are included too.
        return texts(activity.getWindow().getDecorView());
    }

    private static Intent nextStarted() {
        // Peeks without removing, so the same intent can be read several times, as the tests do
        // when they check two extras of one start.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** The home screen on its tools tab, with the news list loaded. */
    private static RecyclerView toolsTab() throws Exception {
        // Turns the first-start guide off before launch, so no guide images need clicking.
        // commit() writes synchronously, so the activity sees the flag.
        app().getSharedPreferences("LEADIMG", Context.MODE_PRIVATE).edit().putBoolean("is_vis_lead", false).commit();
        HomeActivity home = launch(HomeActivity.class, new Intent(app(), HomeActivity.class));
        home.findViewById(R.id.radioGroup).findViewById(R.id.radio_button_2).performClick();
        idle();
        // Drains and discards every queued start, such as the home screen's permission requests,
        // so that nextStarted() later sees only what the test starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the permission requests of the home screen
        }
        // The last ToolsFragment in the list wins. If there is none, tools stays null and
        // getView() throws.
        Fragment tools = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ToolsFragment) {
                tools = f;
            }
        }
        RecyclerView list = tools.getView().findViewById(R.id.recyclerView);
        // Item 0 is the tool grid that clickTool() reads, so more than one item means news rows
        // have arrived.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        idle();
        return list;
    }

    private static void clickTool(RecyclerView tools, int position) {
        // The grid lives in row 0. position counts the grid's visible children, so the tool has to
        // be on screen.
        AdapterView<?> grid = tools.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.my_grideView);
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    /** Finishes the article's page load as the WebView does once it has drawn the page. */
    private static WebView finishPage(NewsContentActivity article) throws Exception {
        WebView web = article.findViewById(R.id.webView);
        // Waits until the article's HTML has been given to loadDataWithBaseURL. Robolectric's
        // WebView never finishes a load by itself, so onPageFinished is then called by hand.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        idle();
        return web;
    }

    /** The platform WebView inside the browser's X5 WebView (X5 runs on it when it has no core of its own). */
    private static WebView systemWebView(BrowserActivity browser) {
        // Same lookup as in MeetingTest's web() but with no wait, so the caller idles first.
        return (WebView) ((com.tencent.smtt.sdk.WebView) ((ViewGroup) browser.findViewById(R.id.webView1)).getChildAt(0)).getView();
    }

    /** Lets pictures arrive, then draws the screen. */
    private static void shot(Activity activity, String name) throws Exception {
        // A fixed 1200 ms pause; anything that arrives later is missing from the picture.
        pause(1200);
        screenshot(activity, name);
    }

    @Test
    public void toolsTabNewsOpensArticleAndItsRelatedNews() throws Exception {
        RecyclerView tools = toolsTab();
        shot((Activity) tools.getContext(), "news_tools");
        assertTrue(texts(tools).contains("高血压患者冬季血压管理要点"));
        // Row 1 is the first news item after the tool grid.
        tools.findViewHolderForAdapterPosition(1).itemView.performClick();
        NewsContentActivity article = startedActivity();
        WebView web = finishPage(article);
        // The article body reaches the WebView as data, not as a URL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("冬季气温下降"));
        assertEquals(View.GONE, article.findViewById(R.id.Progress_content).getVisibility());
        ListView related = article.findViewById(R.id.lv_relevant);
        assertEquals(View.VISIBLE, related.getVisibility());
        // Four related news items; the next article opened below has three.
        assertEquals(4, related.getCount());
        assertTrue(screen(article).contains("相关新闻|2型糖尿病合并高血压的用药选择"));
        shot(article, "news_article");

        related.getChildAt(2).performClick();
        // Peeked before startedActivity takes the start: the third related row carries id "5".
        assertEquals("5", nextStarted().getStringExtra("id"));
        NewsContentActivity next = startedActivity();
        finishPage(next);
        assertEquals(3, ((ListView) next.findViewById(R.id.lv_relevant)).getCount());
    }

    @Test
    public void articleSearchLinkListsNewsOfTheWord() throws Exception {
        NewsContentActivity article = launch(NewsContentActivity.class,
                new Intent(app(), NewsContentActivity.class).putExtra("id", "1"));
        WebView web = finishPage(article);
        // True means the app handles the site's article-search link itself and starts
        // ZXResultActivity instead of loading the link in the WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://www.site.example/article/list.do?q=%E7%B3%96%E5%B0%BF%E7%97%85"));
        ZXResultActivity result = startedActivity();
        RecyclerView list = result.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(screen(result).contains("糖尿病|"));
        shot(result, "news_search");
        // Row 1 of the results opens NewsContentActivity for article id "2".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(NewsContentActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("2", nextStarted().getStringExtra("id"));
    }

    @Test
    public void searchWithoutHitsShowsNoError() throws Exception {
        // Reset so that a toast left by an earlier test can neither satisfy nor break the null
        // check.
        ShadowToast.reset();
        ZXResultActivity result = launch(ZXResultActivity.class,
                new Intent(app(), ZXResultActivity.class).putExtra("name", "无此词"));
        // The progress bar hiding marks the end of the search, with or without hits.
        waitFor(() -> result.findViewById(R.id.Progress_search).getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) result.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void journalListOpensJournalPageWithCommentsAndIntroduction() throws Exception {
        loginAs("1001");
        // Tool 4 of the grid opens the journal list; this first page holds ten journals.
        clickTool(toolsTab(), 4);
        SciHomeListActivity journals = startedActivity();
        RecyclerView list = journals.getRecyclerView();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        idle();
        assertTrue(screen(journals).contains("The Lancet|"));
        shot(journals, "journal_list");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        SciContentActivity journal = startedActivity();
        waitFor(() -> journal.findViewById(R.id.ll_pro_scicontent).getVisibility() == View.GONE);
        String shown = screen(journal);
        // The gathered text is the assertion message, so a failure shows what the screen held.
        assertTrue(shown, shown.contains("The Lancet|") && shown.contains("53.254|") && shown.contains("1个月|"));
        assertTrue(shown, shown.contains("审稿大约6周，意见很专业，修改一次后接收。"));
        shot(journal, "journal_page");

        journal.findViewById(R.id.textView_sci_introduce).performClick();
        // The introduction is opened with month "1".
        assertEquals("1", nextStarted().getStringExtra("month"));
        IntroduceActivity intro = startedActivity();
        waitFor(() -> intro.findViewById(R.id.ll_pro_jieshao).getVisibility() == View.GONE);
        shown = screen(intro);
        assertTrue(shown, shown.contains("Weekly|") && shown.contains("0140-6736|") && shown.contains("1个月|"));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.ll_5year_if).getVisibility());
        shot(intro, "journal_intro");
    }

    /** A next page that fails is asked for again by the next scroll, so no rows are skipped. */
    @Test
    public void aFailedNextPageComesWithTheNextScroll() throws Exception {
        RecyclerView news = toolsTab();
        // The grid row plus a first page of ten news items.
        waitFor(() -> news.getAdapter().getItemCount() == 1 + 10);
        failNextPage("/app-news/show-list", () -> scrollToEnd(news));
        // 1 + 12 after the failed request: the ten rows already shown plus the remaining two, with
        // none lost to the failure.
        waitFor(() -> news.getAdapter().getItemCount() == 1 + 12);

        SciHomeListActivity journals = launch(SciHomeListActivity.class, new Intent(app(), SciHomeListActivity.class));
        RecyclerView list = journals.getRecyclerView();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        failNextPage("/app-journal/journal-list", () -> scrollToEnd(list));
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        AticleActivity articles = launch(AticleActivity.class, new Intent(app(), AticleActivity.class).putExtra("jid", "1"));
        ListView rows = articles.findViewById(R.id.lv_aticle);
        waitFor(() -> rows.getCount() == 10);
        failNextPage("/app-journal/journal/show-article-list", () -> scrollToEnd(rows));
        waitFor(() -> rows.getCount() == 12);

        // Seeds twelve comments for journal 1, so its discussion list has a second page.
        comments("journal:1", 12);
        SciContentActivity journal = launch(SciContentActivity.class, new Intent(app(), SciContentActivity.class).putExtra("jid", "1"));
        ListView discussion = journal.findViewById(R.id.listView);
        // Counts one leading row besides the ten comments of the first page.
        waitFor(() -> discussion.getCount() == 1 + 10);
        failNextPage("/app-common/comment/show-list", () -> scrollToEnd(discussion));
        waitFor(() -> discussion.getCount() == 1 + 12);
    }

    @Test
    public void journalArticlesOpenArticlePage() throws Exception {
        SciContentActivity journal = launch(SciContentActivity.class,
                new Intent(app(), SciContentActivity.class).putExtra("jid", "1"));
        journal.findViewById(R.id.textView_sci_article).performClick();
        AticleActivity articles = startedActivity();
        ListView list = articles.findViewById(R.id.lv_aticle);
        waitFor(() -> list.getCount() > 0);
        idle();
        assertTrue(screen(articles).contains("2型糖尿病新药的长期安全性|"));
        shot(articles, "journal_articles");
        // The first row opens AticleContentActivity, whose details load behind ll_pro_scicontent.
        list.getChildAt(0).performClick();
        AticleContentActivity article = startedActivity();
        waitFor(() -> article.findViewById(R.id.ll_pro_scicontent).getVisibility() == View.GONE);
        String shown = screen(article);
        assertTrue(shown, shown.contains("The Lancet|") && shown.contains("通讯作者：Wang X|") && shown.contains("背景："));
        shot(article, "journal_article");
    }

    @Test
    public void journalDiscussionPostsComment() throws Exception {
        loginAs("1002");
        SciContentActivity journal = launch(SciContentActivity.class,
                new Intent(app(), SciContentActivity.class).putExtra("jid", "2"));
        journal.findViewById(R.id.textView_sci_chatview).performClick();
        ChatViewActivity chat = startedActivity();
        ListView list = chat.findViewById(R.id.lv_chat);
        waitFor(() -> list.getCount() > 0);
        int before = list.getCount();
        // Sending an empty comment is refused with a toast and adds no row.
        chat.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) chat.findViewById(R.id.et_comment)).setText("影响因子稳定，适合投稿");
        chat.findViewById(R.id.tv_send).performClick();
        // Exactly one row is added, holding the new comment and its poster's name.
        waitFor(() -> list.getCount() == before + 1);
        idle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(chat).contains("王同学|"));
        assertTrue(screen(chat).contains("影响因子稳定，适合投稿|"));
        shot(chat, "journal_chat");
    }

    @Test
    public void journalFiguresAndDiscussionStayBehindLogin() throws Exception {
        SciContentActivity journal = launch(SciContentActivity.class,
                new Intent(app(), SciContentActivity.class).putExtra("jid", "1"));
        waitFor(() -> journal.findViewById(R.id.ll_pro_scicontent).getVisibility() == View.GONE);
        // Without a login, each of the three figures reads 登录可见 instead of a value.
        for (int id : new int[]{R.id.textView_dorvoria_if, R.id.textView_scicontent_yisheng, R.id.textView_dorvoria_hit}) {
            assertEquals("登录可见", ((TextView) journal.findViewById(id)).getText().toString());
        }
        journal.findViewById(R.id.textView_sci_chatview).performClick();
        // The discussion starts nothing and shows the login dialog instead.
        assertNull(nextStarted());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("此功能需要登录"));

        // signed in without the points unlock: figures shown, the unlocked rows are not
        loginAs("1002");
        IntroduceActivity intro = launch(IntroduceActivity.class, new Intent(app(), IntroduceActivity.class)
                .putExtra("jid", "1").putExtra("month", "1"));
        waitFor(() -> intro.findViewById(R.id.ll_pro_jieshao).getVisibility() == View.GONE);
        assertTrue(screen(intro).contains("95%|"));
        // Both unlocked rows stay hidden for this user.
        assertEquals(View.GONE, intro.findViewById(R.id.ll_5year_if).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.ll_not_if).getVisibility());
    }

    @Test
    public void toolsOpenTheirPagesInTheBrowserBehindTheirLoginGate() throws Exception {
        RecyclerView tools = toolsTab();
        // Tool 5 needs a login, so nothing starts and the login dialog appears.
        clickTool(tools, 5);
        assertNull(nextStarted());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("此功能需要登录"));

        loginAs("1001");
        // After login, tool 6 opens the browser on its page.
        clickTool(tools, 6);
        BrowserActivity browser = startedActivity();
        idleFor(100);
        WebView web = systemWebView(browser);
        assertEquals("http://m.healthportal.example/sci/stat.do", shadowOf(web).getLastLoadedUrl());
        // The page is loaded with the same Authorization value that the login stored in the
        // "LOGIN" preferences.
        assertEquals(app().getSharedPreferences("LOGIN", Context.MODE_PRIVATE).getString("Authorization", null),
                shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        assertTrue(screen(browser).contains("统计向导|"));
        // The share icon is hidden for this page, unlike the next test's page opened with is_share
        // true.
        assertEquals(View.GONE, browser.findViewById(R.id.img_share).getVisibility());
        shot(browser, "tool_browser");
    }

    @Test
    public void browserSharesItsPageAndThePageShares() throws Exception {
        BrowserActivity browser = launch(BrowserActivity.class, new Intent(app(), BrowserActivity.class)
                .putExtra("url", "http://m.healthportal.example/scale/index.do").putExtra("title", "医学公式")
                .putExtra("is_share", true));
        browser.findViewById(R.id.img_share).performClick();
        ShareActivity share = startedActivity();
        // ShareActivity finishes at once after starting the share. The chooser it starts carries
        // the SEND intent in EXTRA_INTENT.
        assertTrue(share.isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text quotes the "title" extra and then appends the page URL after a space.
        assertEquals("我正在《示例应用》上用\"医学公式\",你也来试试吧! http://m.healthportal.example/scale/index.do",
                send.getStringExtra(Intent.EXTRA_TEXT));

        idleFor(100);
        WebView web = systemWebView(browser);
        ((BrowserActivity.JsBridge) shadowOf(web).getJavascriptInterface("dorvoria_android"))
                .share("{\"title\":\"BMI\",\"content\":\"体重指数\",\"shareUrl\":\"http://m.healthportal.example/scale/bmi.do\"}");
        // Takes the ShareActivity that the page's share started, so that the next intent peeked is
        // the chooser from this share.
        startedActivity();
        send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("BMI", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("体重指数 http://m.healthportal.example/scale/bmi.do", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Opens LINK through the app's deep-link filter and returns the screen it routes to. */
    private static <T extends Activity> T openLink(String link) throws Exception {
        // The filter activity must finish at once after routing; the screen it started is
        // returned.
        assertTrue(launch(SchameFilterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).isFinishing());
        return startedActivity();
    }

    @Test
    public void diseaseListsOfFundsResearchAndJournalsOpenTheirItems() throws Exception {
        JijinListActivity funds = openLink("dorvoria://treatment3d/app/jijinlist?id=1");
        RecyclerView list = funds.findViewById(R.id.recyclerView_list_activity);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        idle();
        assertTrue(screen(funds).contains("高血压靶器官损害的分子机制研究|"));
        shot(funds, "list_funds");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A fund row opens its page by passing the page's URL as the "url" extra.
        assertEquals("https://cache1.example/pages/fund/81670001.html", nextStarted().getStringExtra("url"));

        ZxyjListActivity research = openLink("dorvoria://treatment3d/app/zxyjlist?id=1");
        RecyclerView news = research.findViewById(R.id.recyclerView_list_activity);
        waitFor(() -> news.getAdapter().getItemCount() == 2);
        idle();
        shot(research, "list_research");
        news.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second research row passes both its title and its page URL.
        assertEquals("高血压患者家庭血压监测的依从性研究", nextStarted().getStringExtra("title"));
        assertEquals("https://cache1.example/pages/research/2.html", nextStarted().getStringExtra("url"));

        QikanListActivity journals = openLink("dorvoria://treatment3d/app/qikanlist?id=2");
        RecyclerView rows = journals.getRecyclerView();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        idle();
        assertTrue(screen(journals).contains("Diabetes Care|"));
        shot(journals, "list_journals");
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second journal row passes its journal id "6" as "jid".
        assertEquals("6", nextStarted().getStringExtra("jid"));
    }

    @Test
    public void deepLinkOpensItsScreenWithTheLinksParameters() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dorvoria://treatment3d/app/scicontent?jid=2"));
        // The manifest's intent filter must route this scheme, host and path to
        // SchameFilterActivity.
        assertEquals(SchameFilterActivity.class.getName(),
                app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SchameFilterActivity filter = launch(SchameFilterActivity.class, link);
        assertTrue(filter.isFinishing());
        SciContentActivity journal = startedActivity();
        waitFor(() -> journal.findViewById(R.id.ll_pro_scicontent).getVisibility() == View.GONE);
        assertTrue(screen(journal).contains("New England Journal of Medicine|"));
    }

    @Test
    public void inArticleLinksReachTheirScreens() throws Exception {
        NewsContentActivity article = launch(NewsContentActivity.class,
                new Intent(app(), NewsContentActivity.class).putExtra("id", "2"));
        WebView web = finishPage(article);
        // Each row lists the link, the screen it must start, the extra to read, and that extra's
        // expected value. An empty q still gives an empty "name", and a link to another host opens
        // the browser with the URL unchanged.
        Object[][] links = {
                {"http://www.site.example/article/show_article.do?id=1", NewsContentActivity.class, "id", "1"},
                {"http://www.site.example/sci/hotlight.asp?id=4", SciContentActivity.class, "jid", "4"},
                {"http://www.site.example/guideline/show_article.do?id=1", ZhiNanDetailActivity.class, "guider_id", "1"},
                {"http://www.site.example/guideline/list.do?q=%E9%AB%98%E8%A1%80%E5%8E%8B&page=2", ZNResultActivity.class, "name", "高血压"},
                {"http://www.site.example/article/list.do?q=%E7%B3%96%E5%B0%BF%E7%97%85&page=2", ZXResultActivity.class, "name", "糖尿病"},
                {"http://www.site.example/article/list.do?q=", ZXResultActivity.class, "name", ""},
                {"http://www.lancet.example/", BrowserActivity.class, "url", "http://www.lancet.example/"},
        };
        for (Object[] link : links) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, (String) link[0]));
            // The extra is peeked before startedActivity takes the start, so the value and the
            // class are checked on the same intent.
            assertEquals(link[3], nextStarted().getStringExtra((String) link[2]));
            assertEquals(link[1], startedActivity().getClass());
        }
    }
}
