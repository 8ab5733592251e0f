/*
 * Process-wide setup. onCreate starts the X5 web kernel, stores the singleton returned by
 * getInstance, and initialises the xUtils helpers, the router and the analytics SDK. On
 * non-debuggable builds it installs itself as the crash handler of the thread running onCreate.
 * Route groups are registered before ARouter.init, so init can resolve its services from them.
 */
package cn.dorvoria.Treatment3D.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import org.xutils.x;

import java.util.Map;
import java.util.TreeMap;

public class SampleApplication extends Application implements
        Thread.UncaughtExceptionHandler {

    private static SampleApplication instance;

    public static SampleApplication getInstance() {
        return instance;
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info; any exception leaves the result false,
     * which onCreate treats as a release build.
     */
    public boolean isDebuggable() {
        boolean debuggable = false;
        try {
            ApplicationInfo info = getApplicationInfo();
            debuggable = ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception ex) {
        }
        return debuggable;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        if (!isDebuggable()) {
            // Applies only to the current thread, the one running onCreate; other threads keep
            // their default handler.
            Thread.currentThread().setUncaughtExceptionHandler(this);
        }

        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), null);
        // getInstance returns null until this assignment runs.
        instance = this;
        x.Ext.init(this);
        registerRouteGroups();
        ARouter.init(this);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");

    }


    /**
     * ARouter finds its generated route tables by scanning the APK's dex files, which a host
     * without dex files (the JVM) does not have. The groups named by the generated root classes
     * are registered here instead, before ARouter.init resolves its own services.
     */
    private void registerRouteGroups() {
        // A TreeMap keeps group names sorted, so groups are handed to the router in name order.
        Map<String, Class<? extends IRouteGroup>> groups = new TreeMap<>();
        try {
            // Both module roots are tried. A missing root class is skipped, while any other
            // failure ends registration.
            for (String module : new String[]{"arouterapi", "app"}) {
                try {
                    ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module)
                            .newInstance()).loadInto(groups);
                } catch (ClassNotFoundException noRoutes) {
                    // a module without any @Route has no root class
                }
            }
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                // Each group class is created through its no-argument constructor and registered
                // under its group name.
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
            }
        } catch (Exception e) {
            // Failures are rethrown unchecked, so startup stops instead of running with routes
            // unregistered.
            throw new IllegalStateException("route groups not registered", e);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Ends the process at once; the error is not logged or passed to any other handler here.
        android.os.Process.killProcess(android.os.Process.myPid());

    }


}
