/*
 * Creates a fragment that stores a status integer in its arguments and reads it back with -1 as
 * the default. It inflates the fragment_fifth layout and does no view setup or data loading.
 */
package net.elvafen.chuwei.ui.first.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseFragment;

public class MasterInfoFragment extends BaseFragment{
	/**
	 * 状态
	 */
	private int status;

	public static MasterInfoFragment newInstance(int status) {
		MasterInfoFragment fragment = new MasterInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("status", status);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initArguments(Bundle bundle) {
		status = bundle.getInt("status", -1);
	}

	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// With a null parent, the layout params of the layout's root are not resolved against
		// container.
		return inflater.inflate(R.layout.fragment_fifth, null);
	}

	@Override
	public void initView(View view) {

	}

	@Override
	public void initData() {

	}
}
