/*
 * Shows a single help or about entry. The intent supplies an id and a type; initData picks the
 * endpoint from the type and posts the id. The first MallNotice parsed from the response fills the
 * title, a date and a web view of its HTML content. The request carries REQUEST_TAG, and setData
 * runs from the Volley response listener.
 */
package net.elvafen.chuwei.ui.fourth.activity;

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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.MallNotice;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.util.JsonUtil;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class NewsDetailsActivity extends BaseActivity {

	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.tv_author)
	TextView tv_author;
	@Bind(R.id.tv_add_time)
	TextView tv_add_time;
	@Bind(R.id.mWebView)
	WebView mWebView;

	private String id;
	private int type;

	@Override
	public void initIntent(Intent intent) {
		id = intent.getStringExtra("id");
		// When the extra is absent this defaults to -1. NewsListActivity forwards its own type
		// value here.
		type = intent.getIntExtra("type", -1);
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
		String api = "";
		// Type 1 selects the help list endpoint and type 2 selects the about list endpoint. These
		// are the same endpoints NewsListActivity uses, but here the request also carries the id
		// parameter.
		if (type == 1) {
			api = "https://app.example/xlaz/help/list";
		} else if (type == 2) {
			api = "https://app.example/xlaz/about/list";
		}
		Map<String, String> params = new HashMap<>();
		params.put("id", id);
		ZmStringRequest request = new ZmStringRequest(api,params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (JsonUtil.filterJson(response, "详情")) {
							List<MallNotice> notices = JsonUtil.parseJsonArray(response, MallNotice.class);
							// Only the first element is shown. A null or empty parse result leaves
							// the views untouched.
							if (notices != null && notices.size() > 0) {
								setData(notices.get(0));
							}
						}
					}
				}, new VolleyErrorListener(this, "详情"));
		ZmVolley.request(request, REQUEST_TAG);
	}

	private void setData(MallNotice notice) {
		if(notice!=null){
			tv_title.setText(notice.title);
			// API.formatTime converts addtime first, and formatData then keeps only the date part.
			// For example, a value in yyyy-MM-dd HH:mm:ss form is cut to its yyyy-MM-dd part.
			tv_add_time.setText(formatData(API.formatTime(notice.addtime)));
			// MyApplication.add is prepended to the content before loading. Relative links in the
			// HTML resolve against the base URL passed here.
			mWebView.loadDataWithBaseURL("https://app.example/xlaz", MyApplication.add+notice.content, "text/html", "UTF-8", null);
		}
	}


	/**
	 * Reformats a yyyy-MM-dd HH:mm:ss string into yyyy-MM-dd. If parsing fails, the exception is
	 * printed and the input comes back unchanged.
	 */
	private String formatData(String data){
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			Date d = sdf1.parse(data);
			data = sdf2.format(d);
		}catch (Exception e){
			e.printStackTrace();
		}
		return data;
	}
}
