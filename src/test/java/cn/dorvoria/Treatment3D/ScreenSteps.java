/*
 * Helpers for Robolectric screen tests that act as a user would. They build the home activity,
 * search the view tree under an activity's decor view for a visible TextView by its exact text,
 * tap it through the nearest ancestor that has a click listener, type into fields, and wait
 * through until() for texts, toasts and started activities. find and texts skip views that are not
 * VISIBLE, so a hidden copy of a text never matches, and texts also supplies the list that failed
 * assertions print. click and enter call idle() after they act, so posted work runs before the
 * next step.
 */
package cn.dorvoria.Treatment3D;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What a user does on the screens: find and tap what shows a text, type, wait for replies. */
public abstract class ScreenSteps extends AppTestBase {

    /**
     * Set only by home() and null until it runs, so subclasses can drive the home activity's
     * lifecycle afterwards.
     */
    protected ActivityController<HomeActivity> homeController;

    /** The home screen, its guide pages already seen. */
    protected HomeActivity home() {
        // Writing false to is_vis_lead in the LEADIMG preferences must happen before the activity
        // is built. commit() is used rather than apply() so the write is done before setup() reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("LEADIMG", Context.MODE_PRIVATE)
                .edit().putBoolean("is_vis_lead", false).commit();
        // setup() takes the activity through create, start and resume to visible, so its views
        // exist and are laid out when returned.
        homeController = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        idle();
        // Dropping it keeps next() from later returning this start instead of the one a test's tap
        // causes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // its permission request
        return homeController.get();
    }

    /** The row at POSITION of LIST, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // scroll and 100 ms of idle time come first. A row still unbound after that ends in a
        // NullPointerException.
        list.scrollToPosition(position);
        idleFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next activity the app asks to start, waiting for a reply that leads to it. */
    protected static Intent next() throws InterruptedException {
        // peek leaves the intent queued while waiting, and get then removes it. Each call of
        // next() therefore consumes one started activity, oldest first.
        assertTrue("nothing started", until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }


    /** Waits until TEXT shows on the activity's screen. */
    protected static void await(Activity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // On failure the message lists every visible text on screen, e.g. "Save not in [Home,
        // Settings]".
        assertTrue(text + " not in " + texts(root), until(() -> find(root, text) != null));
    }

    protected static void awaitToast(String text) throws InterruptedException {
        // The match is on the exact toast text, and the failure message shows the latest toast
        // text seen instead.
        assertTrue(ShadowToast.getTextOfLatestToast(), until(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Depth-first in child index order, returning the first visible match. A hidden group hides
     * its whole subtree. Buttons and EditTexts match too, as TextView subclasses, but only on
     * their full text.
     */
    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The decor view covers the whole window, including any action bar, not only the content view.
     */
    protected static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row or button under ROOT that shows TEXT. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text + " not in " + texts(root), view);
        // The matched text is often a label inside a row, so this climbs to the first ancestor
        // with a click listener. With no such ancestor the cast fails once the walk leaves the
        // view tree.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /**
     * Every view under VIEW, itself first, in pre-order. Unlike find and texts, this includes
     * hidden views.
     */
    protected static List<View> all(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Visible, non-empty TextView texts in tree order. A TextView counts as a leaf here, so an
     * EditText with text adds only that text.
     */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    /**
     * setText replaces the field's whole content. Then only an Enter key-down is dispatched, with
     * no key-up, for listeners that act on Enter, and idle() lets what they post run.
     */
    protected static void enter(EditText edit, String text) {
        edit.setText(text);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }
}
