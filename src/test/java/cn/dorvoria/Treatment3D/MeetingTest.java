/*
 * Drives the app's meeting screens under Robolectric, with location permissions granted and user
 * 1001 logged in before every test. Tests reach a screen through HomeActivity or a click, feed it
 * a position through the shadow LocationManager with fix(), and then read the result off the
 * rendered lists, dialogs, toasts, the shadow AlarmManager and the backend's "meetings" data. A
 * sign-in is acted out by signIn(), which posts the form the page would post and hands the
 * server's JSON to the browser's JavaScript bridge; the app then stores AlarmInfo rows and
 * schedules alarms. timing() has to run before the screen fetches its meetings, so that the
 * meeting carries the chosen times. fix() has to run after the screen that uses the position is
 * showing.
 */
package cn.dorvoria.Treatment3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.activity.BrowserActivity;
import cn.dorvoria.Treatment3D.activity.HomeActivity;
import cn.dorvoria.Treatment3D.bean.AlarmInfo;
import cn.dorvoria.Treatment3D.fragment.WillMeetingFragment;
import cn.dorvoria.Treatment3D.service.NotificationService;
import cn.dorvoria.Treatment3D.util.AppUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Upcoming credit meetings, the meeting list and sign-in with its alarms, clocking in from the alarm. */
public class MeetingTest extends AppTestBase {
    /**
     * The app appends the meeting id to this prefix, so the credit test expects SIGN_URL + "m201".
     * The clock-in test opens SIGN_URL + "m101/1001/m101", whose ending "/1001/m101" is what
     * signIn() checks.
     */
    private static final String SIGN_URL = "http://meeting.example/meeting/app/sign/";

    @Before
    public void signInAndAllowLocation() {
        // Granted before each test so that location lookups run without a permission dialog. The
        // two tests about refusal deny the location pair again before they start the home screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET); // INTERNET: granted at install
        // This uid matches the uid that signIn() posts and the "1001" key that signUps() reads, so
        // sign-ups made in a test show up under this user.
        loginAs("1001");
    }

    @Test
    public void creditMeetingsNearbyOrInAChosenCityAndTheirSignUpPage() throws Exception {
        HomeActivity home = creditTab();
        fix(home, 23.13, 113.32);
        // WillMeetingFragment can sit inside another fragment, so fragment() also searches child
        // fragment managers.
        View page = fragment(home.getSupportFragmentManager(), WillMeetingFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3); // the fix names no city: every credit meeting
        assertEquals("请选择", text(home, R.id.tv_city_name));
        screenshot(home, "meeting_credit");

        home.findViewById(R.id.tv_city_name).performClick();
        // The request is kept before the city screen is taken, so the city screen's answer can
        // later be delivered to home against the very request it answers.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        Activity city = startedActivity();
        ListView cities = city.findViewById(R.id.lv_right);
        pick(city, R.id.lv_left, 2); // 广东
        // Waits until 广东's cities fill the right-hand list, so the next pick switches away from a
        // list that is really full.
        waitFor(() -> cities.getCount() > 0);
        pick(city, R.id.lv_left, 4); // 浙江
        assertEquals(0, cities.getCount()); // 广东's cities go at once, before 浙江's come
        pick(city, R.id.lv_right, 0); // 杭州
        screenshot(city, "meeting_city");
        // Robolectric does not pass results between activities by itself, so the city screen's
        // result code and intent are handed to home by hand.
        shadowOf(home).receiveResult(request, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        // Choosing 杭州 narrows the credit list to one meeting, whose credit line is checked next.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("杭州市", text(home, R.id.tv_city_name));
        assertEquals("学分: 4(I类学分)", ((TextView) row(list, 0).findViewById(R.id.tv_credit)).getText().toString());

        EditText key = page.findViewById(R.id.editText_search);
        key.setText("糖尿病");
        // The keyboard's search action submits the keyword typed into the box.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 0); // not in 杭州
        // img_close clears the keyword, and the city's single meeting comes back.
        page.findViewById(R.id.img_close).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The box is now empty, so searching again is answered with a toast and the list is not
        // reloaded.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());

        // The row's button opens meeting m201's sign-up page in the browser.
        row(list, 0).findViewById(R.id.but_post).performClick();
        WebView web = web(startedActivity());
        assertEquals(SIGN_URL + "m201", shadowOf(web).getLastLoadedUrl());
        // The check only requires a non-empty Authorization header with the page load; it does not
        // check the header's value.
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization").length() > 0);
    }

    @Test
    public void signingInFromTheMeetingListSchedulesTheCheckInAlarms() throws Exception {
        // Two hours ahead in Unix seconds. This is far enough that both alarms, ten minutes early
        // and on time, still lie in the future.
        long time = System.currentTimeMillis() / 1000 + 7200;
        // Written into the backend before home starts, so the meeting list that is fetched later
        // carries this time.
        timing("m101", time);
        HomeActivity home = home(null);
        TextView entry = home.findViewById(R.id.tv_meeting);
        // The entry becomes visible only after home has loaded, so the test waits before clicking
        // it.
        waitFor(() -> entry.getVisibility() == View.VISIBLE);
        entry.performClick();
        Activity meetings = startedActivity();
        fix(meetings, 30.24, 120.17);
        RecyclerView list = meetings.findViewById(R.id.recyclerView);
        // The meeting list fills only after the position arrives; six rows are expected.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        screenshot(meetings, "meeting_list");
        // Row 3 still offers 点我签到, the label of a meeting the user has not signed in to.
        TextView sign = row(list, 3).findViewById(R.id.but_post);
        assertEquals("点我签到", sign.getText().toString());
        sign.performClick();
        // Peeked before the browser is taken, so the browser's result can be returned to the
        // meeting list afterwards.
        Intent request = shadowOf(meetings).peekNextStartedActivityForResult().intent;
        BrowserActivity browser = startedActivity();
        signIn(browser, "m101");

        // The rows the app stored through the xUtils database under AppUtils' DAO config, in the
        // order they were stored, earliest alarm first.
        List<AlarmInfo> alarms = x.getDb(AppUtils.getDaoConfig()).selector(AlarmInfo.class).findAll();
        assertEquals(2, alarms.size()); // ten minutes before the time, and at it
        // time is in seconds and stored alarm times are in milliseconds. For time = T the early
        // alarm is (T − 600) × 1000, ten minutes before the meeting.
        assertEquals((time - 600) * 1000, alarms.get(0).time);
        // The on-time alarm carries action "home". This is the same extra that the check-in tests
        // below give HomeActivity directly.
        assertEquals("home", alarms.get(1).action);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarmManager().getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // The second scheduled alarm goes off at the meeting time itself, time × 1000 in
        // milliseconds.
        assertEquals(time * 1000, scheduled.get(1).triggerAtTime);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("签到成功", ((TextView) done.findViewById(R.id.tv_shanchu)).getText().toString());
        screenshot(done, "meeting_signed_in");
        // The success dialog is dismissed before the browser's result reaches the list.
        done.findViewById(R.id.confirm_btn).performClick();
        // Only the browser's result code goes back. After it, row 3's button must read 已签到.
        shadowOf(meetings).receiveResult(request, shadowOf(browser).getResultCode(), null);
        waitFor(() -> "已签到".equals(((TextView) row(list, 3).findViewById(R.id.but_post)).getText().toString()));
    }

    @Test
    public void theCheckInAlarmsNotificationClocksIn() throws Exception {
        long time = System.currentTimeMillis() / 1000 + 2; // still ahead when the app schedules its alarm
        timing("m101", time);
        // The browser is opened straight on the sign-up URL, without going through the list;
        // signIn() checks that the URL ends in "/1001/m101".
        signIn(launch(BrowserActivity.class, new Intent().putExtra("url", SIGN_URL + "m101/1001/m101")), "m101");
        // Polls the wall clock, because the alarm time was set only two seconds ahead.
        waitFor(() -> System.currentTimeMillis() / 1000 >= time); // the alarm's time has come
        // Fires the next scheduled alarm, whose intent starts NotificationService. Robolectric
        // does not run started services, so the service is then created and started by hand.
        alarmManager().fireAlarm(alarmManager().peekNextScheduledAlarm());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
        Intent gray = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); // takes the foreground notice away
        // The inner service must have stopped itself once its single command ran.
        assertTrue(shadowOf(Robolectric.buildService(NotificationService.GrayInnerService.class, gray).create().startCommand(0, 1).get()).isStoppedBySelf());
        // No AlarmInfo rows are left in the database once the alarm has been handled.
        assertEquals(0, x.getDb(AppUtils.getDaoConfig()).selector(AlarmInfo.class).count());
        Notification notice = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("请在30分钟内点我打卡", notice.extras.getString(Notification.EXTRA_TEXT));

        // Sending the notice's pending intent starts HomeActivity, which is taken next as the
        // screen under test.
        notice.contentIntent.send();
        HomeActivity home = startedActivity();
        fix(home, 30.2425, 120.1693);
        Dialog clock = ShadowDialog.getLatestDialog();
        assertEquals("会议打卡通知", ((TextView) clock.findViewById(R.id.tv_shanchu)).getText().toString());
        clock.findViewById(R.id.confirm_btn).performClick();
        // Confirming sends the clock-in to the server. The dialog's title changes to 会议打卡成功 only
        // when the server accepts it.
        waitFor(() -> "会议打卡成功".equals(((TextView) clock.findViewById(R.id.tv_shanchu)).getText().toString()));
        screenshot(clock, "meeting_clocked_in");
        // The backend records the clock-in under signups → 1001 → m101 → clocked, in seconds. It
        // equals the time that timing() set at the start.
        assertEquals(time, signUps().getAsJsonObject("m101").getAsJsonArray("clocked").get(0).getAsLong());
    }

    @Test
    public void checkInWithoutAFixOffersToLocateAgainAndTheServerRefusesAnUnsignedUser() throws Exception {
        // Starts home with the extras the on-time alarm carries, so it goes straight to check-in.
        // signIn() never runs in this test, so user 1001 has no sign-up for m101.
        HomeActivity home = home(new Intent().putExtra("action", "home").putExtra("time", "1906506000")
                .putExtra("meeting_id", "m101").putExtra("sign_up_id", "su9"));
        LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        String provider = provider(manager);
        // With the provider the app asks turned off, no position can arrive, and home shows the
        // locate-again dialog.
        shadowOf(manager).setProviderEnabled(provider, false);
        idle();
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("打卡需要您的定位信息,请重新定位", ((TextView) retry.findViewById(R.id.tv_panduan)).getText().toString());
        screenshot(retry, "meeting_locate_again");
        // Turned back on before the retry is confirmed, so the new lookup can find the provider.
        shadowOf(manager).setProviderEnabled(provider, true);
        retry.findViewById(R.id.confirm_btn).performClick();
        fix(home, 30.2425, 120.1693);
        Dialog clock = ShadowDialog.getLatestDialog();
        clock.findViewById(R.id.confirm_btn).performClick();
        TextView message = clock.findViewById(R.id.tv_panduan);
        // The server refuses the clock-in because user 1001 never signed in here. The refusal text
        // lands in tv_panduan, and the title switches to 会议打卡失败.
        waitFor(() -> "您还未签到,不能打卡".equals(message.getText().toString()));
        assertEquals("会议打卡失败", ((TextView) clock.findViewById(R.id.tv_shanchu)).getText().toString());
    }

    /** The device's geocoder, which names every fix 北京市 with an address line that does not repeat it. */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        /**
         * Replaces Geocoder.getFromLocation for the test that names this shadow. It returns the
         * same single address for any coordinates and ignores max.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address beijing = new Address(Locale.CHINA);
            beijing.setLocality("北京市");
            beijing.setAddressLine(0, "中国北京朝阳区");
            return Collections.singletonList(beijing);
        }
    }

    @Test
    @Config(shadows = BeijingGeocoder.class)
    public void aFixWhoseAddressLineLacksTheCityStillNamesIt() throws Exception {
        HomeActivity home = creditTab();
        // Any coordinates would give 北京市 under the shadow geocoder; these only have to be a valid
        // position.
        fix(home, 39.92, 116.46);
        RecyclerView list = creditList(home);
        // A single credit meeting is listed for 北京市.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("北京市", text(home, R.id.tv_city_name));
    }

    @Test
    public void backFromTheSettingsWithLocationAllowedTheCreditMeetingsLoad() throws Exception {
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Location is denied before home starts, so the credit tab asks through an AlertDialog.
        // Its positive button leads to the app's settings page.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        HomeActivity home = creditTab();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's activity start be recorded before it is peeked.
        idle();
        Intent settings = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Granted while the user is away in settings. The result code is RESULT_CANCELED, so the
        // list loading afterwards shows that the screen checks the permission again instead of
        // relying on the code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        fix(home, 23.13, 113.32);
        RecyclerView list = creditList(home);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void grantingLocationAtCheckInBringsTheClockIn() throws Exception {
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Denied so that home, opened for a check-in, has to ask for location first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        HomeActivity home = home(new Intent().putExtra("action", "home").putExtra("time", "1906506000")
                .putExtra("meeting_id", "m101").putExtra("sign_up_id", "su9"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        // Delivers the permission answer directly with request code 102. new int[3] holds zeros,
        // and zero is PackageManager.PERMISSION_GRANTED, so all three names count as granted.
        home.onRequestPermissionsResult(102, new String[]{location[0], location[1], Manifest.permission.INTERNET}, new int[3]);
        fix(home, 30.2425, 120.1693);
        // Counts clock-in dialogs among every dialog shown. If both the grant and the new position
        // each opened one, the count would be 2 and the test would fail.
        int clocks = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.tv_shanchu);
            clocks += title != null && "会议打卡通知".equals(title.getText().toString()) ? 1 : 0;
        }
        assertEquals(1, clocks);
    }

    /** The sign-in page's part: it asks the server to sign the user in and hands the answer to the app's bridge. */
    private void signIn(BrowserActivity browser, String meetingId) throws Exception {
        // web() waits briefly, then takes the platform WebView out of the SDK view that the
        // browser holds.
        WebView web = web(browser);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/1001/" + meetingId));
        // Posts the form the page would send to the backend's signin endpoint, with uid and
        // meeting_id url-encoded in the body.
        HttpURLConnection c = (HttpURLConnection) new URL("http://meeting.example/meeting/app/signin").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("uid=1001&meeting_id=" + meetingId).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The page reaches the app through the interface registered as "dorvoria_android".
            BrowserActivity.JsBridge bridge = (BrowserActivity.JsBridge) shadowOf(web).getJavascriptInterface("dorvoria_android");
            Thread script = new Thread(() -> bridge.signIn(json)); // page scripts call in on the bridge's own thread
            script.start();
            // Joined so that the bridge call has finished before the main looper is run.
            script.join();
        }
        // Runs whatever the bridge posted to the main thread, so the success dialog exists when it
        // is checked.
        idle();
        assertEquals("签到成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_shanchu)).getText().toString());
    }

    /**
     * Sets the "timing" array of every backend meeting whose meeting_id matches to the given
     * Unix-second times. An id that matches nothing leaves the data unchanged, and passing no
     * times stores an empty array. It changes shared backend data, so it must run before the app
     * fetches meetings.
     */
    private void timing(String meetingId, long... times) {
        for (JsonElement m : backend.data("meetings").getAsJsonArray("meetings")) {
            if (m.getAsJsonObject().get("meeting_id").getAsString().equals(meetingId)) {
                JsonArray timing = new JsonArray();
                for (long t : times) {
                    timing.add(t);
                }
                m.getAsJsonObject().add("timing", timing);
            }
        }
    }

    /**
     * User 1001's sign-up records as the backend keeps them, keyed by meeting id.
     */
    private com.google.gson.JsonObject signUps() {
        return backend.data("meetings").getAsJsonObject("signups").getAsJsonObject("1001");
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
    }

    private static HomeActivity home(Intent intent) {
        // A null intent gives HomeActivity's plain start.
        HomeActivity home = launch(HomeActivity.class, intent);
        // Clicks through the three images of the first-start guide in order. If the guide were not
        // showing, findViewById would return null and the click would throw.
        for (int id : new int[]{R.id.img_lead_1, R.id.img_lead_2, R.id.img_lead_3}) {
            home.findViewById(id).performClick(); // the first start's guide
        }
        // Clears the queue so that it holds only activities started by the test's own clicks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the permission request
        return home;
    }

    /** The home screen on the meetings tab's credit meetings. */
    private static HomeActivity creditTab() {
        HomeActivity home = home(null);
        // The two radio buttons are clicked in this order; idleFor(500) then gives the tab's
        // fragment time to begin loading.
        home.findViewById(R.id.radio_button_4).performClick();
        home.findViewById(R.id.radio_button_2).performClick();
        idleFor(500);
        return home;
    }

    private static RecyclerView creditList(HomeActivity home) {
        // fragment() returns null when no WillMeetingFragment exists, and then this call throws.
        return fragment(home.getSupportFragmentManager(), WillMeetingFragment.class).getView().findViewById(R.id.recyclerView);
    }

    /** The provider LocationHelper asks. */
    private static String provider(LocationManager manager) {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // enabledOnly is true, so the result is null once every matching provider is off. The
        // refusal test therefore takes the provider's name while it is still on.
        return manager.getBestProvider(criteria, true);
    }

    /** The device finds itself at LATITUDE, LONGITUDE. */
    private static void fix(Activity activity, double latitude, double longitude) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The location is tagged with the provider that provider() picks, so listeners registered
        // on that provider receive it.
        Location location = new Location(provider(manager));
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current time, as a freshly found position would be.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        // Runs the location callbacks, and whatever they post, on the main looper.
        idle();
    }

    /** Draws the dialog's window into target/screens/NAME.png. */
    private static void screenshot(Dialog dialog, String name) throws Exception {
        // The decor view is drawn at its laid-out size. A window with zero width or height would
        // make createBitmap throw.
        View root = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so target/screens must already exist.
        try (OutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static WebView web(Activity browser) {
        // Gives the browser time to attach its SDK view before the view is looked up.
        idleFor(100);
        ViewGroup container = browser.findViewById(R.id.webView1);
        // Child 0 of webView1 is the SDK WebView. Its getView() gives the platform WebView that
        // Robolectric shadows.
        return (WebView) ((com.tencent.smtt.sdk.WebView) container.getChildAt(0)).getView();
    }

    private static void pick(Activity activity, int listId, int position) throws InterruptedException {
        ListView list = activity.findViewById(listId);
        // Waits for more than position items, then idles so that the rows are laid out as
        // children.
        waitFor(() -> list.getCount() > position);
        idle();
        // getChildAt counts visible children, so position has to be on screen. The item id passed
        // is the position itself.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Depth-first search that returns the first instance in manager order. It only goes into
        // the child managers of fragments that have a view, and it returns null when nothing
        // matches.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.getView() == null ? null : fragment(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so the list
        // is scrolled and laid out first.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }


}
