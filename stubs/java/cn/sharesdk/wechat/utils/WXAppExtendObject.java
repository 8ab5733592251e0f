/*
 * Stand-in for the Wechat handler's WXAppExtendObject (a remote share service): an app's own
 * data carried in a WeChat message.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
