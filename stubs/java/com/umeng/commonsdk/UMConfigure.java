/*
 * Stand-in for the Umeng common SDK (a remote analytics service, not served by any registry).
 * Only the members the app calls; it initialises nothing and sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
