/*
 * Shows a bottom dialog with four share targets and forwards the content set by showShareDialog to
 * the matching ShareSdkUtils call. The four content fields start as empty strings and are
 * overwritten on each showShareDialog call, so that call must come before a target is tapped for
 * real content to be shared. The dialog passes itself as the PlatformActionListener, and its three
 * callbacks are empty, so share results are not reported.
 */
package net.elvafen.chuwei.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.appoa.aframework.dialog.BaseDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.share.ShareSdkUtils;

/**
 * 分享Dialog
 */
public class ShareDialog extends BaseDialog implements PlatformActionListener {

    // 分享内容
    private String title = "";
    private String text = "";
    private String imageUrl = "";
    private String url = "";

    public ShareDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_share, null);
        view.findViewById(R.id.tv_share_qq).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wx).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wzone).setOnClickListener(this);
        // The base class builds this as a bottom-positioned dialog.
        return initBottomInputMethodDialog(view, context);
    }

    /**
     * 显示分享Dialog
     * 
     * @param title
     *            标题
     * @param text
     *            描述
     * @param imageUrl
     *            缩略图
     * @param url
     *            地址URL
     */
    public void showShareDialog(String title, String text, String imageUrl, String url) {
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.url = url;
        showDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_share_qq:
            // 分享到QQ好友
            ShareSdkUtils.shareToQQ(title, url, text, imageUrl, null, this);
            break;
        case R.id.tv_share_qzone:
            // 分享到QQ空间
            ShareSdkUtils.shareToQzone(title, url, text, imageUrl, null, title, imageUrl, this);
            break;
        case R.id.tv_share_wx:
            // 分享到微信好友
            ShareSdkUtils.shareToWx(title, text, imageUrl, null, null, url, this);
            break;
        case R.id.tv_share_wzone:
            // 分享到微信朋友圈
            ShareSdkUtils.shareToWzone(title, imageUrl, null, null, url, this);
            break;
        }
        // Runs after every click, so the dialog closes once any target is chosen.
        dismissDialog();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }

}
