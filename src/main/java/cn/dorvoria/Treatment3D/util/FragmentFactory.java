/*
 * Creates Fragment instances by reflection from a class. When the caller asks for caching, it
 * keeps one instance per class name in a static map, so later calls for that class return the same
 * object.
 */
package cn.dorvoria.Treatment3D.util;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {
    private static Map<String, Fragment> fragmentCache = new HashMap<String, Fragment>(); //注意，这里使用的是v4包中的Fragment


    /**
     *
     * @param fragmentClazz
     * @param cache
     * @return V4.Fragment
     */
    public static Fragment getFragmentInstance(Class<?> fragmentClazz, boolean cache) {
        String fragmentName = fragmentClazz.getName();
        Fragment fragment = null; //这里使用的是v4包中的Fragment
        // A cache hit returns the stored instance whatever the cache flag says. Instances created
        // with cache false are never stored, so each such call makes a new one.
        if (fragmentCache.containsKey(fragmentName)) { //以类名作为缓存的key
            //当fragment已经构造过
            fragment = fragmentCache.get(fragmentName);
        } else {
            //当fragment尚未构造过
            try {
                try {
                    // Requires an accessible no-argument constructor. If creation fails, the
                    // method returns null.
                    fragment =  (Fragment) Class.forName(fragmentName).newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (cache) { //如果允许cache的话，将其存入Map中
                fragmentCache.put(fragmentName, fragment);
            }

        }
        return fragment;

    }

}
