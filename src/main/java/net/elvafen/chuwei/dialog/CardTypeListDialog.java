/*
 * Shows a bottom dialog with one wheel listing the user's bank cards, fetched once when the dialog
 * is built. An accepted reply fills cardList with a placeholder at index 0 followed by the parsed
 * cards, and the wheel shows each entry's bankname in that order. Turning the wheel records that
 * card's id, bankname and bankinfo. Confirm passes them to the listener and then dismisses.
 */
package net.elvafen.chuwei.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.appoa.aframework.dialog.BaseDialog;
import cn.appoa.aframework.widget.wheel.WheelView;
import cn.appoa.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.appoa.aframework.widget.wheel.listener.OnWheelChangedListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.bean.master.Bankcard;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.util.JsonUtil;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class CardTypeListDialog extends BaseDialog implements View.OnClickListener, OnWheelChangedListener {

	private TextView tv_dialog_cancel, tv_dialog_confirm;
	private WheelView mWheelView1;

	/**
	 * The wheel position equals the cardList index, and 0 is the placeholder.
	 */
	private int position1;

	private String name1;

	private String cardNum1;

	private int id1;

	private List<Bankcard> cardList = new ArrayList<>();

	public CardTypeListDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_cardlist_wheel, null);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		mWheelView1 = (WheelView) view.findViewById(R.id.mWheelView1);
		mWheelView1.addChangingListener(this);
		getDataList();
		return initMatchWrapDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_confirm:
			if (listener != null) {
				// At position 0 the listener gets id -1, the placeholder label and an empty
				// number. This also covers confirming before any turn, when id1 is still 0 and
				// name1 is null. With no break, the case then falls through to dismiss.
				if (position1 == 0) {
					id1 = -1;
					name1 = "请选择";
					cardNum1 = "";
				}
				listener.onGetCard(id1, name1, cardNum1);
			}
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.mWheelView1:
			position1 = newValue;
			id1 = cardList.get(position1).id;
			name1 = cardList.get(position1).bankname;
			cardNum1 = cardList.get(position1).bankinfo;
			break;
		}
	}

	/**
	 * The same user id is sent under both uid and user_id, along with the encrypt value from API.
	 */
	private void getDataList() {
		final Bankcard placeholder = new Bankcard();
		placeholder.id = -1;
		placeholder.bankname = "请选择";
		placeholder.bankinfo = "";

		Map<String, String> map = new HashMap<>();
		map.put("uid", API.getUserId());
		map.put("user_id", API.getUserId());
		map.put("encrypt", API.getUserENCRYPT());
		ZmStringRequest request = new ZmStringRequest("https://service.example/xlaz/bank/list1", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				if (JsonUtil.filterJson(json, "卡列表")) {
					// The list is replaced wholesale, placeholder first, so positions keep
					// matching indexes after a refresh.
					List<Bankcard> cards = JsonUtil.parseJsonArray(json, Bankcard.class);
					cardList.clear();
					cardList.add(placeholder);
					cardList.addAll(cards);
					initcardAdapter();
				}
			}
		}, new Response.ErrorListener() {
			// Failures are dropped, so cardList stays empty and this dialog sets no adapter.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		ZmVolley.request(request);
	}

	private void initcardAdapter() {
		List<String> list = new ArrayList<String>();
		if (cardList != null && cardList.size() > 0) {
			for (int i = 0; i < cardList.size(); i++) {
				list.add(cardList.get(i).bankname);
			}
		}
		initAdapter(list.toArray(new String[list.size()]), mWheelView1);
	}

	/**
	 * An adapter is always installed here, empty when there are no names, and the first item is
	 * selected.
	 */
	private void initAdapter(String[] strings, WheelView wheelView) {

		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, new String[] {});
		if (strings != null && strings.length > 0) {
			adapter = new ArrayWheelAdapter<String>(context, strings);
		}
		wheelView.setAdapter(adapter);
		wheelView.setCurrentItem(0);
	}

	/**
	 * When this is null, confirm only dismisses the dialog.
	 */
	private OnGetCardListener listener;

	public void setOnGetCardListener(OnGetCardListener listener) {
		this.listener = listener;
	}

	public interface OnGetCardListener {

		void onGetCard(int cardId, String cardName, String cardNum);
	}
}
