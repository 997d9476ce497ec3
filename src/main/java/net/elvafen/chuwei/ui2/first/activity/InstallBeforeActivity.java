/*
 * Collects installation photos for one order, either before or after installation depending on the
 * "bef" extra, and submits them. A tap on the confirm button checks that a photo is present,
 * copies the picked paths into files, and starts uploadFilePart at index 0. Each upload that
 * succeeds triggers the next, and once the index reaches the end getQiandao2 posts the new status
 * and closes the screen. oid and bef from the intent choose the order, the title, the upload URL
 * and the status sent.
 */
package net.elvafen.chuwei.ui2.first.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.widget.PhotoPickerGridView;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class InstallBeforeActivity extends BaseActivity {

	private PhotoPickerGridView.PhotoPickerImageLoader imageLoader;

	/**
	 * Rebuilt from the picker on each submit; uploadFilePart reads it by index across its
	 * asynchronous callbacks.
	 */
	List<File> files = new ArrayList<File>();
	@Bind(R.id.act_photopicker_gv1)
	PhotoPickerGridView act_photopicker_gv1;
	private int oid;
	private int bef;

	@Bind(R.id.tv_install_note) TextView tv_install_note;
	private int flag;
	@Override
	public void initIntent(Intent intent) {
		// Both default to -1 when the extra is missing; bef 4 selects the before-installation
		// texts and upload URL, and any other value selects the after-installation ones.
		oid=intent.getIntExtra("oid", -1);
		bef=intent.getIntExtra("bef", -1);
	}
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
		.setTitle(bef==4?"安装前确认":"安装后确认").setLineHeight(0f)//标题栏不显示线条
		.setBackImage(R.drawable.back_white)//设置左边返回按钮
		.create();
	}

	@Override
	public void initView() {
		// A bef other than 4 or 5 leaves the note text as the layout sets it.
		if (bef==4) {
			tv_install_note.setText("安装前需上传照片");
		}else if (bef==5) {
			tv_install_note.setText("安装后需上传照片");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			if (data != null) {
				switch (requestCode) {
				// Request code 1 matches getRequestCode in the picker's image loader, so picked
				// paths from "select_result" are appended to the grid.
				case 1:{
					ArrayList<String> photoPaths = data.getStringArrayListExtra("select_result");
					act_photopicker_gv1.addPhotos(photoPaths);
				}
				break;
				default:
					break;
				}
			}
		}
	}
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_photopicker);
	}
	@OnClick(R.id.tv_ok)
	public void getQiandao(View v){
		// Submitting with no photo only shows a toast; nothing is uploaded.
		if (act_photopicker_gv1.getPhotoSize() < 1) {
			AtyUtils.showShort(this, "请至少上传一张图片", true);
		}else {
			// Cleared first so a second submit does not upload the earlier files again.
			files.clear();
			List<String> photoPaths = act_photopicker_gv1.getPhotoPaths();
			for (int i = 0; i < photoPaths.size(); i++) {
				files.add(new File(photoPaths.get(i)));
			}
			uploadFilePart(0);
		}
	}
	@Override
	public void initData() {
		// Up to nine photos in four columns, with the camera allowed and video off.
		act_photopicker_gv1.setMax(9);
		act_photopicker_gv1.setColumnWidth(4);
		act_photopicker_gv1.setCamera(true);
		act_photopicker_gv1.setVideo(false);

		imageLoader = new PhotoPickerGridView.PhotoPickerImageLoader() {

			private static final long serialVersionUID = 1L;
			@Override
			public int getRequestCode() {
				return 1;
			}
			@Override
			public void onClickAddPic() {
				AtyUtils.i("TAG", "233333333333333333333333==");
			}
			@Override
			public int getLayoutId() {
				return 0;
			}
			@Override
			public void deletePic() {

			}
			@Override
			public void loadImage(String path, ImageView imageView) {
				AtyUtils.i("TAG", "图片路径=="+path);
				// Paths that no longer exist on disk are not loaded, leaving that thumbnail unset.
				if (new File(path).exists()) {
					MyApplication.imageLoader.loadImage(path, imageView);
				}
			}
			@Override
			public boolean isUploadSelf() {
				return false;
			}


		};
		act_photopicker_gv1.setImageLoader(imageLoader);
	}
	//提交安装状态
	private void getQiandao2() {
		Map<String, String> map = new HashMap<>();
		map.put("id", String.valueOf(oid));
		map.put("user_id", API.getUserId());
		map.put("encrypt", API.getUserENCRYPT());
		map.put("status", String.valueOf(bef));

		// The toast prefix follows bef: 4 uses the sign-in label and anything else uses the
		// installation label.
		final String tag=bef==4?"签到":"安装";
		ZmStringRequest request = new ZmStringRequest("https://service.example/xlaz/Orderform/edit1", map, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// On success the screen finishes; on rejection or a network error it stays open so
				// the user can retry.
				if (JsonUtil.filterJson(response,"")) {
					AtyUtils.showShort(mActivity, tag+"成功", false);
					finish();
				}else {
					AtyUtils.showShort(mActivity, tag+"失败", false);
				}
				dismissLoading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				AtyUtils.showShort(mActivity, tag+"失败", false);
				dismissLoading();
			}
		});
		ZmVolley.request(request);
	}
	/**
	 * 依次上传图片，全部上传完成之后提交状态
	 * @param index
	 */
	private void uploadFilePart(final int index) {
		// Ends the chain: with three photos, indexes 0, 1 and 2 are uploaded in turn, and index 3
		// equals files.size(), which calls getQiandao2. An empty list would submit the status at
		// once, but getQiandao only reaches this point with at least one photo.
		if (index==files.size()) {
			getQiandao2();
			return;
		}
		showLoading("");
		File file=files.get(index);
		// The part's MIME type comes from getMIMEType, which looks only at the file name's ending.
		RequestBody fileBody= RequestBody.create(MediaType.parse(getMIMEType(file)), file);
		MultipartBody body = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addFormDataPart("Content-Type", "multipart/form-data")
				.addFormDataPart("user_id", API.getUserId())
				.addFormDataPart("encrypt", API.getUserENCRYPT())
				.addFormDataPart("order_id", String.valueOf(oid))
				.addFormDataPart("file", file.getName(), fileBody)
				.build();
		// bef 4 posts to the start-installation URL; every other value posts to the
		// finish-installation URL.
		Request request = new Request.Builder()
				.url(bef==4?"https://service.example/xlaz/user/gotoAnzhuang":"https://service.example/xlaz/user/finishAnzhuang")
				.post(body)
				.build();

		// Uploads run one at a time: only a response accepted by filterJson calls uploadFilePart
		// with the next index, so a rejected file stops the chain before the status is submitted.
		new OkHttpClient.Builder().build().newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(@NonNull Call call, IOException e) {
				dismissLoading();
			}
			@Override
			public void onResponse(Call call,okhttp3.Response response) throws IOException {
				try {
					String json = response.body().string();
					if (JsonUtil.filterJson(json,"上传文件")) {
						uploadFilePart(index+1);
					}else {
						AtyUtils.showShort(mActivity, "上传失败，请重试", false);
					}
				}catch (Exception e){
					e.printStackTrace();
					dismissLoading();
					AtyUtils.showShort(mActivity, "上传失败，请重试", false);
				}
			}
		});
	}
	private String getMIMEType(File f) {
		String type = "image/jpg";
		String name=f.getName();
		// The check is a plain suffix match in two cases: "a.PNG" gives image/png, while "a.jpeg"
		// or "a.Png" falls back to image/jpg.
		if(name.endsWith("png")||name.endsWith("PNG")){
			type = "image/png";
		}
		return type;
	}
}
