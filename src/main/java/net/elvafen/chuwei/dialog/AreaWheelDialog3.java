/*
 * Shows a bottom dialog of three chained area wheels, with data fetched over HTTP one level at a
 * time. initDialog requests the top level. Each reply refills provices, cities or districts as a
 * placeholder at index 0 followed by the parsed entries, and initAdapter then rebuilds that wheel
 * and resets the levels below it. Turning a wheel records that entry's id and name and requests
 * the next level by its bianma. Confirm reports all three ids and names to the listener, with
 * empty strings for any level left on the placeholder.
 */
package net.elvafen.chuwei.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.appoa.aframework.dialog.BaseDialog;
import cn.appoa.aframework.utils.AtyUtils;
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
import net.elvafen.chuwei.bean.AreaList;
import net.elvafen.chuwei.util.JsonUtil;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class AreaWheelDialog3 extends BaseDialog implements View.OnClickListener, OnWheelChangedListener {

	private TextView tv_dialog_cancel, tv_dialog_confirm;
	private WheelView mWheelView1;
	private WheelView mWheelView2;
	private WheelView mWheelView3;

	/**
	 * Each list holds its placeholder at index 0, and each wheel shows names in list order. So
	 * wheel position n is list index n, and position 0 means nothing is chosen at that level.
	 */
	private int position1;
	private int position2;
	private int position3;

	/**
	 * These are the id and name of the current entry at each level. They are set on each turn and
	 * cleared when a level is rebuilt, and they are what confirm reports.
	 */
	private String id1;
	private String id2;
	private String id3;

	private String name1;
	private String name2;
	private String name3;

	private List<AreaList> provices = new ArrayList<>();
	private List<AreaList> cities = new ArrayList<>();
	private List<AreaList> districts = new ArrayList<>();

	public AreaWheelDialog3(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_area_wheel, null);
		tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		tv_dialog_confirm.setOnClickListener(this);
		mWheelView1 = (WheelView) view.findViewById(R.id.mWheelView1);
		mWheelView1.addChangingListener(this);
		mWheelView2 = (WheelView) view.findViewById(R.id.mWheelView2);
		mWheelView2.addChangingListener(this);
		mWheelView3 = (WheelView) view.findViewById(R.id.mWheelView3);
		mWheelView3.addChangingListener(this);
		// Level 1 passes no parent code, so the request goes out without a pbianma parameter.
		getDataList(1, null);
		return initMatchWrapDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This case has no break, so confirming also falls through to dismiss. A level at position
		// 0 is reported with an empty id and name rather than the placeholder's values. For
		// example, positions 5, 2 and 0 report the entries at index 5 and 2 and empty strings for
		// the third level.
		case R.id.tv_dialog_confirm:
			if (listener != null) {
				if (position1 == 0) {
					id1 = "";
					name1 = "";
				}
				if (position2 == 0) {
					id2 = "";
					name2 = "";
				}
				if (position3 == 0) {
					id3 = "";
					name3 = "";
				}
				listener.onGetAddressArea(id1, id2, id3, name1, name2, name3);
			}
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The three wheels share this one listener, and it tells them apart by view id.
		switch (wheel.getId()) {
		case R.id.mWheelView1:
			position1 = newValue;
			id1 = provices.get(position1).id;
			name1 = provices.get(position1).name;
			// The old province's cities and districts go at once (cities keeps only its
			// placeholder), so a confirm before the reply, or after a failed or rejected one,
			// reports none of them.
			cities.subList(1, cities.size()).clear();
			initCityAdapter();
			getDataList(2, provices.get(position1).bianma);
			break;
		case R.id.mWheelView2:
			position2 = newValue;
			id2 = cities.get(position2).id;
			name2 = cities.get(position2).name;
			// likewise the old city's districts
			districts.subList(1, districts.size()).clear();
			initDistrictAdapter();
			getDataList(3, cities.get(position2).bianma);
			break;
		case R.id.mWheelView3:
			position3 = newValue;
			id3 = districts.get(position3).id;
			name3 = districts.get(position3).name;
			break;
		}
	}

	/**
	 * Levels 2 and 3 pass the bianma of the entry chosen one level up. A fresh placeholder is
	 * built on each call and placed first in whichever list the reply replaces.
	 */
	private void getDataList(final int level, String pbianma) {
		final AreaList placeholder = new AreaList();
		placeholder.bianma = "-1";
		placeholder.name = "请选择";
		placeholder.pbianma = "-1";
		placeholder.id = "-1";

		Map<String, String> map = new HashMap<>();
		if (pbianma != null) {
			map.put("pbianma", pbianma);
		}
		ZmStringRequest request = new ZmStringRequest("https://service.example/xlaz/utils/area", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				// The reply is used only when filterJson accepts it; otherwise the lists and
				// wheels stay as they were.
				if (JsonUtil.filterJson(json, "地区数据")) {
					switch (level) {
					case 1:
						List<AreaList> list1 = JsonUtil.parseJsonArray(json, AreaList.class);
						provices.clear();
						provices.add(placeholder);
						provices.addAll(list1);
						initProviceAdapter();
						break;
					case 2:
						List<AreaList> list2 = JsonUtil.parseJsonArray(json, AreaList.class);
						cities.clear();
						cities.add(placeholder);
						cities.addAll(list2);
						initCityAdapter();
						break;
					case 3:
						List<AreaList> list3 = JsonUtil.parseJsonArray(json, AreaList.class);
						districts.clear();
						districts.add(placeholder);
						districts.addAll(list3);
						initDistrictAdapter();
						break;
					}
				}
			}
		}, new Response.ErrorListener() {
			// Failures are only logged under a tag naming the level, and no list is touched.
			@Override
			public void onErrorResponse(VolleyError error) {
				String logTag = "地区数据";
				switch (level) {
				case 1:
					logTag = "获取省数据";
					break;
				case 2:
					logTag = "获取市数据";
					break;
				case 3:
					logTag = "获取区/县数据";
					break;
				}
				AtyUtils.i(logTag, error.toString());
			}
		});
		ZmVolley.request(request);
	}

	/**
	 * Builds the labels from entry names in list order, which keeps wheel position and list index
	 * aligned. The three init methods differ only in their list, level and wheel.
	 */
	private void initProviceAdapter() {
		List<String> list = new ArrayList<String>();
		if (provices != null && provices.size() > 0) {
			for (int i = 0; i < provices.size(); i++) {
				list.add(provices.get(i).name);
			}
		}
		initAdapter(1, list.toArray(new String[list.size()]), mWheelView1);
	}

	private void initCityAdapter() {
		List<String> list = new ArrayList<String>();
		if (cities != null && cities.size() > 0) {
			for (int i = 0; i < cities.size(); i++) {
				list.add(cities.get(i).name);
			}
		}
		initAdapter(2, list.toArray(new String[list.size()]), mWheelView2);
	}

	private void initDistrictAdapter() {
		List<String> list = new ArrayList<String>();
		if (districts != null && districts.size() > 0) {
			for (int i = 0; i < districts.size(); i++) {
				list.add(districts.get(i).name);
			}
		}
		initAdapter(3, list.toArray(new String[list.size()]), mWheelView3);
	}

	/**
	 * Resets the given level's position, id and name. For levels 1 and 2 it also shrinks the next
	 * list to a lone placeholder, so new parents never keep stale children. If names are given, it
	 * installs them, selects index 0 and records that entry, then selects the first name
	 * containing a fixed default. Levels 1 and 2 then rebuild the next wheel, so a level 1 rebuild
	 * cascades through level 2 into level 3.
	 */
	private void initAdapter(int level, String[] strings, WheelView wheelView) {

		final AreaList placeholder = new AreaList();
		placeholder.bianma = "-1";
		placeholder.name = "请选择";
		placeholder.pbianma = "-1";
		placeholder.id = "-1";

		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, new String[] {});
		switch (level) {
		case 1:
			position1 = 0;
			name1 = "";
			id1 = "";
			cities.clear();
			cities.add(placeholder);
			break;
		case 2:
			position2 = 0;
			name2 = "";
			id2 = "";
			districts.clear();
			districts.add(placeholder);
			break;
		case 3:
			position3 = 0;
			name3 = "";
			id3 = "";
			break;
		}
		if (strings != null && strings.length > 0) {
			adapter = new ArrayWheelAdapter<String>(context, strings);

			wheelView.setAdapter(adapter);
			wheelView.setCurrentItem(0);
			switch (level) {
			case 1:
				// position1 was just reset to 0, so this reads the placeholder. Selecting the
				// default item below does not change id1 within this method.
				id1 = provices.get(position1).id;
				name1 = provices.get(position1).name;
				for (int i = 0; i < strings.length; i++) {
					String string = strings[i];
					if (string.contains("河南")) {
						wheelView.setCurrentItem(i);
						break;
					}
				}
				initCityAdapter();
				break;
			case 2:
				id2 = cities.get(position2).id;
				name2 = cities.get(position2).name;
				for (int i = 0; i < strings.length; i++) {
					String string = strings[i];
					if (string.contains("郑州市")) {
						wheelView.setCurrentItem(i);
						break;
					}
				}
				initDistrictAdapter();
				break;
			case 3:
				id3 = districts.get(position3).id;
				name3 = districts.get(position3).name;
				for (int i = 0; i < strings.length; i++) {
					String string = strings[i];
					if (string.contains("郑东新区")) {
						wheelView.setCurrentItem(i);
						break;
					}
				}
				break;
			}
		}
	}

	/**
	 * When this is null, confirm only dismisses the dialog.
	 */
	private OnGetAddressAreaListener listener;

	public void setOnAddressAreaListener(OnGetAddressAreaListener listener) {
		this.listener = listener;
	}

	public interface OnGetAddressAreaListener {

		void onGetAddressArea(String id1, String id2, String id3, String name1, String name2, String name3);
	}
}
