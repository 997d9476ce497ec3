/*
 * Lets the user pick up to three photos in each of two grids and submit them. Each grid's image
 * loader reports its own request code (1 or 2), and onActivityResult uses that code to add the
 * returned paths to the matching grid. Submitting needs at least one photo in the first grid.
 * Those photos are encoded to Base64 and joined with "#", and the private uploadInfo then only
 * closes the loading dialog after three seconds.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.dialog.DefaultLoadingDialog;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import java.io.File;
import java.util.ArrayList;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.widget.PhotoPickerGridView;

public class AddEvaluateActivity extends BaseActivity {
	private int status;
	private String orderId;
	private String msg_id;

	@Bind(R.id.fl_picker1)
	FrameLayout fl_picker1;

	@Bind(R.id.fl_picker2)
	FrameLayout fl_picker2;

	@Bind(R.id.act_photopicker_gv1)
	PhotoPickerGridView act_photopicker_gv1;

	@Bind(R.id.act_photopicker_gv2)
	PhotoPickerGridView act_photopicker_gv2;

	@Bind(R.id.act_evaluate_submit_bt)
	TextView act_evaluate_submit_bt;

	PhotoPickerGridView.PhotoPickerImageLoader imageLoader;
	PhotoPickerGridView.PhotoPickerImageLoader imageLoader2;



	@Override
	public void initIntent(Intent intent) {
		// status defaults to 0 when the extra is absent, and msg_id is turned into "" when it is
		// null or empty.
		status = intent.getIntExtra("status", 0);
		orderId = intent.getStringExtra("orderId");
		msg_id = intent.getStringExtra("msg_id");
		if (TextUtils.isEmpty(msg_id)) {
			msg_id = "";
		}
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("上传信息")
				.setLineHeight(0)
				.setBackImage(R.drawable.back_white)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_evaluate);
	}

	@Override
	public void initView() {

		fl_picker1.setVisibility(View.VISIBLE);
		fl_picker2.setVisibility(View.VISIBLE);

		// Storage and camera permissions are requested as soon as the view is set up, with no
		// callback passed.
		requestPermissions(new String[] {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA }, null);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			// An OK result without an intent carries no photo list, so it is ignored.
			if (data == null) {
				return;
			}
			switch (requestCode) {
				// Code 1 matches imageLoader.getRequestCode and code 2 matches imageLoader2's, so
				// each selection lands in the grid that started it.
				case 1:
					ArrayList<String> list = data.getStringArrayListExtra("select_result");
					act_photopicker_gv1.addPhotos(list);
					break;
				case 2:
					ArrayList<String> list2 = data.getStringArrayListExtra("select_result");
					act_photopicker_gv2.addPhotos(list2);
					break;
			}
		}
	}



	@OnClick(R.id.act_evaluate_submit_bt)
	public void uploadInfo(View view) {
			// Only the first grid is counted; with zero photos a toast is shown and nothing is
			// submitted.
			if (act_photopicker_gv1.getPhotoSize() < 1) {
				AtyUtils.showShort(this, "请至少上传一张图片", true);
			} else {
				showLoading("正在提交，请稍后...");

				// The encoded photos arrive in the callback as one string joined by "#", which is
				// then passed to the private overload.
				act_photopicker_gv1.getBase64Photos(mActivity, "#", new PhotoPickerGridView.GetBase64PhotosListener() {
					@Override
					public void getBase64Photos(String s) {
						uploadInfo(s);
					}
				});
			}

	}

	// 仅延时关闭加载框，不上传数据
	private void uploadInfo(final String image) {
		// The shared loading dialog opened by showLoading is dismissed 3000 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				DefaultLoadingDialog.getInstance().dismissLoading();
			}
		}, 3000);

	}

	@Override
	public void initData() {

		// Both grids allow at most three photos, offer the camera and exclude video.
		act_photopicker_gv1.setMax(3);
		act_photopicker_gv1.setCamera(true);
		act_photopicker_gv1.setVideo(false);

		act_photopicker_gv2.setMax(3);
		act_photopicker_gv2.setCamera(true);
		act_photopicker_gv2.setVideo(false);

		// Loader for the first grid; it logs each path and loads only paths that exist as local
		// files.
		imageLoader = new PhotoPickerGridView.PhotoPickerImageLoader() {
			private static final long serialVersionUID = 1L;

			@Override
			public void loadImage(String path, ImageView imageView) {
				AtyUtils.i("TAG", "安装前图片==" + path);

				if(new File(path).exists()){ // 只加载存在的本地文件
					MyApplication.imageLoader.loadImage(path, imageView);
				}

			}

			@Override
			public int getLayoutId() {
				return 0;
			}

			@Override
			public boolean isUploadSelf() {
				return false;
			}

			@Override
			public int getRequestCode() {
				// This code is what onActivityResult uses to send picked photos back to
				// act_photopicker_gv1.
				return 1;
			}

			@Override
			public void deletePic() {

			}

			@Override
			public void onClickAddPic() {

			}


		};
		imageLoader2 = new PhotoPickerGridView.PhotoPickerImageLoader() {
			private static final long serialVersionUID = 1L;

			@Override
			public void loadImage(String path, ImageView imageView) {
				AtyUtils.i("TAG", "安装后图片==" + path);
				if(new File(path).exists()){ // 只加载存在的本地文件
					MyApplication.imageLoader.loadImage(path, imageView);
				}
			}


			@Override
			public int getLayoutId() {
				return 0;
			}

			@Override
			public boolean isUploadSelf() {
				return false;
			}

			@Override
			public int getRequestCode() {
				// Code 2 sends results to act_photopicker_gv2 in onActivityResult.
				return 2;
			}

			@Override
			public void deletePic() {

			}

			@Override
			public void onClickAddPic() {

			}


		};
		// The loaders are attached after max, camera and video are set, so each grid gets its full
		// setup before any image is loaded.
		act_photopicker_gv1.setImageLoader(imageLoader);
		act_photopicker_gv2.setImageLoader(imageLoader2);



	}

}
