/*
 * Starts SplashActivity with the launcher intent and checks that it shows one content view and has
 * not yet finished. After 1300 ms of idle time it checks that the splash is finishing and that
 * HomeActivity is the next activity started.
 */
package cn.dorvoria.Treatment3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import cn.dorvoria.Treatment3D.activity.HomeActivity;
import cn.dorvoria.Treatment3D.activity.SplashActivity;
import cn.dorvoria.Treatment3D.base.SampleApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SplashTest extends AppTestBase {

    @Test
    public void launcherShowsSplashThenLeavesForHome() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SampleApplication);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = launch(SplashActivity.class, launcher);
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        assertFalse(splash.isFinishing());

        // The two assertions above prove the hand-off has not happened yet. These 1300 ms of
        // scheduler time must be enough for it to happen.
        idleFor(1300);
        assertTrue(splash.isFinishing());
        assertTrue(startedActivity() instanceof HomeActivity);
    }
}
