package cn.dorvoria.Treatment3D;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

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
        String uri = System.getProperty("uri", "");
        Activity screen;
        if (uri.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
            screen = launch(SplashActivity.class, launcher);
            screenshot(screen, "splash");
            idleFor(1300);
        } else {
            screen = launch(SchameFilterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            screen = startedActivity();
        }
        idleFor(3000);
        View guide = screen.findViewById(R.id.img_lead_1);
        if (guide != null && guide.getVisibility() == View.VISIBLE) {
            // the first run's guide covers home: keep its picture, then tap through it as a user does
            screenshot(screen, "guide");
            for (int id : new int[]{R.id.img_lead_1, R.id.img_lead_2, R.id.img_lead_3}) {
                screen.findViewById(id).performClick();
            }
            idleFor(100);
        }
        System.out.println("START: reached " + screen.getClass().getSimpleName() + ", picture "
                + screenshot(screen, "start").getAbsolutePath());
    }
}
