// Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone, written from the app's callers: only the platform name
// passed to ShareSDK.getPlatform (the stand-in has no network).
package cn.sharesdk.tencent.qzone;

public final class QZone {

    public static final String NAME = "QZone";
}
