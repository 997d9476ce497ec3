/*
 * Runs the real-name verification screen: the user enters a name and ID number, uploads a photo of
 * each side of an ID card, then submits through UserInfoPresenter. Each resume fetches the user's
 * info, and setUserInfo blocks the screen with a dialog while no payment phone is bound. Tapping a
 * card area sets picType and opens the upload dialog. The chosen bitmap comes back through
 * getImageBitmap and is posted by uploadFilePart, and the returned path lands in mZhengUrl or
 * mFanUrl according to picType when the response arrives. submitShiming needs both paths, and a
 * successful verification comes back through updateShimingStatus.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.appoa.aframework.dialog.DefaultHintDialog;
import cn.appoa.aframework.dialog.DefaultLoadingDialog;
import cn.appoa.aframework.listener.ConfirmHintDialogListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.wximageselector.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseImageActivity;
import net.elvafen.chuwei.bean.UserInfo;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.UserInfoPresenter;
import net.elvafen.chuwei.ui.fourth.activity.UpdateTlpayPhoneActivity;
import net.elvafen.chuwei.util.ChineseUtil;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.UserInfoView;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 用户实名认证页面
 *
 */
public class MasterShimingActivity extends BaseImageActivity<UserInfoPresenter> implements UserInfoView {

    public static final int REQUEST_CODE_REALNAME = 110;

    public static final int ADDCARD2_CODE = 123;

    @Bind(R.id.et_shiming_truename)
    EditText et_shiming_truename;
    @Bind(R.id.et_shiming_cid)
    EditText et_shiming_cid;

    @Bind(R.id.img_idcardZhen_ll)
    LinearLayout img_idcardZhen_ll;

    @Bind(R.id.img_idcardZhen_fl)
    FrameLayout img_idcardZhen_fl;
    @Bind(R.id.img_idcardZhen_iv)
    ImageView img_idcardZhen_iv;
    @Bind(R.id.sm_zheng_camera)
    ImageView sm_zheng_camera;

    @Bind(R.id.img_idcardZhen_ll2)
    LinearLayout img_idcardZhen_ll2;

    @Bind(R.id.img_idcardFan_fl)
    FrameLayout img_idcardFan_fl;
    @Bind(R.id.img_idcardFan_iv)
    ImageView img_idcardFan_iv;
    @Bind(R.id.sm_fan_camera)
    ImageView sm_fan_camera;

    /**
     * onClick sets this before the upload dialog opens. getImageBitmap and the upload response
     * callback both read it again, so the side that receives the returned path is whichever was
     * tapped last when the response arrives. While it is still -1, neither camera icon is hidden
     * and no path is stored.
     */
    private int picType = -1;//身份证照片类型：1=正面，2=反面

    @Bind(R.id.act_shiming_submit_bt)
    TextView act_shiming_submit_bt;
    /**
     * Server paths of the two uploaded images, null until an upload succeeds. They are written on
     * the network callback thread and read by submitShiming and by the image-loading runnables.
     */
    private String mZhengUrl,mFanUrl;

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
        return new DefaultTitlebar.Builder(this)
                .setTitle("实名认证")
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_shiming);
    }

    @Override
    public void initIntent(Intent intent) {
    }

    /**
     * Because the info is fetched on every resume, setUserInfo runs again after the user returns
     * from the phone-binding screen and shows its dialog again if tlmobile is still empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void initData() {
        mPresenter.getMyInfo();
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initView() {
        // Checks every character of the inserted range with ChineseUtil.isChinese. A single
        // failing character makes it return an empty string, which discards the whole insertion,
        // while null keeps the text as entered. For example, pasting three characters where only
        // the last is a Latin letter inserts nothing.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for(int i=start;i<end;i++){
                    boolean isChinese = ChineseUtil.isChinese(source.charAt(i));
                    if (!isChinese) {
                        return "";
                    }
                }
                return null;
            }
        };
        // The filters run in order, so the length filter sees only text that passed the character
        // check and then caps the name at six characters; a seven-character valid paste keeps its
        // first six.
        et_shiming_truename.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(6)});

    }

    /**
     * The two card areas differ only in the picType they set before showing dialogUpload from the
     * base class.
     */
    @OnClick({R.id.img_idcardZhen_ll, R.id.img_idcardZhen_ll2, R.id.act_shiming_submit_bt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_idcardZhen_ll:
                picType = 1;
                dialogUpload.showDialog();
                break;
            case R.id.img_idcardZhen_ll2:
                picType = 2;
                dialogUpload.showDialog();
                break;
            case R.id.act_shiming_submit_bt:
                submitShiming();
                break;
        }
    }



    /**
     * Stops at the first failure with a toast naming what is missing: name, then ID number, then
     * portrait-side photo, then emblem-side photo. The photo checks test the uploaded paths rather
     * than the displayed images, so a picture whose upload failed still counts as missing.
     */
    private void submitShiming() {
        if (AtyUtils.isTextEmpty(et_shiming_truename)) {
            AtyUtils.showShort(mActivity, "请输入姓名", true);
            return;
        }
        if (AtyUtils.isTextEmpty(et_shiming_cid)) {
            AtyUtils.showShort(mActivity, "请输入身份证号", true);
            return;
        }
        if (TextUtils.isEmpty(mZhengUrl)) {
            AtyUtils.showShort(mActivity, "请选择身份证头像面照片", true);
            return;
        }
        if (TextUtils.isEmpty(mFanUrl)) {
            AtyUtils.showShort(mActivity, "请选择身份证国徽面照片", true);
            return;
        }
        mPresenter.realName(mActivity, AtyUtils.getText(et_shiming_truename), AtyUtils.getText(et_shiming_cid),
                mZhengUrl, mFanUrl);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Sends the user ID, phone and codeType with Volley. A reply counts as sent only when its code
     * is 200 and its message equals the success text; any other reply shows the server's message.
     * A malformed JSON reply or a network error also closes the loading dialog.
     */
    public void getTlVerifyCode(String url, String phone, final String codeType) {
        showLoading("正在发送验证码，请稍后...");
        Map<String, String> params = API.getParams(API.getUserId());
        params.put("user_id", API.getUserId());
        params.put("phone", phone);
        params.put("codeType", codeType);
        ZmStringRequest request = new ZmStringRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AtyUtils.i("获取实名手机验证码", response);
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject obj = new JSONObject(response);
                        int code = obj.getInt("code");
                        String message = obj.getString("message");
                        if (code == 200 && message.equals("成功")) {
                            AtyUtils.showShort(mActivity, "验证码已发送到指定手机", true);
                        } else {
                            AtyUtils.showShort(mActivity, message, true);
                        }
                        DefaultLoadingDialog.getInstance().dismissLoading();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultLoadingDialog.getInstance().dismissLoading();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                AtyUtils.i("获取实名手机验证码", e.toString());
                AtyUtils.showShort(mActivity, "获取实名手机验证码失败，请稍后再试", true);
                DefaultLoadingDialog.getInstance().dismissLoading();
            }
        });
        ZmVolley.request(request);
    }

    @Override
    public void getImageBitmap(Bitmap bitmap) {

    }

    /**
     * A null bitmap is ignored. Otherwise the camera icon over the current side is hidden at once,
     * before the upload result is known, and bitmapToFile from the base class writes the bitmap to
     * a file. A null file skips the upload.
     */
    @Override
    public void getImageBitmap(Uri uri, String path, Bitmap bitmap) {
        if (bitmap != null) {
            if (picType == 1) {
                sm_zheng_camera.setVisibility(View.GONE);
            } else if (picType == 2) {
                sm_fan_camera.setVisibility(View.GONE);
            }
            File file = bitmapToFile(bitmap);
            if (file != null) {
                uploadFilePart(file);
            }
        }
    }

    /**
     * Posts the image as a multipart form carrying the file, a fixed storage folder, the user ID
     * and the encrypt value. A new OkHttpClient is built for each upload. enqueue runs the
     * callbacks on a background thread, which is why the view and result updates go through
     * runOnUiThread.
     */
    private void uploadFilePart(File img) {
        showLoading("正在上传图片，请稍后...");
        RequestBody fileBody = RequestBody.create(MediaType.parse(getMIMEType(img)), img);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", img.getName(), fileBody)
                .addFormDataPart("filepath", "upload/image/card")
                .addFormDataPart("Content-Type", "multipart/form-data")
                .addFormDataPart("user_id", API.getUserId())
                .addFormDataPart("encrypt", API.getUserENCRYPT())
                .build();
        Request request = new Request.Builder().url("https://upload.example/xlaz/utils/upload").post(requestBody).build();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, IOException e) {
                dismissLoading();
            }
            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                try {
                    String json = response.body().string();
                    // The path is parsed only from a response that JsonUtil.filterJson accepts.
                    // For any other response a retry toast is shown and neither path changes.
                    if (JsonUtil.filterJson(json, "上传文件")) {
                        final String url = JsonUtil.parseJsonString(json);
                        if (picType == 1) {
                            mZhengUrl = url;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The returned path is appended to the fixed base address to
                                    // load the preview. RESULT_OK with the launching intent is set
                                    // as soon as either side uploads, so the caller sees it even
                                    // if the user leaves before submitting.
                                    MyApplication.imageLoader.loadImage("https://upload.example/xlaz" + mZhengUrl, img_idcardZhen_iv);
                                    setResult(RESULT_OK, getIntent());
                                }
                            });
                        } else if (picType == 2) {
                            mFanUrl = url;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyApplication.imageLoader.loadImage("https://upload.example/xlaz" + mFanUrl, img_idcardFan_iv);
                                    setResult(RESULT_OK, getIntent());
                                }
                            });
                        }
                    } else {
                        AtyUtils.showShort(mActivity, "上传失败，请重试", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                }
                // Closes the loading dialog after every handled response, including a rejected
                // one.
                dismissLoading();
            }
        });
    }


    @Override
    public void setUserPlusSuccess() {

    }

    /**
     * When tlmobile is empty, shows a two-button dialog. Confirm opens UpdateTlpayPhoneActivity
     * and keeps this screen, and cancel finishes it. A non-empty tlmobile leaves the screen
     * unchanged.
     */
    @Override
    public void setUserInfo(UserInfo info) {
        if(StringUtils.isEmptyString(info.tlmobile)){
            DefaultHintDialog dialog = new DefaultHintDialog(mActivity);
            dialog.showHintDialog2("取消","立即绑定","提示","实名认证需要先绑定支付手机，是否立即绑定？",
                    new ConfirmHintDialogListener() {
                        @Override
                        public void clickConfirmButton() {
                            startActivity(new Intent(mActivity, UpdateTlpayPhoneActivity.class));
                        }

                        @Override
                        public void clickCancelButton() {
                            finish();
                        }
                    });
            // With outside taps and the back key disabled, the user must pick one of the two
            // buttons.
            dialog.dialog.setCanceledOnTouchOutside(false);
            dialog.dialog.setCancelable(false);
        }
    }

    /**
     * Returns the status and true name under the smresult and truename extras, replacing any
     * RESULT_OK set earlier after an upload, then closes the screen.
     */
    @Override
    public void updateShimingStatus(String userRealRz,String trueName) {
        AtyUtils.showShort(mActivity, "实名成功", false);
        Intent intent = new Intent();
        intent.putExtra("smresult", userRealRz);
        intent.putExtra("truename", trueName);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Gives image/png when the name ends in png or PNG and image/jpg for any other name. For
     * example, card.PNG gives image/png and card.jpeg gives image/jpg.
     */
    private String getMIMEType(File file) {
        String type = "image/jpg";
        String name = file.getName();
        if (name.endsWith("png") || name.endsWith("PNG")) {
            type = "image/png";
        }
        return type;
    }

}
