/*
 * Robolectric tests that drive the course tab of HomeActivity, the channel editor, a series' video
 * list, course search and VideoPlayActivity, checking views, started intents, toasts, dialogs and
 * stored channel rows. Each test first shapes the test backend (signing in, CourseApi.markBought,
 * edited course JSON, seeded comments) and only then opens a screen, because the screens read that
 * data while loading. The helpers share one path: courseTab opens the tab, series finds the
 * visible channel page's list through nested fragment managers, and row scrolls the course
 * screen's list so a row's view exists before it is read.
 */
package cn.dorvoria.Treatment3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.dorvoria.Treatment3D.activity.HomeActivity;
import cn.dorvoria.Treatment3D.activity.VideoPlayActivity;
import cn.dorvoria.Treatment3D.bean.CommentBean;
import cn.dorvoria.Treatment3D.bean.CourseChannelItem;
import cn.dorvoria.Treatment3D.fragment.CourseModuleFragment;
import cn.dorvoria.Treatment3D.util.AppUtils;

import cn.dorvoria.backend.CourseApi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.ListGSYVideoPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.util.List;

/** Course collections by channel, a series' videos, course search, playing a course, its comments. */
public class CourseTest extends AppTestBase {

    /**
     * The 全部 page holds 4 series under 7 tabs. In the editor, one channel moves in and one moves
     * out, so both grids keep their counts (7 and 2). Home rebuilds its tabs only after it
     * receives the 200 result.
     */
    @Test
    public void channelPagesListSeriesAndEditedChannelsAreKept() throws Exception {
        loginAs("1001");
        HomeActivity home = courseTab();
        RecyclerView all = series(home, "全部");
        waitFor(() -> all.getAdapter().getItemCount() == 4);
        screenshot(home, "course_channels");
        assertEquals(7, tabs(home).getTabCount());

        home.findViewById(R.id.img_more).performClick();
        // peek leaves the request in the queue and keeps its intent, so the editor's result can
        // later be handed back to home through receiveResult.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        Activity channels = startedActivity();
        AdapterView<?> other = channels.findViewById(R.id.otherGridView);
        waitFor(() -> other.getAdapter().getCount() == 2); // 儿科, 急诊科 are not subscribed
        screenshot(channels, "course_channel_edit");
        tap(other, 0); // 儿科 joins
        AdapterView<?> mine = channels.findViewById(R.id.userGridView);
        tap(mine, 2); // 呼吸科 leaves
        assertEquals(7, mine.getAdapter().getCount());
        assertEquals(2, other.getAdapter().getCount());
        channels.onBackPressed();
        assertEquals(200, shadowOf(channels).getResultCode());
        // Robolectric does not pass a finished activity's result back to its caller, so the code
        // and the saved request are delivered here by hand.
        shadowOf(home).receiveResult(request, 200, null);
        idleFor(500);

        TabLayout tabs = tabs(home);
        assertEquals(7, tabs.getTabCount());
        // The joined channel is appended last, at index 6. 消化科 now sits at index 2, which shows
        // that the removed channel came before it.
        assertEquals("儿科", tabs.getTabAt(6).getText().toString());
        assertEquals("消化科", tabs.getTabAt(2).getText().toString());
        // Reads the channel rows that were saved through the xUtils database with the app's
        // DaoConfig, so the edit is checked in storage as well as in the tabs.
        List<CourseChannelItem> stored = x.getDb(AppUtils.getDaoConfig()).selector(CourseChannelItem.class).findAll();
        assertEquals("7", stored.get(6).list_id);
        tabs.getTabAt(1).select();
        idleFor(500);
        RecyclerView heart = series(home, "心内科");
        waitFor(() -> heart.getAdapter().getItemCount() == 2);
        screenshot(home, "course_channel_heart");
    }

    /**
     * Row 0 of 全部 opens its series screen. Position 0 there is the banner, which opens a page with
     * series_id=s1, and position 2 is the second video, which starts playback of course c2.
     */
    @Test
    public void seriesOpensItsVideosAndTheirPlayer() throws Exception {
        loginAs("1001");
        HomeActivity home = courseTab();
        RecyclerView all = series(home, "全部");
        waitFor(() -> all.getAdapter().getItemCount() == 4);
        clickRow(all, 0);
        Activity child = startedActivity();
        assertEquals("高血压诊疗进展系列讲座", text(child, R.id.title_list));
        RecyclerView videos = child.findViewById(R.id.recyclerView_list_activity);
        waitFor(() -> videos.getAdapter().getItemCount() == 3); // the banner and two videos
        screenshot(child, "course_series");
        clickRow(videos, 0);
        assertEquals("https://cache1.example/pages/course/interact.html?series_id=s1", startedActivity().getIntent().getStringExtra("url"));
        clickRow(videos, 2);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("c2", play.getStringExtra("id"));
    }

    /**
     * The search screen opened from the tab starts with an empty key that lists all 3 courses. A
     * real key narrows the list to 1 row.
     */
    @Test
    public void searchFromTheCourseTabFindsAndOpensACourse() throws Exception {
        loginAs("1001");
        courseTab().findViewById(R.id.img_search).performClick();
        Activity search = startedActivity();
        RecyclerView results = search.findViewById(R.id.recyclerView);
        waitFor(() -> results.getAdapter().getItemCount() == 3); // the tab's empty key lists every course
        EditText key = search.findViewById(R.id.editText_search);
        key.setText("胰岛素");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        screenshot(search, "course_search");
        clickRow(results, 0);
        assertEquals("c3", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("id"));

        // Two spaces count as empty, so this search never reaches the server and only shows a
        // toast.
        key.setText("  ");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        key.setText("无此课程");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.findViewById(R.id.rl_undata_layout).getVisibility() == View.VISIBLE);
        assertEquals("暂无相关视频数据", text(search, R.id.tv_message));
    }

    /**
     * Without a purchase, both the start button and a chapter tap only show a toast, and the
     * player stays in its normal state. Once the course is marked bought, the intro video plays
     * before chapter 1.
     */
    @Test
    public void unboughtCourseDoesNotPlayUntilBought() throws Exception {
        loginAs("1001");
        VideoPlayActivity play = openCourse("c1");
        ListGSYVideoPlayer player = play.findViewById(R.id.detail_player);
        ListView chapters = row(play, 1).findViewById(R.id.lv_video_chapter);
        assertEquals(3, chapters.getCount());
        assertEquals(2, ((AdapterView<?>) row(play, 0).findViewById(R.id.gv_video_zanzhu)).getCount());
        screenshot(play, "course_play");
        player.getStartButton().performClick();
        waitFor(() -> "请先购买课程".equals(ShadowToast.getTextOfLatestToast()));
        // Without this reset, the second wait would be satisfied at once by the toast from the
        // start button.
        ShadowToast.reset();
        chapters.performItemClick(chapters.getChildAt(2), 2, 2);
        waitFor(() -> "请先购买课程".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(GSYVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());

        CourseApi.markBought(backend, "1001", "c1");
        player.getStartButton().performClick();
        waitFor(() -> player.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PREPAREING);
        VideoView video = (VideoView) player.getChildAt(0);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/video/title_app.mp4")); // the intro first
        // The VideoView does not really play, so the prepared and completion callbacks are fired
        // by hand. Completing the intro makes the player load the first chapter's address.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("https://cache1.example/video/c1-1.mp4", shadowOf(video).getVideoURIString());
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        screenshot(play, "course_playing");
    }

    /**
     * For a bought course, a chapter tap loads that chapter straight away; here index 2 gives
     * c1-3.mp4. Share opens the course info page, and a related course replaces the shown course
     * with a player that is reset.
     */
    @Test
    public void boughtCoursePlaysItsChaptersAndRelatedCoursesAndShares() throws Exception {
        loginAs("1001");
        CourseApi.markBought(backend, "1001", "c1");
        VideoPlayActivity play = openCourse("c1");
        ListGSYVideoPlayer player = play.findViewById(R.id.detail_player);
        VideoView video = (VideoView) player.getChildAt(0);
        ListView chapters = row(play, 1).findViewById(R.id.lv_video_chapter);
        chapters.performItemClick(chapters.getChildAt(2), 2, 2);
        assertEquals("https://cache1.example/video/c1-3.mp4", shadowOf(video).getVideoURIString());

        play.findViewById(R.id.share_bottom).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://edu.coursesite.example/course_info/c1.html", share.getStringExtra("url"));

        ListView related = row(play, 2).findViewById(R.id.lv_video_related);
        // Position 0 of the related list is its header, so the first course sits at 1.
        related.performItemClick(related.getChildAt(1), 1, 1); // below its header
        // While the screen reloads, row 0 may not be laid out yet, so the check guards against
        // null.
        waitFor(() -> row(play, 0) != null && "高血压的药物治疗".equals(((TextView) row(play, 0).findViewById(R.id.tv_video_title)).getText().toString()));
        assertEquals(GSYVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
        player.getStartButton().performClick();
        waitFor(() -> "请先购买课程".equals(ShadowToast.getTextOfLatestToast())); // c2 is not bought
    }

    /**
     * The c1 course's chapters are replaced in the backend data before the screen loads it. A
     * bought course with no chapters gives neither a toast nor a state change when started.
     */
    @Test
    public void aBoughtCourseWithoutChaptersPlaysNothing() throws Exception {
        loginAs("1001");
        for (JsonElement course : backend.data("courses").getAsJsonArray("courses")) {
            if ("c1".equals(course.getAsJsonObject().get("id").getAsString())) {
                course.getAsJsonObject().add("chapters", new JsonArray());
            }
        }
        CourseApi.markBought(backend, "1001", "c1");
        VideoPlayActivity play = openCourse("c1");
        ListGSYVideoPlayer player = play.findViewById(R.id.detail_player);
        // The reset ensures that assertNull judges only the toasts caused by this click.
        ShadowToast.reset();
        player.getStartButton().performClick();
        pause(1500);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(GSYVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
    }

    /**
     * Twelve comments are seeded. The list shows 3 fixed rows (course, chapters, related) plus a
     * first page of 10, while the counter shows all 12.
     */
    @Test
    public void commentsArePagedAndPostedThroughTheWordFilter() throws Exception {
        loginAs("1001");
        comments("edu:c1", 12);
        VideoPlayActivity play = openCourse("c1");
        ListView rows = play.findViewById(R.id.plv_video_data);
        waitFor(() -> rows.getCount() == 3 + 10);
        assertEquals("12", text(play, R.id.pinglun_bottom_num));
        // Scrolling to the top and then to the end asks for the next page. failNextPage makes that
        // request fail, and the test expects the page to be fetched again until all 12 appear.
        failNextPage("/app-common/comment/show-list", () -> {
            rows.setSelection(0);
            idle();
            rows.setSelection(rows.getCount() - 1);
            idle();
        });
        waitFor(() -> rows.getCount() == 3 + 12); // the failed page, asked for again

        play.findViewById(R.id.comment_videodetial).performClick();
        EditText content = play.findViewById(R.id.et_content);
        // A banned phrase is refused before posting, and the input box is cleared.
        content.setText("可以代开发票");
        play.findViewById(R.id.tv_submit).performClick();
        assertEquals("评论内容含有非法文字,请重新填写!", ShadowToast.getTextOfLatestToast());
        assertEquals("", content.getText().toString());
        // A text that contains a filtered word is posted with that word masked as **. After
        // posting, the list reloads its first page, so the new comment becomes row 3 and the count
        // rises to 13.
        content.setText("讲得好，不是垃圾课");
        play.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> rows.getCount() == 3 + 10);
        assertEquals("讲得好，不是**课", ((CommentBean) rows.getItemAtPosition(3)).content);
        assertEquals("13", text(play, R.id.pinglun_bottom_num));
        rows.setSelection(3);
        idle();
        screenshot(play, "course_comments");
    }

    /**
     * No login happens here. Tapping a series starts nothing and shows a dialog instead, and the
     * course screen opens but asks for a login when play is pressed.
     */
    @Test
    public void signedOutUsersAreAskedToLogInForSeriesAndVideos() throws Exception {
        RecyclerView all = series(courseTab(), "全部");
        waitFor(() -> all.getAdapter().getItemCount() == 4);
        clickRow(all, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("登录可查看视频列表,是否去登录?", dialogText());
        VideoPlayActivity play = openCourse("c1");
        ((ListGSYVideoPlayer) play.findViewById(R.id.detail_player)).getStartButton().performClick();
        assertEquals("登录可查看视频,是否去登录?", dialogText());
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_panduan)).getText().toString();
    }

    /**
     * Opens the course screen with its id, then waits until ll_pro_video is gone, which the tests
     * take to mean the data has loaded.
     */
    private VideoPlayActivity openCourse(String id) throws Exception {
        VideoPlayActivity play = launch(VideoPlayActivity.class, new Intent().putExtra("id", id));
        waitFor(() -> play.findViewById(R.id.ll_pro_video).getVisibility() == View.GONE);
        idle();
        return play;
    }

    /** Row POSITION of the course screen's list: 0 the course, 1 its chapters, 2 related courses, then comments. */
    private static View row(Activity play, int position) {
        // ListView only creates views for visible rows, so it scrolls first. The child index is
        // relative to the first visible row, and the result can be null when the position is not
        // laid out.
        ListView rows = play.findViewById(R.id.plv_video_data);
        rows.setSelection(position);
        idleFor(100); // a layout pass
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    /**
     * The three guide images are clicked away first. radio_button_4 then switches to the course
     * tab, and the queue of started activities is cleared so later checks see only the test's own
     * starts.
     */
    private HomeActivity courseTab() {
        HomeActivity home = launch(HomeActivity.class, null);
        for (int id : new int[]{R.id.img_lead_1, R.id.img_lead_2, R.id.img_lead_3}) {
            home.findViewById(id).performClick(); // the first start's guide
        }
        home.findViewById(R.id.radio_button_4).performClick();
        idleFor(500);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    private static TabLayout tabs(Activity activity) {
        return activity.findViewById(R.id.sliding_tabs);
    }

    /** The list of the channel page NAME, wherever it is among the pages. */
    private static RecyclerView series(FragmentActivity activity, String name) {
        // A missing page fails the test with its name instead of a null pointer.
        Fragment page = find(activity.getSupportFragmentManager(), name);
        if (page == null) {
            throw new AssertionError("no page " + name);
        }
        return page.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Searches depth first. Only a CourseModuleFragment that is resumed and visible to the user
     * counts, so an off-screen pager page with the same name argument is skipped. Child managers
     * are searched only for fragments that have a view.
     */
    private static Fragment find(FragmentManager manager, String name) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof CourseModuleFragment && f.isResumed() && f.getUserVisibleHint()
                    && name.equals(f.getArguments().getString("name"))) {
                return f;
            }
            Fragment inner = f.getView() == null ? null : find(f.getChildFragmentManager(), name);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * getChildAt(position) assumes the grid shows items from position 0. The long idle gives both
     * grids time to update before their counts are read.
     */
    private static void tap(AdapterView<?> grid, int position) {
        idle();
        grid.performItemClick(grid.getChildAt(position), position, position);
        idleFor(1000);
    }


    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so the layout
     * is settled first.
     */
    private static void clickRow(RecyclerView view, int position) {
        idle();
        view.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

}
