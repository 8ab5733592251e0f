/*
 * Stand-in for the Wechat handler's WXMediaMessage (a remote share service): a message from
 * WeChat and the object it carries.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
