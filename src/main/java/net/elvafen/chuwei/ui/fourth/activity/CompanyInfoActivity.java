/*
 * Collects a company's name, licence number, licence photo and offered services, then applies to
 * become a service provider. initData installs the service list and asks the presenter for job
 * categories, which arrive through setJobData. Tapping the photo frame opens the base class's
 * upload dialog; the chosen bitmap comes back through getImageBitmap, is saved to a file and
 * posted as a multipart upload, and the server path it returns is stored in mComPhoto. Submitting
 * checks the fields in order, then posts them with the selected service ids; on success an
 * uncertified user is sent to the deposit screen before this one closes.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.widget.image.SuperImageView;

import com.hyphenate.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.adapter.ServiceSelectListAdapter;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseImageActivity;
import net.elvafen.chuwei.bean.ServiceCategoryList;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.JobPresenter;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.JobView;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/*
 * 企业入驻
 * */
public class CompanyInfoActivity extends BaseImageActivity<JobPresenter> implements JobView {
    @Bind(R.id.mScrollView)
    ScrollView mScrollView;
    @Bind(R.id.act_company_name_et)
    EditText act_company_name_et;
    @Bind(R.id.act_company_no_et)
    EditText act_company_no_et;
    @Bind(R.id.act_company_photo_iv)
    ImageView act_company_photo_iv;
    @Bind(R.id.act_company_photo_camera)
    SuperImageView act_company_photo_camera;
    @Bind(R.id.act_company_upload_tv)
    TextView act_company_upload_tv;
    @Bind(R.id.act_company_photo_fl)
    FrameLayout act_company_photo_fl;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.act_company_info_btn)
    TextView act_company_info_btn;

    private String renzheng = "0";
    private List<ServiceCategoryList> mServices = new ArrayList<>();
    /**
     * The adapter shares the mServices list, so filling that list in setJobData changes what the
     * adapter shows.
     */
    private ServiceSelectListAdapter sslAdapter = new ServiceSelectListAdapter(0, mServices);

    /**
     * Holds the server-relative path of the uploaded licence photo; empty means no photo yet,
     * which blocks submission, and the same value is sent as busimg.
     */
    private String mComPhoto = "";

    @Override
    public void initIntent(Intent intent) {
        // Replaces the default with the caller's extra, which is compared with "0" after a
        // successful submit to decide whether to open the deposit screen.
        renzheng = intent.getStringExtra("renzheng");
    }

    @Override
    public void bindButterKnife() {
        ButterKnife.bind(this);
    }

    @Override
    public void unBindButterKnife() {
        ButterKnife.unbind(this);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("企业入驻").setLineHeight(0f).setBackImage(R.drawable.back_white).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_company_info);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Since mServices itself is passed in as jobs, the clear inside setJobData empties it, so
        // this call only attaches the layout manager and the empty adapter before the presenter
        // request is made.
        setJobData(mServices);
        mPresenter.getJobDatas();
    }

    @OnClick({R.id.act_company_photo_fl, R.id.act_company_info_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_company_photo_fl:// 营业执照照片
                dialogUpload.showDialog();
                break;
            case R.id.act_company_info_btn:// 提交
                submitCompany1();
                break;
        }
    }

    private void submitCompany1() {
        // Checks run in form order and stop at the first gap, showing a prompt and scrolling the
        // form so the missing field can be seen.
        if (AtyUtils.isTextEmpty(act_company_name_et)) {
            AtyUtils.showShort(mActivity, "请输入公司或企业名称", true);
            act_company_name_et.requestFocus();
            mScrollView.scrollTo(0, act_company_name_et.getTop());
            return;
        }
        if (AtyUtils.isTextEmpty(act_company_no_et)) {
            AtyUtils.showShort(mActivity, "请输入营业执照编号", true);
            act_company_no_et.requestFocus();
            mScrollView.scrollTo(0, act_company_no_et.getTop());
            return;
        }
        if (TextUtils.isEmpty(mComPhoto)) {
            AtyUtils.showShort(mActivity, "请选择营业执照照片", true);
            act_company_photo_iv.requestFocus();
            mScrollView.scrollTo(0, act_company_photo_iv.getTop());
            return;
        }
        List<ServiceCategoryList> selData = sslAdapter.getSelData();
        // At least one checked service is required; selData holds only the services ticked in the
        // adapter.
        if (selData.size() == 0) {
            AtyUtils.showShort(mActivity, "请至少选择一个服务", false);
            return;
        }
        updateToFuwushang(selData, AtyUtils.getText(act_company_name_et), AtyUtils.getText(act_company_no_et));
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
    public void setJobData(List<ServiceCategoryList> jobs) {
        mServices.clear();
        mServices.addAll(jobs);
        // A new layout manager and the adapter are set on every call, so repeated data deliveries
        // just rebind the same adapter to the refreshed list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(sslAdapter);
        sslAdapter.notifyDataSetChanged();
    }

    @Override
    public void getImageBitmap(Bitmap bitmap) {
    }

    @Override
    public void getImageBitmap(Uri uri, String imagePath, Bitmap bitmap) {
        // A null bitmap, or a bitmap that cannot be written to a file, ends the flow with no
        // upload and no message.
        if (bitmap != null) {
            File file = bitmapToFile(bitmap);
            if (file != null) {
                uploadFilePart(file);
            }
        }
    }

    /**
     * 上传营业执照照片
     */
    private void uploadFilePart(File file) {
        // The MIME type is taken from the file itself, so the part is labelled to match the saved
        // image.
        RequestBody body = RequestBody.create(MediaType.parse(FileUtils.getMIMEType(file)), file);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), body)
                .addFormDataPart("filepath", "upload/image/resource")
                .addFormDataPart("Content-Type", "multipart/form-data")
                .addFormDataPart("user_id", API.getUserId())
                .addFormDataPart("encrypt", API.getUserENCRYPT())
                .build();
        Request request = new Request.Builder()
                .url("https://service.example/app/utils/upload")
                .post(multipartBody)
                .build();
        // The loading dialog shown here is dismissed by both the failure and the response
        // callbacks.
        showLoading("正在上传图片，请稍后...");
        new OkHttpClient.Builder()
                .build().newCall(request)
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, IOException e) {
                        // A network failure only hides the loading dialog; mComPhoto keeps its
                        // earlier value and no message is shown.
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // OkHttp runs these callbacks off the main thread, which is why the
                            // view changes below are posted with runOnUiThread.
                            String result = response.body().string();
                            if (JsonUtil.filterJson(result, "上传文件")) {
                                mComPhoto = JsonUtil.parseJsonString(result);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        act_company_photo_camera.setVisibility(View.GONE);
                                        // The image is loaded by putting the service base address
                                        // in front of the returned relative path, and the camera
                                        // overlay is hidden so the photo shows through.
                                        MyApplication.imageLoader.loadImage("https://service.example/app" + mComPhoto, act_company_photo_iv);

                                        setResult(RESULT_OK, getIntent());
                                    }
                                });
                            } else {
                                AtyUtils.showShort(mActivity, "上传失败，请重试", false);
                            }
                        } catch (Exception e) {
                            // A parsing or read error clears the stored path, so the submit check
                            // asks for the photo again.
                            mComPhoto = "";
                            e.printStackTrace();
                            dismissLoading();
                        }
                        dismissLoading();
                    }
                });
    }

    private void updateToFuwushang(List<ServiceCategoryList> services, String busname, String busnum) {
        Map<String, String> params = new HashMap<>();
        params.put("busname", busname);
        params.put("busnum", busnum);
        params.put("busimg", mComPhoto);
        params.put("user_id", API.getUserId());
        params.put("encrypt", API.getUserENCRYPT());
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the ids with commas and no trailing separator; selected ids 3, 7 and 9 give
        // "3,7,9".
        for (int i = 0; i < services.size(); i++) {
            if (i == 0) {
                stringBuilder.append(services.get(i).id);
            } else {
                stringBuilder.append(",");
                stringBuilder.append(services.get(i).id);
            }
        }
        params.put("jobIds", stringBuilder.toString());

        showLoading("申请提交中...");
        ZmVolley.request(new ZmStringRequest("https://service.example/app/user/befuwushang", params, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // An empty reply shows nothing, but the loading dialog is still dismissed below.
                if (!TextUtils.isEmpty(result)) {
                    if (JsonUtil.filterJson(result, "申请升级为服务商")) {
                        // Only a renzheng of "0" opens the deposit screen; in every successful
                        // case the toast is shown and this screen finishes.
                        if (renzheng.equals("0")) {
                            startActivity(new Intent(mActivity, BaozhengjinActivity.class));
                        }
                        AtyUtils.showShort(mActivity, "申请提交成功", false);
                        finish();
                    } else {
                        // On a rejected application the server's own message is shown and the form
                        // stays open for changes.
                        String message = JsonUtil.parseJsonMessage(result);
                        AtyUtils.showShort(mActivity, message, false);
                    }
                }
                dismissLoading();
            }
        }, new VolleyErrorListener(this, "申请升级为服务商")), getRequestTag());
    }
}
