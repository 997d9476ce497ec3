/*
 * Shows one store order's details and lets the user call the customer, copy the order number, open
 * the order timeline and pay a completed order. The order id comes from the launching intent.
 * initData gets the clipboard and calls getOrder, whose response goes into setData. setData fills
 * the views from the first item, stores the phone number and pay status, and, when a master is
 * assigned, calls getMasterInfo for the name, phone and photo. pay sends the payment request,
 * opens the returned payment URI, and then asks the user for the result, calling getOrder again so
 * the pay button reflects the server's state.
 */
package net.elvafen.chuwei.ui3.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.activity.AfActivity;
import cn.appoa.aframework.dialog.DefaultHintDialog;
import cn.appoa.aframework.listener.ConfirmHintDialogListener;
import cn.appoa.aframework.listener.DefaultHintDialogListener;
import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.wximageselector.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.anthonycr.grant.PermissionsResultAction;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.WebshowActivity;
import net.elvafen.chuwei.adapter.MasterOrderGoodAdapter;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.master.OrderGoodMasterItem;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.net.APIUtils;
import net.elvafen.chuwei.presenter.OrderPresenter;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.OrderView;
import net.elvafen.chuwei.widget.NoScrollRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * The three OrderView callbacks at the end have empty bodies; all data here comes from the direct
 * Volley requests.
 */
public class StoreOrderDetailActivity extends BaseActivity<OrderPresenter> implements OrderView {

	@Bind(R.id.iv_user_cover)
	ImageView iv_user_cover;
	@Bind(R.id.iv_order_call)
	ImageView iv_order_call;
	@Bind(R.id.tv_order_contact_name)
	TextView tv_order_contact_name;
	@Bind(R.id.tv_order_contact_address)
	TextView tv_order_contact_address;
	@Bind(R.id.ll_order_yongjin)
	LinearLayout ll_order_yongjin;
	@Bind(R.id.tv_order_yongjin)
	TextView tv_order_yongjin;

	@Bind(R.id.rv_goods)
	NoScrollRecyclerView rv_goods;

	@Bind(R.id.iv_master_cover)
	ImageView iv_master_cover;
	@Bind(R.id.tv_order_master_name)
	TextView tv_order_master_name;
	@Bind(R.id.tv_order_master_phone)
	TextView tv_order_master_phone;
	@Bind(R.id.tv_order_servicetype)
	TextView tv_order_servicetype;
	@Bind(R.id.tv_order_num)
	TextView tv_order_num;
	@Bind(R.id.tv_order_copy)
	TextView tv_order_copy;
	@Bind(R.id.tv_add_time)
	TextView tv_add_time;
	@Bind(R.id.tv_contact_phone)
	TextView tv_contact_phone;
	@Bind(R.id.ll_order_money)
	LinearLayout ll_order_money;
	@Bind(R.id.tv_order_money)
	TextView tv_order_money;
	@Bind(R.id.tv_user_remark)
	TextView tv_user_remark;

	@Bind(R.id.ll_order_status)
	LinearLayout ll_order_status;
	@Bind(R.id.tv_order_status1)
	TextView tv_order_status1;
	@Bind(R.id.tv_order_pay)
	TextView tv_order_pay;

	/**
	 * Order id from the intent, 0 if absent. It is sent as "id" by getOrder and "orderid" by pay,
	 * and it goes into the timeline page query.
	 */
	private int oid;
	private String jbname;
	/**
	 * Set by setData from the first item's phone. Until the order loads it is null, so the call
	 * button shows no dialog.
	 */
	private String userMobile;
	/**
	 * Taken from the system service in initData; the copy handler depends on it.
	 */
	private ClipboardManager clipboard;


	@Override
	public void initIntent(Intent intent) {
		oid = intent.getIntExtra("oid", 0);
		jbname = intent.getStringExtra("jbname");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		// The title bar has no divider line (height 0) and a white back arrow.
		return new DefaultTitlebar.Builder(this)
				.setTitle("订单详情")
				.setLineHeight(0)
				.setBackImage(R.drawable.back_white)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_order_details);
	}

	@Override
	public void initView() {
		// The goods list uses a vertical linear layout with a divider between rows.
		rv_goods.setLayoutManager(new LinearLayoutManager(mActivity));
		rv_goods.addItemDecoration(new ListItemDecoration(mActivity));

		tv_order_yongjin.setVisibility(View.VISIBLE);
		ll_order_status.setVisibility(View.VISIBLE);

		// The commission row starts hidden and the amount row shown; nothing later in this class
		// changes either.
		ll_order_yongjin.setVisibility(View.GONE);
		ll_order_money.setVisibility(View.VISIBLE);
		tv_order_money.setVisibility(View.VISIBLE);

		//下划线
		tv_order_status1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_order_status1.getPaint().setAntiAlias(true);

		// The pay button stays hidden until setData sees status "5".
		tv_order_pay.setVisibility(View.GONE);
	}

	@OnClick({R.id.iv_order_call, R.id.tv_order_copy, R.id.tv_order_pay, R.id.tv_order_status1})
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_order_call:
				// Permission is requested on every tap. The confirm dialog appears only when
				// permission is granted and a phone number has been loaded.
				requestPermissions(new String[]{Manifest.permission.CALL_PHONE},new PermissionsResultAction(){
					@Override
					public void onGranted() {
						if(!StringUtils.isEmptyString(userMobile)){
							new DefaultHintDialog(mActivity).showHintDialog2("取消", "拨打", "拨打电话", userMobile,
									new ConfirmHintDialogListener() {

										@Override
										public void clickConfirmButton() {
											AtyUtils.callPhone((AfActivity) mActivity, userMobile);
										}
									});
						}
					}
					@Override
					public void onDenied(String permission) {
						AtyUtils.showShort(mActivity, "请开启拨打电话权限", false);
					}
				});
				break;

			case R.id.tv_order_copy:
				// Copies only a non-empty order number, but the success toast appears either way.
				if(!StringUtils.isEmptyString(AtyUtils.getText(tv_order_num))) {
					ClipData clip = ClipData.newPlainText("xlaz", AtyUtils.getText(tv_order_num));
					clipboard.setPrimaryClip(clip);
				}
				AtyUtils.showShort(mActivity,"复制成功",true);
				break;

			case R.id.tv_order_pay:
				// mPaystatus starts as "0" and is replaced by each load. Only "1" counts as paid;
				// any other value, for example "0", starts pay().
				if(mPaystatus.equals("1")){
					AtyUtils.showShort(mActivity, "已支付", true);
				}else {
					pay();
				}
				break;

			case R.id.tv_order_status1:
				// 订单动态
				String url = "https://api.example/xlaz/h5ht/ordertimeaxis?oid="+oid+"&userid="+ API.getUserShopId() +"&encrypt=" + API.getUserENCRYPT();
				startActivity(new Intent(mActivity, WebshowActivity.class)
						.putExtra("title","订单动态")
						.putExtra("pageurl", url)
						.putExtra("pagetype","order_jindu")
				);
				break;


		}
	}

	@Override
	public void initData() {
		// The clipboard is fetched here so it exists before the user can tap copy.
		clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		getOrder();
	}

	// 订单是否支付 0未 1已
	private String mPaystatus = "0";
	/**
	 * Header fields all come from item 0, while the adapter gets the whole list. If the list is
	 * null or empty, only the user cover image changes.
	 */
	private void setData(List<OrderGoodMasterItem> orderData) {
		// The user cover always loads a fixed image, with a placeholder icon.
		MyApplication.imageLoader.loadImage("https://api.example/xlaz", iv_user_cover, R.drawable.icon_loc2);
		if(orderData!=null && orderData.size()>0){

			tv_order_contact_name.setText(orderData.get(0).uname);
			tv_order_contact_address.setText("地址：" + orderData.get(0).sheng + "，" + orderData.get(0).shi + "，"
					+ orderData.get(0).qu + "，" + orderData.get(0).address );
			rv_goods.setAdapter(new MasterOrderGoodAdapter(0,orderData));
			rv_goods.setVisibility(View.VISIBLE);

			tv_order_num.setText(orderData.get(0).orderno);
			userMobile = orderData.get(0).phone;
			tv_add_time.setText(APIUtils.formatTime(orderData.get(0).addtime));
			tv_contact_phone.setText(orderData.get(0).phone);

			tv_order_money.setText(AtyUtils.get2Point(orderData.get(0).totalmoney));
			tv_user_remark.setText(orderData.get(0).workcontent);

			// Pay status is read before the switch because case "5" uses it to style the pay
			// button.
			mPaystatus = orderData.get(0).orderpaystatus;

			// status 0/1新订单 2已接单 3已预约 4服务中 5已完成 6异常订单
			String statusText = "";
			// Both "0" and "1" map to new order. A status outside 0–6 leaves the text empty.
			switch (orderData.get(0).status){
				case "1":
				case "0":
					statusText = "新订单";
					break;
				case "2":
					statusText = "已接单";
					break;
				case "3":
					statusText = "已预约";
					break;
				case "4":
					statusText = "服务中";
					break;
				case "5":
					statusText = "已完成";
					// Only completed orders show the pay button. A paid order gets the hint color
					// and a new order the primary color, for example "1" gives 已支付 on a gray
					// background.
					tv_order_pay.setVisibility(View.VISIBLE);
					tv_order_pay.setText(mPaystatus.equals("1") ? "已支付" : "立即支付");
					tv_order_pay.setBackgroundColor(mPaystatus.equals("1") ? getResources().getColor(R.color.colorTextHint) : getResources().getColor(R.color.colorPrimary));
					break;
				case "6":
					statusText = "异常订单";
					break;
			}
			tv_order_status1.setText(statusText);

			// A jiedanuid of 0 means no master is assigned, so the second request is skipped and
			// the master views stay empty.
			if(orderData.get(0).jiedanuid != 0){// 查询接单师父信息
				getMasterInfo(orderData.get(0).jiedanuid + "");
			}
		}
	}

	// 获取订单详情
	private void getOrder() {
		// Sends the order id and tags the request with REQUEST_TAG. It is called again from the
		// payment result dialog to refresh the screen.
		AtyUtils.i("TAG","订单ID="+oid);
		Map<String, String> params = new HashMap<>();
		params.put("id", oid + "");

		ZmVolley.request(new ZmStringRequest(API.Orderform_orderbyid, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String t) {
						// filterJson decides whether the response counts as success; only then is
						// the body parsed into an item list for setData.
						if (JsonUtil.filterJson(t, "获取订单信息")) {
							List<OrderGoodMasterItem> orderData = JsonUtil.parseJsonArray(t, OrderGoodMasterItem.class);
							setData(orderData);
						}
					}
				}, new VolleyErrorListener(this, "获取订单信息")),REQUEST_TAG);

	}

	// 获取订单接单师傅信息
	private void getMasterInfo(String userid) {
		// Asks only for the three fields that the master views display.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userid);
		params.put("fields", "truename,mobile,headimg");
		params.put("encrypt", API.getUserENCRYPT());
		ZmVolley.request(new ZmStringRequest("https://api.example/xlaz/user/one2", params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String t) {
						if (JsonUtil.filterJson(t, "获取师傅信息")) {
							String data= JsonUtil.parseJsonString(t);
							if (!StringUtils.isEmptyString(data)) {
								try {
									// getString throws if any key is missing. All view updates
									// come after the three reads, so a partial response updates
									// nothing.
									JSONObject js = new JSONObject(data);
									String truename = js.getString("truename");
									String headimg  = js.getString("headimg");
									String mobile = js.getString("mobile");

									// headimg is appended to the base address as a path, with the
									// logo as placeholder.
									MyApplication.imageLoader.loadImage("https://api.example/xlaz" + headimg, iv_master_cover, R.drawable.logo_b);
									tv_order_master_name.setText(truename);
									tv_order_master_phone.setText("电话：" + mobile);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}, new VolleyErrorListener(this, "获取师傅信息")),REQUEST_TAG);
	}

	// 支付订单
	private void pay(){
		// The loading dialog is closed at the end of every response and in the error listener.
		showLoading("正在唤起支付宝...");

		Map<String, String> params = new HashMap<>();
		params.put("orderid", String.valueOf(oid));
		params.put("payid",String.valueOf(API.getUserShopId()));
		params.put("encrypt",API.getUserENCRYPT());
		// paytype "1" selects the payment channel named in the loading text.
		params.put("paytype","1");//1支付宝
		AtyUtils.i("TAG", "支付订单参数=" + "orderid=" + params.get("orderid") + ", paytype=" + params.get("paytype"));

		ZmVolley.request(new ZmStringRequest("https://api.example/xlaz/tldo/createpay", params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String t) {
						if (JsonUtil.filterJson(t, "获取支付订单")) {
							String data = JsonUtil.parseJsonString(t);
							if (!StringUtils.isEmptyString(data)) {
								// payInfo stays empty if the JSON cannot be parsed or has no
								// payInfo key, and then no payment app is opened.
								String payInfo = "";
								try {
									JSONObject object = new JSONObject(data);
									payInfo = object.getString("payInfo");
								} catch (JSONException e) {
									e.printStackTrace();
									dismissLoading();
								}
								if (!TextUtils.isEmpty(payInfo)){
									AtyUtils.i("TAG", "payUrl=" + payInfo);
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									// payInfo is appended unchanged as the qrcode query value of
									// the payment app URI.
									intent.setData(Uri.parse("alipayqr://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=" + payInfo));
									startActivity(intent);

									// 查询支付结果
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											DefaultHintDialog hintDialog = new DefaultHintDialog(mActivity);
											hintDialog.showHintDialog2("已支付", "支付遇到问题", "提示", "请选择支付结果", new DefaultHintDialogListener() {
												@Override
												public void clickConfirmButton() {
													getOrder();
												}

												@Override
												public void clickCancelButton() {
													getOrder();
												}
											});
											// Blocking back and outside taps forces a choice,
											// which makes sure the refresh runs.
											hintDialog.dialog.setCancelable(false);
											hintDialog.dialog.setCanceledOnTouchOutside(false);
										}
									}, 1200);
								}
							}
						}else {
							// When filterJson rejects the response, the server's message is shown
							// as a toast.
							String message = JsonUtil.parseJsonMessage(t);
							AtyUtils.showShort(mActivity, message, false);
						}
						dismissLoading();
					}
				}, new VolleyErrorListener(this, "获取支付订单") {
			// Keeps the base error handling and also closes the loading dialog.
			@Override
			public void onErrorResponse(VolleyError t) {
				super.onErrorResponse(t);
				dismissLoading();
			}
		}),REQUEST_TAG);
	}

	/**
	 * Left empty; this screen does not use the presenter's results.
	 */
	@Override
	public void onSuccessResponse(String info) {

	}

	@Override
	public void onFailedResponse(String info) {

	}

	@Override
	public void updateStatusSuccess(String status, String msg, String orderid) {

	}

}
