/*
 * Gives the external storage root path and empties folders by deleting their contents recursively.
 */
package cn.dorvoria.Treatment3D.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件帮助类
 */
public class FileUtils {

    /** The root of external storage, under which the app keeps its photos and downloads. */
    public static String getStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Deletes what the given folders hold; the folders themselves stay. */
    public static void clearCache(Context context, String[] dirs) {
        for (String dir : dirs) {
            if (dir != null) {
                File[] files = new File(dir).listFiles();
                if (files != null) {
                    for (File file : files) {
                        delete(file);
                    }
                }
            }
        }
    }

    /**
     * Depth-first: children go before their folder, because File.delete fails on a non-empty
     * folder. Failed deletions are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
