// Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments, written from the app's callers: only the platform name
// passed to ShareSDK.getPlatform (the stand-in has no network).
package cn.sharesdk.wechat.moments;

public final class WechatMoments {

    public static final String NAME = "WechatMoments";
}
