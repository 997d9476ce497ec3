/*
 * Shows one encyclopedia entry chosen by the "id" intent extra and lets a logged-in user add it to
 * favourites. initData sends two requests. One asks whether the user already favourited the entry
 * and sets isShoucang and the button's text and clickability. The other fetches the entry and
 * fills the title, the date and the HTML body in the WebView. Tapping the button sends a
 * logged-out user to login; otherwise, if the entry is not yet favourited, it posts the favourite
 * and a successful reply locks the button.
 */
package net.elvafen.chuwei.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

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
import net.elvafen.chuwei.bean.BaikeList;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 百科详情
 */
public class BaikeDetailsActivity extends BaseActivity {
    /**
     * Entry id read from the "id" extra; it is sent as baikeid in all three requests.
     */
    private String id;

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_add_time)
    TextView tv_add_time;
    @Bind(R.id.mWebView)
    WebView mWebView;

    @Override

    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("百科详情")
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }
    @Bind(R.id.tv_shoucang_btn)
    TextView tv_shoucang_btn;
    /**
     * Starts false. It is set from the isshoucang reply or after a successful favourite, and
     * shoucang sends nothing once it is true.
     */
    private boolean isShoucang = false;
    @Override
    public void initView() {
        tv_shoucang_btn.setVisibility(View.VISIBLE);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_notice_details);
    }
    @OnClick(R.id.tv_shoucang_btn)
    public void shoucang(){
        // When not logged in, the user only goes to login; isShoucang and the button are left as
        // they are.
        if (!API.isLogin()) {
            toLoginActivity();
        } else {
            //收藏逻辑
            if (!isShoucang){
                // Runs only when not yet favourited, so a click after a successful favourite sends
                // no second request.
                shoucang2();
            }
        }
    }

    /**
     * Posts baikeid, user_id and encrypt. Only a reply that passes JsonUtil.filterJson marks the
     * entry favourited; network errors go to VolleyErrorListener and leave the state unchanged.
     */
    private void shoucang2() {
        Map<String, String> params = new HashMap<>();
        params.put("baikeid",id);
        params.put("user_id", API.getUserId());
        params.put("encrypt", API.getUserENCRYPT());
        ZmStringRequest stringRequest = new ZmStringRequest("https://api.example/xlaz/baike/scBaike", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonStr) {
                if (JsonUtil.filterJson(jsonStr, "用户收藏百科")) {
                    //收藏
                    isShoucang=true;
                    tv_shoucang_btn.setText("已收藏");
                    // Disabling the button stops further clicks from reaching shoucang at all.
                    tv_shoucang_btn.setClickable(false);
                }
            }
        }, new VolleyErrorListener(this, "用户收藏百科"));
        ZmVolley.request(stringRequest, REQUEST_TAG);
    }
    /**
     * Asks the server whether this user has favourited the entry; the boolean "data" field of the
     * reply decides the button's state.
     */
    private void getUserIsFav(){
        Map<String, String> params = new HashMap<>();
        params.put("baikeid",id);
        params.put("user_id", API.getUserId());
        params.put("encrypt", API.getUserENCRYPT());
        ZmStringRequest stringRequest = new ZmStringRequest("https://api.example/xlaz/baike/isshoucang", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonStr) {
                if (JsonUtil.filterJson(jsonStr, "是否收藏百科")) {
                    try {
                        JSONObject jsonObject=new JSONObject(jsonStr);
                        // getBoolean throws JSONException when "data" is missing or not a boolean;
                        // the catch then leaves isShoucang and the button as they were.
                        isShoucang=jsonObject.getBoolean("data");
                        if (isShoucang){
                            //收藏
                            tv_shoucang_btn.setText("已收藏");
                            tv_shoucang_btn.setClickable(false);
                        }else {
                            // The not-favourited branch makes the button clickable again, undoing
                            // any earlier lock.
                            tv_shoucang_btn.setText("立即收藏");
                            tv_shoucang_btn.setClickable(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new VolleyErrorListener(this, "是否收藏百科"));
        ZmVolley.request(stringRequest, REQUEST_TAG);
    }


    @Override
    public void initData() {
        // Both requests are asynchronous, so their replies can arrive in either order; they update
        // different views.
        getUserIsFav();
        Map<String, String> params = new HashMap<>();
        params.put("baikeid", id);
        ZmStringRequest stringRequest = new ZmStringRequest("https://api.example/xlaz/baike/bkdetail", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonStr) {
                if (JsonUtil.filterJson(jsonStr, "百科详情")) {
                    // setData skips a null result, so a reply that cannot be parsed leaves the
                    // screen empty and does not crash.
                    BaikeList article = JsonUtil.parseJsonObject(jsonStr, BaikeList.class);
                    setData(article);
                }
            }
        }, new VolleyErrorListener(this, "百科详情"));
        ZmVolley.request(stringRequest, REQUEST_TAG);
    }

    private void setData(BaikeList model) {
        if (model != null) {
            tv_title.setText(model.title);
            // API.formatTime converts addtime, and formatData then cuts it to the date, so a
            // "yyyy-MM-dd HH:mm:ss" value is shown as "yyyy-MM-dd".
            tv_add_time.setText(formatData(API.formatTime(model.addtime)));
            // The body HTML gets MyApplication.add in front of it and is loaded against the base
            // URL, so relative links and images in the content resolve against it.
            mWebView.loadDataWithBaseURL("https://api.example/xlaz", MyApplication.add+model.content, "text/html", "UTF-8", null);
        }
    }

    // Reduces a "yyyy-MM-dd HH:mm:ss" time to its date part; leaves the input unchanged if it can't be parsed
    private String formatData(String s) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // parse throws for any other shape, and also for a null input; the catch then returns
            // s unchanged.
            s = new SimpleDateFormat("yyyy-MM-dd").format(format.parse(s));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
}
