/*
 * Removes a bound bank card after the user confirms in a hint dialog, then reports the result to
 * the attached BankCardView. onAttach keeps the typed view only when it implements BankCardView,
 * and onDetach clears it, so callbacks must check it before use. The flow is dialog confirmation,
 * a loading indicator, a Volley request carrying the user and bank ids, and then either
 * unBindCardSuccess or a toast with the server message.
 */
package net.elvafen.chuwei.presenter;

import android.content.Context;

import cn.appoa.aframework.dialog.DefaultHintDialog;
import cn.appoa.aframework.listener.ConfirmHintDialogListener;
import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.presenter.PullToRefreshVolleyPresenter;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.view.IBaseView;

import com.android.volley.Response;

import java.util.Map;

import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.BankCardView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class BankCardPresenter extends PullToRefreshVolleyPresenter {

	protected BankCardView mBankCardView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof BankCardView) {
			mBankCardView = (BankCardView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mBankCardView != null) {
			mBankCardView = null;
		}
	}

	public void unBindCard(final Context context, final String bank_id) {
		// With no attached view there is nothing to report to, so the dialog is not shown at all.
		if (this.mBankCardView == null) {
			return;
		}
		DefaultHintDialog dialog = new DefaultHintDialog(context);
		dialog.showHintDialog2("你确认要删除该支付卡吗？", new ConfirmHintDialogListener() {

			@Override
			public void clickConfirmButton() {
				mBankCardView.showLoading("正在解除银行卡...");
				Map<String, String> map = API.getParams(API.getUserId());
				map.put("user_id", API.getUserId());
				map.put("bank_id", bank_id);
				ZmStringRequest request = new ZmStringRequest(API.user1_delbank, map, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The view may have detached while the request was in flight, in which
						// case the response is dropped.
						if (mBankCardView != null) {
							mBankCardView.dismissLoading();
							if (JsonUtil.filterJson(response, "解除银行卡")) {
								mBankCardView.unBindCardSuccess(bank_id);
							} else {
								AtyUtils.showShort(context, JsonUtil.parseJsonMessage(response), false);
							}
						}
					}
				}, new VolleyErrorListener(mBankCardView, "解除银行卡", "删除失败"));
				ZmVolley.request(request);
			}
		});
	}

}
