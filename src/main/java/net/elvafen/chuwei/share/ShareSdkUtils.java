/*
 * Static helpers around ShareSDK that start a third-party login, clear a platform's stored
 * authorization, and send image-and-text shares to the QQ, QZone, Wechat and WechatMoments
 * platforms. Each share method first checks that its required strings are non-empty and that at
 * least one image source is given. If either check fails it returns silently and the listener is
 * never called. Otherwise it fills a fresh ShareParams, looks the platform up by its NAME,
 * attaches the caller's listener and calls share, so the outcome is reported only through that
 * listener.
 */
package net.elvafen.chuwei.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSdkUtils {

    /**
     * Clears any still-valid authorization before requesting the user profile, so an earlier
     * session is never reused and every login asks for authorization again. The listener is
     * registered before showUser so it receives that request's callbacks. A null or empty name
     * makes this a no-op.
     */
    public static void thirdLogin(String name, PlatformActionListener listener) {
        if (!TextUtils.isEmpty(name)) {
            Platform plat = ShareSDK.getPlatform(name);
            if (plat.isAuthValid()) {
                // 移除授权状态和本地缓存，下次授权会重新授权
                plat.removeAccount(true);
            }
            plat.SSOSetting(false); // 设置false表示使用SSO授权方式
            plat.setPlatformActionListener(listener); // 授权回调监听
            plat.showUser(null); // 获取用户资料
        }
    }

    /**
     * Unlike the account removal, the cookie removal below sits outside the name check, so it runs
     * even when name is null or empty.
     */
    public static void thirdLogout(String name) {
        if (!TextUtils.isEmpty(name)) {
            Platform plat = ShareSDK.getPlatform(name);
            if (plat.isAuthValid()) {
                // 移除授权状态和本地缓存，下次授权会重新授权
                plat.removeAccount(true);
            }
        }
        ShareSDK.removeCookieOnAuthorize(true); // 移除授权Cookie
    }

    public static void shareToQQ(String title, String url, String text,
                                 String imageUrl, String imagePath,
                                 PlatformActionListener listener) {
        // The title, url and text are all required; if any is empty, nothing is shared and the
        // listener gets no callback.
        if (!TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(imagePath)) {
                ShareParams sp = new ShareParams();
                sp.setTitle(title); // 标题
                sp.setTitleUrl(url); // 标题的超链接
                sp.setText(text); // 分享文本
                // When both image sources are given, imageUrl wins and imagePath is ignored.
                if (!TextUtils.isEmpty(imageUrl)) {
                    sp.setImageUrl(imageUrl); // 网络图片的url路径
                } else if (!TextUtils.isEmpty(imagePath)) {
                    sp.setImagePath(imagePath); // 本地图片的路径
                }

                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(listener); // 分享回调监听
                qq.share(sp); // 执行图文分享
            }
        }
    }

    public static void shareToQzone(String title, String url, String text,
                                    String imageUrl, String imagePath, String site, String siteUrl,
                                    PlatformActionListener listener) {
        // QZone also needs site and siteUrl, so five strings must be non-empty here instead of
        // three.
        if (!TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(text)
                && !TextUtils.isEmpty(site)
                && !TextUtils.isEmpty(siteUrl)) {
            if (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(imagePath)) {
                ShareParams sp = new ShareParams();
                sp.setTitle(title); // 标题
                sp.setTitleUrl(url); // 标题的超链接
                sp.setText(text); // 分享文本
                if (!TextUtils.isEmpty(imageUrl)) {
                    sp.setImageUrl(imageUrl); // 网络图片的url路径
                } else if (!TextUtils.isEmpty(imagePath)) {
                    sp.setImagePath(imagePath); // 本地图片的路径
                }

                sp.setSite(site); // 分享此内容的网站名称
                sp.setSiteUrl(siteUrl); // 分享此内容的网站地址

                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(listener); // 分享回调监听
                qzone.share(sp); // 执行图文分享
            }
        }
    }

    public static void shareToWx(String title, String text, String imageUrl,
                                 String imagePath, Bitmap imageData, String url,
                                 PlatformActionListener listener) {
        // Unlike the QQ variants, this shares a web page: url becomes the click target through
        // setUrl rather than a title link.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(url)) {
            // Three image sources are accepted here; the Bitmap counts only when it is non-null.
            if (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(imagePath) || imageData != null) {
                ShareParams sp = new ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE); // 分享类型：网页
                sp.setTitle(title); // 标题
                sp.setText(text); // 分享文本
                // Priority is imageUrl, then imagePath, then imageData. For example, passing an
                // empty imageUrl, a path and a Bitmap sends only the path.
                if (!TextUtils.isEmpty(imageUrl)) {
                    sp.setImageUrl(imageUrl);
                } else if (!TextUtils.isEmpty(imagePath)) {
                    sp.setImagePath(imagePath);
                } else if (imageData != null) {
                    sp.setImageData(imageData);
                }
                sp.setUrl(url); // 分享点击后的跳转url

                Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                wx.setPlatformActionListener(listener); // 分享回调监听
                wx.share(sp); // 执行图文分享
            }
        }
    }

    public static void shareToWzone(String title, String imageUrl,
                                    String imagePath, Bitmap imageData, String url,
                                    PlatformActionListener listener) {
        // Same as shareToWx, but text is neither required nor set; only title and url are checked.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(imagePath) || imageData != null) {
                ShareParams sp = new ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE); // 分享类型：网页
                sp.setTitle(title); // 标题
                if (!TextUtils.isEmpty(imageUrl)) {
                    sp.setImageUrl(imageUrl);
                } else if (!TextUtils.isEmpty(imagePath)) {
                    sp.setImagePath(imagePath);
                } else if (imageData != null) {
                    sp.setImageData(imageData);
                }
                sp.setUrl(url); // 分享点击后的跳转url

                Platform wzone = ShareSDK.getPlatform(WechatMoments.NAME);
                wzone.setPlatformActionListener(listener); // 分享回调监听
                wzone.share(sp); // 执行图文分享
            }
        }
    }
}
