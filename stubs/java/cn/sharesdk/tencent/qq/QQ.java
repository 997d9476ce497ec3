// Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ, written from the app's callers: only the platform name
// passed to ShareSDK.getPlatform (the stand-in has no network).
package cn.sharesdk.tencent.qq;

public final class QQ {

    public static final String NAME = "QQ";
}
