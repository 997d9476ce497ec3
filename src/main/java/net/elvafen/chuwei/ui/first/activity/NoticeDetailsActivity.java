/*
 * Shows one notice fetched from the server by the id passed in the starting intent. initIntent
 * stores the id, and initData sends it as the only request parameter. The response listener parses
 * the JSON into a MallNotice and hands it to setData, which fills the title, a date-only form of
 * addtime and the HTML body. Errors go to a VolleyErrorListener with the same label as the filter
 * call, and the request is tagged with REQUEST_TAG.
 */
package net.elvafen.chuwei.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;

import com.android.volley.Response;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.MallNotice;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.util.JsonUtil;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class NoticeDetailsActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_author)
    TextView tv_author;
    @Bind(R.id.tv_add_time)
    TextView tv_add_time;
    @Bind(R.id.mWebView)
    WebView mWebView;
    private String id;

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("详情")
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_notice_details);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        // If the intent carried no id extra, id is null and the map holds a null value for this
        // key.
        map.put("id", id);
        ZmStringRequest request = new ZmStringRequest("https://service.example/xlaz/gonggao/one", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // Parsing happens only when filterJson accepts the response; otherwise the views
                // keep their layout contents.
                if (JsonUtil.filterJson(result, "公告详情")) {
                    MallNotice notice = JsonUtil.parseJsonObject(result, MallNotice.class);
                    setData(notice);
                }
            }
        }, new VolleyErrorListener(this, "公告详情"));
        ZmVolley.request(request,REQUEST_TAG);
    }

    private void setData(MallNotice notice) {
        // A null parse result leaves the screen unchanged.
        if (notice!=null){
            tv_title.setText(notice.title);
            tv_add_time.setText(formatData(API.formatTime(notice.addtime)));
            // The base URL lets relative paths in the notice HTML resolve against the server. The
            // MyApplication.add string is prepended to the body before loading.
            mWebView.loadDataWithBaseURL("https://service.example/xlaz",MyApplication.add+notice.content, "text/html", "UTF-8", null);
        }
    }

    /**
     * Parses a timestamp of the form year-month-day hours:minutes:seconds and reformats it as
     * year-month-day only. parse reads from the start of the string and ignores anything after the
     * seconds. On any exception, including unparsable or null input, the argument is returned
     * unchanged, so the view shows whatever API.formatTime produced.
     */
    private String formatData(String target){
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            target = sdf2.format(sdf1.parse(target));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  target;
    }
}
