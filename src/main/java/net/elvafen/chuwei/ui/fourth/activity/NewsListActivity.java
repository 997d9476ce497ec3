/*
 * Lists help or about entries, chosen by type. initIntent reads the type and picks the title.
 * initView sets up a vertical list with dividers. initData builds the adapter over mList and
 * requests the entries. Each response replaces mList's contents and refreshes the adapter. Tapping
 * a row opens NewsDetailsActivity with that entry's id and the same type.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;

import com.android.volley.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.MallNotice;
import net.elvafen.chuwei.util.JsonUtil;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class NewsListActivity extends BaseActivity {

	@Bind(R.id.act_list_rv)
	RecyclerView act_list_rv;


	//帮助中心1、关于我们2
	private int type;
	private String title;
	BaseQuickAdapter mAdapter;
	/**
	 * mAdapter holds this same list object, so setData changes it in place instead of assigning a
	 * new list.
	 */
	private List<MallNotice> mList = new ArrayList<>();



	@Override
	public void initIntent(Intent intent) {
		// A missing extra gives 0. That leaves title unset, and getDatas treats any value other
		// than 1 as the about list.
		type = intent.getIntExtra("type",0);
		switch (type){
			case 1:
				title = "帮助中心";
				break;
			case 2:
				title = "关于我们";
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
		setContent(R.layout.activity_recyclerview);
	}

	@Override
	public void initView() {
	       act_list_rv.setLayoutManager(new LinearLayoutManager(mActivity));
		   act_list_rv.addItemDecoration(new ListItemDecoration(mActivity));
	}

	@Override
	public void initData() {
		mAdapter = new BaseQuickAdapter<MallNotice, BaseViewHolder>(R.layout.item_news_list,mList) {
			@Override
			protected void convert(BaseViewHolder helper, final MallNotice item) {
				ImageView iv = helper.getView(R.id.item_news_iv);
				TextView tv = helper.getView(R.id.item_news_title);
				tv.setText(item.title);
				// The image URL is the site base address with the entry's fengpic path appended.
				MyApplication.imageLoader.loadImage("https://app.example/xlaz"+item.fengpic,iv);
				helper.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the row's id and this list's type. For type 1 or 2, the details
						// screen therefore queries the same endpoint as this list.
						startActivity(new Intent(mActivity,NewsDetailsActivity.class)
								.putExtra("id",item.id)
								.putExtra("type",type));
					}
				});
			}
		};
		// Only the request is sent here. Volley delivers its response later on the UI thread, so
		// the adapter is attached below before setData can notify it.
		getDatas();
		act_list_rv.setAdapter(mAdapter);
	}

	/**
	 * Replaces the contents rather than the reference, because the adapter was built over mList.
	 */
	private void setData(List<MallNotice> data) {
		mList.clear();
		mList.addAll(data);
		mAdapter.notifyDataSetChanged();
	}

	private void getDatas(){
		Map<String, String> params = new HashMap<>();
		params.put("status", "0");
		String api = "";
		// Type 1 loads help entries. Every other type, including the default 0, loads about
		// entries.
		if (type == 1) {
			api = "https://app.example/xlaz/help/list";
		}else {
			api = "https://app.example/xlaz/about/list";
		}
		ZmStringRequest request = new ZmStringRequest(api,params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (JsonUtil.filterJson(response, "帮助、关于列表")){
							List<MallNotice> notices = JsonUtil.parseJsonArray(response, MallNotice.class);
							setData(notices);
						}
					}
				}, new VolleyErrorListener(this, "帮助、关于列表"));
		ZmVolley.request(request, REQUEST_TAG);
	}
}
