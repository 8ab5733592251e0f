/*
 * Tests of the home screen. They cover the path from splash to home with its first-run guide and
 * tabs, the prompt shown when notifications are off, the update offer, banner taps for each item
 * type, login prompts for logged-out users, channel subscriptions narrowing the banner, and an
 * error status from the server. home() clears the first-run guide flag and waits for the banner,
 * so most tests start from a loaded home. loginAs and backend set the current user and the
 * server's stored JSON, and tests edit that JSON between launches to change what the next home
 * shows. Banner pages are reached through the HomeFragment found among the activity's fragments.
 */
package cn.dorvoria.Treatment3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.activity.ChannelActivity;
import cn.dorvoria.Treatment3D.activity.FzjcDetialActivity;
import cn.dorvoria.Treatment3D.activity.HomeActivity;
import cn.dorvoria.Treatment3D.activity.MedicineDetailsActivity;
import cn.dorvoria.Treatment3D.activity.ReadingPDFActivity;
import cn.dorvoria.Treatment3D.activity.SettingActivity;
import cn.dorvoria.Treatment3D.activity.SicknessDetailActivity;
import cn.dorvoria.Treatment3D.activity.SplashActivity;
import cn.dorvoria.Treatment3D.activity.XinDianTuDetailActivity;
import cn.dorvoria.Treatment3D.activity.YingXiangDetailActivity;
import cn.dorvoria.Treatment3D.activity.ZhiNanDetailActivity;
import cn.dorvoria.Treatment3D.bean.ChannelItem;
import cn.dorvoria.Treatment3D.fragment.HomeFragment;

import com.google.gson.JsonArray;
import com.jude.rollviewpager.RollPagerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class HomeTest extends AppTestBase {


    /**
     * Scans the attached support fragments for the HomeFragment rather than looking up an id; if
     * the page was never attached, the test fails here instead of with a null view later.
     */
    private static View homePage(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no home page");
    }

    /**
     * The RollPagerView wraps an inner ViewPager, and that pager's adapter count is the number of
     * banner items loaded from the reply.
     */
    private static ViewPager banner(HomeActivity home) {
        return ((RollPagerView) homePage(home).findViewById(R.id.rollPagerView)).getViewPager();
    }

    /** Home after the first run, its banner loaded. */
    private static HomeActivity home() throws InterruptedException {
        // commit writes synchronously, so the flag is stored before HomeActivity reads it; false
        // keeps the first-run guide images hidden.
        RuntimeEnvironment.getApplication().getSharedPreferences("LEADIMG", Context.MODE_PRIVATE).edit()
                .putBoolean("is_vis_lead", false).commit();
        HomeActivity home = launch(HomeActivity.class, new Intent());
        // Waiting for a non-empty adapter means callers can tap banner pages at once.
        waitFor(() -> banner(home).getAdapter().getCount() > 0);
        return home;
    }

    /** Taps banner page I as a user does: scrolls to it, then taps the page shown. */
    private static void tapBanner(ViewPager pager, int i) {
        // Jumps without animation, and the short idle lets the pager lay out the page it moved to.
        pager.setCurrentItem(i, false);
        idleFor(100);
        for (int c = 0; c < pager.getChildCount(); c++) {
            // The pager keeps neighbouring pages laid out beside the current one, so the shown
            // page is the child whose left edge equals the scroll offset; for example, page 2 of
            // width w sits at left 2w when scrollX is 2w.
            if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
                pager.getChildAt(c).performClick();
                return;
            }
        }
        throw new AssertionError("page " + i + " not shown");
    }

    @Test
    public void startReachesHomeWithItsData() throws Exception {
        launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Advances the clock far enough for the splash to hand over to HomeActivity.
        idleFor(1300);
        HomeActivity home = startedActivity();
        // All seven stored banner items must arrive before the page is checked.
        waitFor(() -> banner(home).getAdapter().getCount() == 7);
        assertEquals(View.VISIBLE, homePage(home).findViewById(R.id.tv_meeting).getVisibility());
        // The permission request home makes at start uses request code 0.
        assertEquals(0, shadowOf(home).getLastRequestedPermission().requestCode);
        // the guide on first run, tapped through once
        for (int id : new int[]{R.id.img_lead_1, R.id.img_lead_2, R.id.img_lead_3}) {
            // Each guide image shows in turn and a tap moves on to the next; after the last tap
            // the guide is gone and the flag is saved as false.
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
            idleFor(100);
            screenshot(home, "home-" + home.getResources().getResourceEntryName(id));
            home.findViewById(id).performClick();
        }
        assertEquals(View.GONE, home.findViewById(R.id.img_lead_3).getVisibility());
        assertFalse(home.getSharedPreferences("LEADIMG", Context.MODE_PRIVATE).getBoolean("is_vis_lead", true));
        screenshot(home, "home");
        // each tab opens its page
        View tabs = home.findViewById(R.id.radioGroup);
        // The tabs are clicked in order 2, 3, 4, 5 and then 1, so every click changes the page;
        // the expected index is (i + 1) % 5, e.g. i = 4 gives page 0, and the screenshot suffix (i
        // + 2) % 5 gives 2, 3, 4, 0, 1.
        int[] ids = {R.id.radio_button_2, R.id.radio_button_3, R.id.radio_button_4, R.id.radio_button_5, R.id.radio_button_1};
        for (int i = 0; i < ids.length; i++) {
            tabs.findViewById(ids[i]).performClick();
            idleFor(2000);
            assertEquals((i + 1) % 5, ((ViewPager) home.findViewById(R.id.noscroll_viewpager)).getCurrentItem());
            screenshot(home, "home-tab" + (i + 2) % 5);
        }
    }

    @Test
    public void notificationsOffAskToOpenTheSettings() throws Exception {
        // Notifications are turned off before launch so home's check finds them disabled and shows
        // its prompt.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        HomeActivity home = home();
        // Only the support-library AlertDialog is the settings prompt; framework AlertDialogs
        // shown at the same time are left untouched.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.support.v7.app.AlertDialog) {
                ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        idle();
        // The positive button sends the user to the app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void newerVersionOffersTheUpdateSameVersionDoesNot() throws Exception {
        HomeActivity home = home();
        // The stored version is newer than the app's, so home shows the update offer without any
        // login.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        // Accepting queues exactly one request with DownloadManager, for the apk link from the
        // stored data.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://cache1.example/apk/treatment3d-2.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // Clearing the latest dialog lets the null check at the end see only dialogs from the
        // second launch.
        ShadowAlertDialog.reset();
        // Setting application 8's stored version to 1, the same as the app's, means the next home
        // launch offers nothing.
        backend.data("home").getAsJsonObject("applications").getAsJsonObject("8").addProperty("version", 1);
        home();
        // the manual check in Settings, asked after the start's check, says so
        launch(SettingActivity.class, new Intent()).findViewById(R.id.textView_update).performClick();
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void bannerTapStartsTheItemsScreen() throws Exception {
        loginAs("1002");
        HomeActivity home = home();
        // Banner page i shows stored push item i; screens and keys line up by index, each screen
        // reading the item's value under its own extra name.
        Class<?>[] screens = {YingXiangDetailActivity.class, SicknessDetailActivity.class, MedicineDetailsActivity.class,
                ZhiNanDetailActivity.class, XinDianTuDetailActivity.class, ReadingPDFActivity.class, FzjcDetialActivity.class};
        String[] keys = {"id", "id", "drug_id", "guider_id", "id", "docPath", "id"};
        JsonArray items = backend.data("home").getAsJsonArray("push");
        for (int i = 0; i < screens.length; i++) {
            tapBanner(banner(home), i);
            Activity item = startedActivity();
            assertEquals(screens[i], item.getClass());
            // The PDF item at index 5 carries its value in sevenfilepath rather than id, and that
            // value arrives as docPath.
            String value = items.get(i).getAsJsonObject().get(i == 5 ? "sevenfilepath" : "id").getAsString();
            assertEquals(value, item.getIntent().getStringExtra(keys[i]));
        }
    }

    @Test
    public void loggedOutTapsAskForLogin() throws Exception {
        // Without loginAs, guarded taps show the login dialog instead of starting a screen.
        HomeActivity home = home();
        tapBanner(banner(home), 0);
        assertEquals("登录后可查看详细数据,是否去登录?", dialogText());
        homePage(home).findViewById(R.id.tv_subscibe).performClick();
        assertEquals("订阅功能需要登录,是否去登录?", dialogText());
    }

    /**
     * Both login prompts use the same dialog layout, with the message in tv_panduan.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_panduan)).getText().toString();
    }

    @Test
    public void subscribingMakesTheBannerFollow() throws Exception {
        loginAs("1002");
        HomeActivity home = home();
        // User 1002 has no subscriptions yet, so all seven banner items show.
        assertEquals(7, banner(home).getAdapter().getCount());
        homePage(home).findViewById(R.id.tv_subscibe).performClick();
        ChannelActivity channels = startedActivity();
        GridView mine = channels.findViewById(R.id.userGridView);
        GridView others = channels.findViewById(R.id.otherGridView);
        // Five channels are offered and none is chosen; waiting on the offered grid means the
        // channel reply has arrived.
        waitFor(() -> others.getCount() == 5);
        assertEquals(0, mine.getCount());
        // Tapping position 1 moves that channel, 呼吸内科, into the user's own grid.
        others.performItemClick(null, 1, 1);
        idle();
        assertEquals("呼吸内科", ((ChannelItem) mine.getItemAtPosition(0)).name);
        screenshot(channels, "channel");
        // Leaving the screen saves the choice to the backend, stored as channel id "2" for user
        // 1002.
        channels.onBackPressed();
        waitFor(channels::isFinishing);
        assertEquals("[\"2\"]", backend.data("home").getAsJsonObject("subscriptions").get("1002").toString());

        // A fresh home shows only the single item from the subscribed channel, and tapping it
        // opens the imaging detail.
        home = home();
        assertEquals(1, banner(home).getAdapter().getCount());
        tapBanner(banner(home), 0);
        assertEquals(YingXiangDetailActivity.class.getName(),
                shadowOf(home.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverErrorStatusShowsTheMessage() throws Exception {
        loginAs("1001");
        // Overwriting the stored Authorization after loginAs makes the server reject the request;
        // home shows the reply's message as a toast and hides the banner.
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN", Context.MODE_PRIVATE).edit()
                .putString("Authorization", "Basic expired").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("LEADIMG", Context.MODE_PRIVATE).edit()
                .putBoolean("is_vis_lead", false).commit();
        HomeActivity home = launch(HomeActivity.class, new Intent());
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, homePage(home).findViewById(R.id.rollPagerView).getVisibility());
    }
}
