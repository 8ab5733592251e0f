/*
 * Stand-in for ShareSDK's Platform (a remote share service, not served by any registry): the
 * share target handed to PlatformActionListener. Here the only target is the system's share
 * sheet (Intent.ACTION_SEND).
 */
package cn.sharesdk.framework;

public class Platform {
    /** The action code ShareSDK reports for a share. */
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
