/*
 * Shows a centered date picker with year, month and day wheels, each showing three items. Confirm
 * passes 0 with the picker's age, year, month and day to the callback, then falls through to
 * dismiss, while cancel only dismisses.
 */
package net.elvafen.chuwei.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.appoa.aframework.dialog.BaseDialog;
import cn.appoa.aframework.listener.OnCallbackListener;
import cn.appoa.aframework.widget.wheel.DateWheelView;

import net.elvafen.chuwei.R;

public class ChooseDateDialog extends BaseDialog {

	private DateWheelView mDateWheelView;

	public ChooseDateDialog(Context context, OnCallbackListener onCallbackListener) {
		super(context, onCallbackListener);
	}

	@Override
	public Dialog initDialog(Context context) {
		View dialog = View.inflate(context, R.layout.dialog_choose_date, null);
		dialog.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.tv_dialog_confirm).setOnClickListener(this);
        mDateWheelView = (DateWheelView) dialog.findViewById(R.id.mDateWheelView);
        mDateWheelView.yearWheelView.setVisibleItems(3);
        mDateWheelView.monthWheelView.setVisibleItems(3);
        mDateWheelView.dayWheelView.setVisibleItems(3);
        return initCenterToastDialog(dialog, context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_confirm:
			if(onCallbackListener != null){
				onCallbackListener.onCallback(0, mDateWheelView.getAge(), mDateWheelView.getYear(), mDateWheelView.getMonth(), mDateWheelView.getDay());
			}
		case R.id.tv_dialog_cancel:
			dismissDialog();
			break;
		}
	}
	
	/**
	 * This needs mDateWheelView, so it must run after initDialog has built it. Type 1 calls
	 * setToday with true and 1900, type 2 hides the day wheel, and any other type shows the picker
	 * unchanged.
	 */
	public void showChooseDateDialog(int type) {
		if (type == 1) {
			mDateWheelView.setToday(true, 1900);
		} else if (type == 2) {
			mDateWheelView.dayWheelView.setVisibility(View.GONE);
		}
		showDialog();
	}
}
