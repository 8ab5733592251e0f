/*
 * Stand-in for ShareSDK's Wechat handler activity (a remote share service, not served by any
 * registry): the screen WeChat opens to hand a message back to the app. No WeChat exists here,
 * so nothing delivers a message; when opened the screen closes at once.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** A message WeChat asks the app to take. */
    public void onGetMessageFromWXReq(WXMediaMessage message) {
    }

    /** A message WeChat asks the app to show. */
    public void onShowMessageFromWXReq(WXMediaMessage message) {
    }
}
