/*
 * Lets a user pick one or more service categories and submit them to apply as an installer.
 * JobPresenter, attached in onAttachView, loads the categories and returns them through
 * setJobData, which refills mServices and shows them with sslAdapter. The next button takes the
 * adapter's selection, joins the ids, and posts them along with the user id and encrypt value. On
 * success the screen closes, opening BaozhengjinActivity first when the renzheng extra is "0".
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.adapter.ServiceSelectListAdapter;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.ServiceCategoryList;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.JobPresenter;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.JobView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class PersonalInfoActivity extends BaseActivity<JobPresenter> implements JobView {


	@Bind(R.id.mRecyclerView)
	RecyclerView mRecyclerView;
	@Bind(R.id.act_personinfo_next_btn)
	TextView act_personinfo_next_btn;
	/**
	 * initIntent overwrites this default with the renzheng extra. The value is compared with "0"
	 * after a successful submit.
	 */
	private String renzheng = "0";

	private List<ServiceCategoryList> mServices = new ArrayList<>();
	/**
	 * Built over mServices, so setJobData updates the adapter's data by changing that list in
	 * place.
	 */
	private ServiceSelectListAdapter sslAdapter = new ServiceSelectListAdapter(0,mServices);

	@Override
	public void initIntent(Intent intent) {
		renzheng = intent.getStringExtra("renzheng");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("个人入驻")
				.setLineHeight(0)
				.setBackImage(R.drawable.back_white)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_personal_info);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		// Attaches the list while mServices is still empty, before the presenter's categories
		// arrive.
		setJobData(mServices);
		mPresenter.getJobDatas();
	}


	@OnClick(R.id.act_personinfo_next_btn)
	public void onClick(View v) {
		List<ServiceCategoryList> selData = sslAdapter.getSelData();
		// An empty selection only shows a prompt and sends nothing.
		if (selData.size() == 0) {
			AtyUtils.showShort(mActivity, "请至少选择一个服务", false);
		}else {
			updateToMaster(selData);
		}
	}

	private void updateToMaster(List<ServiceCategoryList> services){
		Map<String, String> params = new HashMap<>();
		params.put("user_id", API.getUserId());
		params.put("encrypt", API.getUserENCRYPT());
		// Selected service ids joined with commas
		StringBuilder sb = new StringBuilder();
		// The first id is written bare and each later one gets a comma in front. For example, ids
		// 3, 7 and 9 give "3,7,9".
		for (int i = 0; i < services.size(); i++) {
			if (i == 0) {
				sb.append(services.get(i).id);
			}else {
				sb.append(",");
				sb.append(services.get(i).id);
			}
		}
		params.put("jobIds",sb.toString());
		// dismissLoading runs at the end of the success listener, once the reply has been handled.
		showLoading("申请提交中...");
		ZmStringRequest request = new ZmStringRequest("https://app.example/xlaz/user/beshifu", params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (!TextUtils.isEmpty(response)) {
							if (JsonUtil.filterJson(response,"申请升级为安装师傅")){
								// BaozhengjinActivity opens only when renzheng is "0". Either way,
								// a success toast shows and this screen finishes.
								if (renzheng.equals("0")) {
									startActivity(new Intent(mActivity, BaozhengjinActivity.class));
								}
								AtyUtils.showShort(mActivity, "申请提交成功", false);
								finish();
							}else {
								// A reply that fails the filter shows the server's message from
								// parseJsonMessage and keeps the screen open.
								AtyUtils.showShort(mActivity, JsonUtil.parseJsonMessage(response), false);
							}
						}
						// Runs for empty and non-empty replies alike, so every successful delivery
						// clears the loading indicator started in updateToMaster.
						dismissLoading();
					}

				}, new VolleyErrorListener(this, "申请升级为安装师傅"));
		ZmVolley.request(request,getRequestTag());
	}


	@Override
	public JobPresenter initPresenter() {
		return new JobPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void setJobData(List<ServiceCategoryList> jobDatas) {
		mServices.clear();
		mServices.addAll(jobDatas);
		// The layout manager and adapter are set again on every call, while the adapter and list
		// objects stay the same.
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		mRecyclerView.setAdapter(sslAdapter);
		sslAdapter.notifyDataSetChanged();
	}
}
