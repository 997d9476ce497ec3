/*
 * Shows server-supplied HTML in a WebView that is created in code rather than inflated from a
 * layout. The "type" extra, which defaults to 0, picks the title, and only type 1 sets a request
 * URL and the base parameters from API. The response is parsed into a WebContents list and only
 * its first item is used. Type 0 puts a title and date header before that item's content, and
 * other types show the content alone. The result is loaded with MyApplication.add placed in front
 * of it.
 */
package net.elvafen.chuwei.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.listener.VolleySuccessListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;

import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.WebContents;
import net.elvafen.chuwei.net.API;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

// web页面，查看详情、用户协议等
public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private int type;// 查看哪个
    private String id;
    private String title = "";

    @Override
    public void initIntent(Intent intent) {
        // id is read but not used by the code in this file.
        type = intent.getIntExtra("type", 0);
        id = intent.getStringExtra("id");
        // Types -1 and 0 both get the "details" title and 1 gets "user agreement". Any other value
        // keeps the empty title.
        switch (type) {
            case -1:
                title = "详情";
                break;
            case 0:
                title = "详情";
                break;
            case 1:
                title = "用户协议";
                break;
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_white)
                .setLineHeight(0)
                .setTitle(title)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The WebView is built with mActivity and set as the page content, so this activity has no
        // bound fields.
        webView = new WebView(mActivity);
        setContent(webView);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        String url = null;
        Map<String, String> map = null;
        // Only type 1 sets url and map. For any other type both are still null when the request is
        // built.
        switch (type) {
            case 1:
                url = "https://api.example/xlaz/getDoc.htm";
                map = API.getParams();
                break;
        }
        ZmStringRequest request = new ZmStringRequest(url, map, new VolleySuccessListener(this, title) {

            @Override
            public void onSuccessResponse(String result) {
                String info = "";
                List<WebContents> list = API.parseJson(result, WebContents.class);
                // A null or empty list leaves info as "", so only the MyApplication.add prefix is
                // loaded.
                if (list != null && list.size() > 0) {
                    WebContents contents = list.get(0);
                    // Type 0 builds a header: the title in black at size 5, then addDate in grey
                    // at size 2, a line break, and then the content.
                    if (type == 0) {
                        info = "<div><font color='#000000' size='5'>" + contents.title + "</font></div><div><br><span><font color='#aaaaaa' size='2'>"
                                + contents.addDate + "</font></span></div><br>";
                        info += contents.content;
                    } else {
                        info = contents.content;
                    }
                }
                // Relative references in the HTML resolve against the base URL. The text is loaded
                // as UTF-8 HTML with no history URL.
                webView.loadDataWithBaseURL("https://api.example/xlaz", MyApplication.add + info, "text/html", "UTF-8", null);
            }
        }, new VolleyErrorListener(this, title));
        // Sent under REQUEST_TAG, the same tag used for the other requests here.
        ZmVolley.request(request, REQUEST_TAG);
    }

}
