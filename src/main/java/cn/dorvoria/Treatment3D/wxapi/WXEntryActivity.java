/*
 * Handles WeChat messages through ShareSDK's handler activity. Any non-null message that WeChat
 * sends brings up the app's own launch activity. A message to be shown displays its extInfo text
 * in a short toast, but only when its media object is an app-extension object.
 */
package cn.dorvoria.Treatment3D.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	@Override
    public void onGetMessageFromWXReq(WXMediaMessage message) {
        if (message != null) {
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    /**
     * 来自微信请求
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage message) {
        if (message != null && message.mediaObject != null
                && (message.mediaObject instanceof WXAppExtendObject)) {
            Toast.makeText(this, ((WXAppExtendObject) message.mediaObject).extInfo,
                    Toast.LENGTH_SHORT).show();
        }
    }

}
