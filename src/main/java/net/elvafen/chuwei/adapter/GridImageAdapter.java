/*
 * Shows a grid of square images, where each item string is a drawable resource id written as a
 * decimal number. A tap goes to the callback listener when one was given; otherwise it opens a
 * full-screen image list starting at the tapped position.
 */
package net.elvafen.chuwei.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.appoa.aframework.adapter.ZmAdapter;
import cn.appoa.aframework.adapter.ZmHolder;
import cn.appoa.aframework.listener.OnCallbackListener;
import cn.appoa.wximageselector.ShowBigImageListActivity;

import java.util.ArrayList;
import java.util.List;

import net.elvafen.chuwei.R;

public class GridImageAdapter extends ZmAdapter<String> {

	@SuppressWarnings("deprecation")
	public GridImageAdapter(Context context, List<String> list) {
		this(context, list, null);
	}

	private OnCallbackListener listener;
	private ArrayList<String> images;

	public GridImageAdapter(Context context, List<String> list,
			OnCallbackListener listener) {
		super(context, list);
		try {
			// The cast works only when the caller passes an ArrayList; any other list type throws
			// ClassCastException here, which is caught, so images stays null and taps without a
			// listener do nothing.
			images = (ArrayList<String>) list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.listener = listener;
	}
	
	@Override
	public void setList(List<String> list) {
		super.setList(list);
		// Replaces the items and redraws the grid right away.
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.item_center_square_image;
	}

	@Override
	public void init(ZmHolder holder, final String t, final int position) {
		ImageView iv_image = holder.getView(R.id.iv_image);
		// A string that is not a decimal integer makes parseInt throw NumberFormatException while
		// the row is bound.
		iv_image.setImageResource(Integer.parseInt(t));
		iv_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCallback(position, t);
				} else if (images != null && images.size() > 0) {
					mContext.startActivity(new Intent(mContext,
							ShowBigImageListActivity.class).putExtra("page",
							position).putStringArrayListExtra("images", images));
				}
			}
		});
	}
}
