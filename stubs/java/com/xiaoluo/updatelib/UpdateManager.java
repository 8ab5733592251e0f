/*
 * Stand-in for xiaoluo's UpdateManager (an app-update library, not served): asks the user
 * whether to update, then downloads the new package with the system DownloadManager.
 */
package com.xiaoluo.updatelib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

public class UpdateManager {
    private static UpdateManager instance;
    private Activity activity;
    private String downloadUrl;
    private String title;
    private int versionCode;

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public UpdateManager with(Activity activity) {
        this.activity = activity;
        return this;
    }

    public UpdateManager setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UpdateManager setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateManager setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    /** Shows the "new version" dialog; its positive button starts the download. */
    public void start() {
        final Activity context = activity;
        final String url = downloadUrl;
        final String name = title;
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("版本 " + versionCode + " 可以下载，是否现在更新？")
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                                .setTitle(name)
                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
                        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                    }
                })
                .show();
    }
}
