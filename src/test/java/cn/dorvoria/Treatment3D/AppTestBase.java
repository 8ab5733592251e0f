/*
 * Runs each Robolectric test against a freshly started Backend, then clears the static state that
 * ARouter, xUtils, EventBus, the image loader and the app's own util classes keep, so the next
 * test's Application starts clean. Subclasses seed data through backend, sign in with loginAs,
 * open screens with launch or startedActivity, and wait with until or waitFor. The waits step the
 * paused main looper in small slices while real time passes, so replies that arrive from other
 * threads get handled between steps. The scroll helpers, failNextPage and screenshot all rely on
 * the same looper stepping.
 */
package cn.dorvoria.Treatment3D;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.dorvoria.Treatment3D.util.AppUtils;
import cn.dorvoria.Treatment3D.util.FragmentFactory;
import cn.dorvoria.Treatment3D.util.LoginPrefs;
import cn.dorvoria.Treatment3D.util.ToastUtil;
import cn.dorvoria.backend.Backend;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaoluo.updatelib.UpdateManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.Map;

/**
 * Runs the app under its real SampleApplication on a phone-sized screen and resets the library
 * singletons that Robolectric would otherwise carry from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    /** The backend stand-in, with its data as the files give it. */
    protected Backend backend;

    /**
     * Runs before each test, so every test works on the Backend that Backend.start returns then;
     * the warm-up line has to come first so it happens before the backend or the app can hand work
     * to other threads.
     */
    @Before
    public void startBackend() throws Exception {
        // The native graphics runtime looks up its JNI classes (java.nio buffers among them) on the
        // thread that first needs them; on an image loader's thread that lookup can fail and abort
        // the JVM. Needing them here first does the lookup on the test's own thread.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        backend = Backend.start();
    }

    /** Signs the user in at the backend and keeps the session as the app's login does. */
    protected void loginAs(String uid) {
        // The account must already exist at the backend under uid; its session's token and
        // authorization and the user's nickname and avatar fill the LOGIN preferences, and flag
        // true marks the user as signed in.
        JsonObject user = backend.accounts.find(uid);
        JsonObject session = backend.accounts.signIn(user);
        // commit rather than apply writes synchronously, so an activity launched on the next line
        // already reads the session.
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN", Context.MODE_PRIVATE).edit()
                .putBoolean("flag", true)
                .putString("uid", uid)
                .putString("token", session.get("token").getAsString())
                .putString("Authorization", session.get("authorization").getAsString())
                .putString("userName", user.get("nickname").getAsString())
                .putString("img", user.get("avatar").getAsString())
                .commit();
    }

    @After
    public void resetLibraries() throws Exception {
        // ARouter honours destroy only in debug mode, so debug is switched on first or the router
        // would keep this test's state.
        ARouter.openDebug();
        try {
            // getInstance throws InitException when nothing initialised ARouter during the test;
            // that case is swallowed.
            ARouter.getInstance().destroy();
        } catch (InitException notInitialised) {
            // nothing to reset
        }
        // Drops the Application that xUtils holds, so it no longer points at this test's one.
        setStatic(x.Ext.class, "app", null);
        // xUtils keeps each open database by its name: close them, or the next test reads this one's rows
        Field databases = Class.forName("org.xutils.db.DbManagerImpl").getDeclaredField("DAO_MAP");
        databases.setAccessible(true);
        // The values are copied to an array before closing, so the loop never walks the live map
        // while close may change it.
        for (Object db : ((Map<?, ?>) databases.get(null)).values().toArray()) {
            ((DbManager) db).close();
        }
        // and the disk caches of xUtils' HTTP and image loaders, which hold such a database
        Field diskCaches = Class.forName("org.xutils.cache.LruDiskCache").getDeclaredField("DISK_CACHE_MAP");
        diskCaches.setAccessible(true);
        ((Map<?, ?>) diskCaches.get(null)).clear();
        // EventBus.getDefault builds a new bus when this field is null, so subscribers registered
        // by this test's activities are not carried over.
        setStatic(EventBus.class, "defaultInstance", null);
        // the app's own singletons that keep objects of the last test's Application
        setStatic(LoginPrefs.class, "prefs", null);
        setStatic(ToastUtil.class, "shortToast", null);
        setStatic(ToastUtil.class, "centeredToast", null);
        setStatic(AppUtils.class, "context", null);
        setStatic(AppUtils.class, "dialog", null);
        setStatic(AppUtils.class, "daoConfig", null);
        // An empty map rather than null, so fragments cached for this test's activities are
        // dropped while the field still holds a map.
        setStatic(FragmentFactory.class, "fragmentCache", new HashMap<>());
        setStatic(FileProvider.class, "sCache", new HashMap<>()); // roots under the last test's storage
        setStatic(UpdateManager.class, "instance", null);
        // The isInited check keeps destroy from running on a loader this test never set up.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /**
     * getDeclaredField looks only in TYPE itself, so a field that is inherited or renamed throws
     * NoSuchFieldException and fails the teardown.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs every task that is already due on the main looper, without moving its clock.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the paused looper's clock ahead by millis and runs the delayed tasks that become due.
     */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * setup takes the activity through create, start, resume and visible; idle then runs whatever
     * those callbacks posted.
     */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper, with the backend's replies coming in, until DONE holds (20 s at most); whether it holds. */
    protected static boolean until(BooleanSupplier done) throws InterruptedException {
        // Each round moves the looper clock 100 ms but sleeps only 20 ms, so delayed posts come
        // due five times faster than the wall clock: a 1000 ms postDelayed runs after about 10
        // rounds, roughly 200 ms of real time. The 20 s limit is measured in real time.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idleFor(100);
        }
        // Checked once more after the loop, so a condition that became true during the last round
        // still counts as met.
        return done.getAsBoolean();
    }

    /** Waits until DONE holds, and fails with the last toast if it never does. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean held = until(done);
        // The message is built before the assert, with the latest toast text, or null when no
        // toast was shown.
        assertTrue("timed out; last toast " + ShadowToast.getTextOfLatestToast(), held);
    }

    /** Waits until DONE holds, and fails naming WHAT if it never does. */
    protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        assertTrue(what, until(done));
    }

    /** Runs the main looper for about this long in real time, e.g. to let images load. */
    protected static void pause(long millis) throws InterruptedException {
        // Unlike until, the clock and real time move together here, 20 ms a step.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idleFor(20);
        }
    }

    /** Scrolls to the list's last row and lets the drag come to rest there, as a user's swipe does. */
    protected static void scrollToEnd(RecyclerView view) throws Exception {
        // scrollToPosition only asks for a layout; idle runs it so the last row is bound before
        // the scroll state changes.
        view.scrollToPosition(view.getAdapter().getItemCount() - 1);
        idle();
        // setScrollState is private and does nothing when the new state equals the current one;
        // going to DRAGGING first makes the move to IDLE a real change, which is reported to the
        // list's scroll listeners.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(view, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(view, RecyclerView.SCROLL_STATE_IDLE);
        idle();
    }

    /** The same for a ListView: its last row shown, then its scroll listener told the scroll rests. */
    protected static void scrollToEnd(AbsListView list) throws Exception {
        // setSelection with idle lays the list out with its last row shown.
        list.setSelection(list.getCount() - 1);
        idle();
        // The list must already have a scroll listener; otherwise the field holds null and the
        // call below throws.
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Gives the thread KEY (type:id) COUNT comments at the backend, the newest first. */
    protected void comments(String key, int count) {
        // Rows are built from count down to 1, so the newest comes first: count 3 gives c3, c2, c1
        // with contents 评论3, 评论2, 评论1.
        JsonArray thread = new JsonArray();
        for (int i = count; i > 0; i--) {
            JsonObject c = new JsonObject();
            // Every listed key starts as an empty string, so each row carries all fields even
            // where only a few are set below.
            for (String k : new String[]{"commentid", "authorid", "author", "avatar", "content", "dateandtime", "reply", "system"}) {
                c.addProperty(k, "");
            }
            c.addProperty("commentid", "c" + i);
            c.addProperty("author", "王同学");
            c.addProperty("content", "评论" + i);
            c.add("good_by", new JsonArray());
            thread.add(c);
        }
        // The backend's comments data must already hold a comments object; add replaces any
        // earlier thread under the same key.
        backend.data("comments").getAsJsonObject("comments").add(key, thread);
    }

    /** A user's scroll, which may throw on the way. */
    protected interface Scroll {
        void run() throws Exception;
    }

    /** The next page that SCROLL asks PATH for fails with the server's error, shown as a toast; then SCROLL runs once more. */
    protected void failNextPage(String path, Scroll scroll) throws Exception {
        // Clearing the toasts first means the wait below cannot be satisfied by an error toast
        // from an earlier step.
        ShadowToast.reset();
        backend.failNext(path);
        scroll.run();
        waitFor(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        // The second run asks for the same page again, this time without an injected failure.
        scroll.run();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        // The view under id must exist and be a TextView, or this throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts, as Android would, the activity that the app last asked to start. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startedActivity() throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so each call gets the next start
        // in order, and a second call for the same start finds nothing.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        // The intent has to name its component explicitly, since the class is loaded from that
        // name.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    protected static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The window must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the test's working directory; mkdirs creates target/screens on
        // the first use.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
