/*
 * Reads and clears login data kept in the private "LOGIN" SharedPreferences file. Each method
 * loads that file lazily from the application instance into one static field shared by all
 * methods, so any of them may be called first.
 */
package cn.dorvoria.Treatment3D.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dorvoria.Treatment3D.base.SampleApplication;

/**
 * 判断是否已登录
 * 
 */
public class LoginPrefs {

    private static SharedPreferences prefs;
    private static String key = "CHANGEME";

    public static String getKey() {
        return key;
    }

    /**
     * 是否已经登录
     * 
     * @return 是否已经登录
     */
    public static boolean isLoggedIn() {
        if (prefs == null)
            prefs = SampleApplication.getInstance().getSharedPreferences("LOGIN",
                    Context.MODE_PRIVATE);

        // Missing keys give false or an empty string, so a fresh install reads as logged out.
        return prefs.getBoolean("flag", false);
    }

    /**
     * 用户id
     */
    public static String getUid() {
        if (prefs == null)
            prefs = SampleApplication.getInstance().getSharedPreferences("LOGIN",
                    Context.MODE_PRIVATE);

        return prefs.getString("uid", "");
    }

    /**
     * 清除登陆相关参数
     * 
     */
    public static void clearLogin() {
        if (prefs == null)
            prefs = SampleApplication.getInstance().getSharedPreferences("LOGIN",
                    Context.MODE_PRIVATE);

        // clear removes every key in the "LOGIN" file, and commit writes the change before
        // returning, so later reads see the logged-out state.
        prefs.edit().clear().commit();
    }

    /**
     * 用户token
     */
    public static String getToken() {
        if (prefs == null)
            prefs = SampleApplication.getInstance().getSharedPreferences("LOGIN",
                    Context.MODE_PRIVATE);
        
        return prefs.getString("token", "");
        
    }
    
    public static String getAuthorization() {
        if (prefs == null)
            prefs = SampleApplication.getInstance().getSharedPreferences("LOGIN",
                    Context.MODE_PRIVATE);
        return prefs.getString("Authorization", "");
    }

}
