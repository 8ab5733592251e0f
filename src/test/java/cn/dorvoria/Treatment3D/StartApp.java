/*
 * Drives the app to the screen it settles on. The first activity comes from launch(), and the
 * first queued start, if any, then replaces it through startedActivity(). Real time is then given
 * to network replies, and a first-run guide is pictured and tapped away. Every WebView with a
 * loaded page is told it finished before the last screenshot is taken.
 */
package cn.dorvoria.Treatment3D;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.dorvoria.Treatment3D.activity.SchameFilterActivity;
import cn.dorvoria.Treatment3D.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): not a test. It starts the app as the launcher does, follows the
 * screens it opens and writes a picture of the screen reached to target/screens/start.png
 * (on a first run, after tapping through the guide, whose picture is target/screens/guide.png).
 * With -Duri=... it opens that link as Android hands a deep link to the app.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // With no uri property set, the launcher path runs.
        String uri = System.getProperty("uri", "");
        Activity screen;
        if (uri.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
            screen = launch(SplashActivity.class, launcher);
            screenshot(screen, "splash");
            // Lets the splash's timed hand-off run, so the next screen has been started before the
            // check below.
            idleFor(1300);
        } else {
            // The link goes straight to SchameFilterActivity as an ACTION_VIEW intent, which skips
            // the splash.
            screen = launch(SchameFilterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
        // Only one queued start is followed. If nothing was started, the launched screen itself is
        // pictured.
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            screen = startedActivity();
        }
        // three seconds of real time, so that the backend's replies arrive
        pause(3000);
        // findViewById gives null on a screen with no guide, so such screens skip this block.
        View guide = screen.findViewById(R.id.img_lead_1);
        if (guide != null && guide.getVisibility() == View.VISIBLE) {
            // the first run's guide covers home: keep its picture, then tap through it as a user does
            screenshot(screen, "guide");
            // One click on each guide image, in this order, as a user steps through them.
            for (int id : new int[]{R.id.img_lead_1, R.id.img_lead_2, R.id.img_lead_3}) {
                screen.findViewById(id).performClick();
            }
            idleFor(100);
        }
        // Runs before the picture, so pages whose client reacts to onPageFinished are drawn in
        // that state.
        finishPageLoads(screen.getWindow().getDecorView());
        System.out.println("START: reached " + screen.getClass().getSimpleName() + ", picture "
                + screenshot(screen, "start").getAbsolutePath());
    }

    /** Robolectric's WebView never finishes a page: report each loaded page finished, as Android does. */
    private static void finishPageLoads(View view) {
        // A WebView that matches is not walked further. A WebView without a client or a loaded
        // page falls through and is walked like any ViewGroup.
        if (view instanceof WebView && shadowOf((WebView) view).getWebViewClient() != null
                && (shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null || ((WebView) view).getUrl() != null)) {
            // The URL is passed as the WebView reports it, which may be null after
            // loadDataWithBaseURL.
            shadowOf((WebView) view).getWebViewClient().onPageFinished((WebView) view, ((WebView) view).getUrl());
            idle();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                finishPageLoads(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
