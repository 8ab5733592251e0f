/*
 * Stand-in for ShareSDK's OnekeyShare (a remote share service, not served by any registry).
 * Only the members the app calls. show() hands the title, text and link on to the system's
 * share sheet (Intent.ACTION_SEND through Intent.createChooser) and reports to the callback
 * whether the sheet could be opened.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
    private String title, titleUrl, url, text, imageUrl, siteUrl;
    private PlatformActionListener callback;

    /** Sign-in through a platform's own app does not apply to the share sheet. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** The share sheet is always a dialog. */
    public void setDialogMode(boolean dialogMode) {
    }

    public void show(Context context) {
        String link = url != null ? url : titleUrl != null ? titleUrl : siteUrl;
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        if (link != null && !link.isEmpty()) {
            body.append(body.length() > 0 ? " " : "").append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Platform platform = new Platform("SystemShare");
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, Platform.ACTION_SHARE, e);
            }
            return;
        }
        // onComplete follows as soon as the chooser is started, before any app is picked, whereas
        // ShareSDK reports it once the platform returns the share's result. The image is never
        // shared; its URL only comes back in the result map.
        if (callback != null) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("imageUrl", imageUrl);
            callback.onComplete(platform, Platform.ACTION_SHARE, result);
        }
    }
}
