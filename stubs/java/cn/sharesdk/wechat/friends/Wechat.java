// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat, written from the app's callers: only the platform name
// passed to ShareSDK.getPlatform (the stand-in has no network).
package cn.sharesdk.wechat.friends;

public final class Wechat {

    public static final String NAME = "Wechat";
}
