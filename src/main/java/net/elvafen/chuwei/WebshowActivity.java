/*
 * Shows a web page under a titled bar, using the title, page type and URL read from the launching
 * intent. initData applies the web view settings and attaches a client that shows a loading
 * indicator when a page starts and hides it when the page finishes or any error arrives. It then
 * exposes a script bridge named "android" and loads the URL. For page type "qianyue" it also waits
 * 1.5 seconds, asks the server for a signing address and loads that address into the same view.
 * Page script can use the bridge to step back in history or close the screen.
 */
package net.elvafen.chuwei;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import butterknife.Bind;

import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.ui3.util.SystemUtil;
import net.elvafen.chuwei.util.JsonUtil;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class WebshowActivity extends BaseActivity {

    @Bind(R.id.webview)
    WebView webView;

    private String title;
    private String pagetype;
    private String pageurl;

    @Override
    public void initIntent(Intent intent) {

        // These extras drive the rest of the screen: title feeds initTitlebar, pageurl feeds
        // setData and pagetype picks the extra step in initData, so initTitlebar and initData rely
        // on this having run first.
        title = intent.getStringExtra("title");
        pagetype = intent.getStringExtra("pagetype");
        pageurl = intent.getStringExtra("pageurl");
    }

    @Override
    public BaseTitlebar initTitlebar() {

        return new DefaultTitlebar.Builder(this)
                .setTitle(title)
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initContent(Bundle savedInstanceState) {

        setContent(R.layout.act_pay_web);
    }

    @Override
    public void initData() {

        // Settings are applied before any URL is loaded so that the first page already runs with
        // script, storage and cache options in place.
        init();

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {

                showLoading("");
            }

            @Override
            public void onPageFinished(WebView webView, String url) {

                dismissLoading();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

                // Each failure callback only hides the loading indicator, so a failed page leaves
                // the view as it is, with no retry or message.
                dismissLoading();
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {

                dismissLoading();
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {

                dismissLoading();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

                dismissLoading();
                // The loading indicator is hidden first; the certificate error itself is then left
                // to the base client's handling.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        });

        // Registered before setData loads the URL so the first page can already call
        // window.android methods.
        webView.addJavascriptInterface(new JavaScriptinterface(this),"android");

        setData();

        //签约页面：延时查询签约地址，有则跳转
        switch (pagetype) {

            case "qianyue":

                Handler handler = new Handler();

                // The status request runs 1500 ms after the initial load starts; if the activity
                // has finished by then, the runnable still fires.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        getQyStatus();
                    }
                }, 1500);

                break;
        }
    }

    private void init() {

        WebSettings settings = webView.getSettings();
        // Script must be on both for the pages themselves and for the "android" bridge added in
        // initData.
        settings.setJavaScriptEnabled(true);


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Picks a default zoom from the screen density: 120 dpi gives CLOSE, 160 gives MEDIUM, and
        // 213, 240 and 320 give FAR; any other density, such as 480, falls back to MEDIUM.
        int mDensity = metrics.densityDpi;
        if (mDensity == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 320) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 213) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        settings.setSupportZoom(false);// 不支持缩放
        settings.setBuiltInZoomControls(true);//是否使用内置的Zoom控制器
        settings.setDisplayZoomControls(true);



        // When online, normal cache rules apply; when offline, cached copies are used even if
        // stale, and the network is tried only when nothing is cached.
        if (SystemUtil.isNetworkAvailable(this)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        //用于对浏览器本地数据库的支持
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        //用户通过HTML 5的ApplicationCache APIs来缓存资源。
        settings.setAppCacheEnabled(true);

        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    private void getQyStatus() {

        // Runs only for a logged-in user; otherwise no request is made and the page loaded from
        // the intent stays.
        if (API.isLogin()) {

            Map<String, String> map = new HashMap<>();
            // The server identifies the user by id plus the stored encrypt value, both sent as
            // form parameters.
            map.put("userid", API.getUserId());
            map.put("encrypt", API.getUserENCRYPT());

            ZmStringRequest request = new ZmStringRequest("https://api.example/xlaz/tldo/singcontractapi", map, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    // Only a response that JsonUtil.filterJson accepts for the given label is
                    // used; the parsed string goes into a local that shadows the pageurl field, so
                    // the field keeps the intent's URL.
                    if (JsonUtil.filterJson(response, "签约地址")) {

                        String pageurl = JsonUtil.parseJsonString(response);

                        webView.loadUrl(pageurl);
                    }

                }
            }, new Response.ErrorListener() {

                // Network or server errors are ignored, leaving the current page on screen.
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });

            ZmVolley.request(request);

        }

    }

    private void setData() {

        // A null or empty URL loads nothing and leaves the web view blank.
        if (!TextUtils.isEmpty(pageurl)) {
            webView.loadUrl(pageurl);
        }

    }

    private class JavaScriptinterface  {

        Context context;

        public JavaScriptinterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void android_closepage() {

            WebshowActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Going back through the web view's own history comes first, and the screen
                    // closes only when there is no earlier page.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        mActivity.finish();
                    }
                }
            });


        }

        @JavascriptInterface
        public void android_closeCurpage() {

            WebshowActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes the screen at once, whatever history the web view holds.
                    mActivity.finish();
                }
            });

        }
    }
}
