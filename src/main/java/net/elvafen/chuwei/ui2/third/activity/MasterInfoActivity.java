/*
 * Shows and edits the user's profile: avatar, nickname, phone number and shiming status, all from
 * a UserInfo handed to setUserInfo. initData first resets the screen with setUserInfo(null), then
 * asks the presenter for data through getMyInfo. Choosing an image reaches getImageBitmap(Uri,
 * ...), which starts a 1:1 crop. onActivityResult then uploads the cropped file as multipart with
 * OkHttp; on success it updates user.headimg and posts user on the bus. Saving sends the nickname
 * through Volley, posts user on the bus and finishes with RESULT_OK.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseImageActivity;
import net.elvafen.chuwei.bean.UserInfo;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.UserInfoPresenter;
import net.elvafen.chuwei.ui.fourth.activity.ShimingActivity;
import net.elvafen.chuwei.ui.fourth.activity.ShimingRestultActivity;
import net.elvafen.chuwei.ui.fourth.activity.UnbindTlpayPhoneActivity;
import net.elvafen.chuwei.ui.fourth.activity.UpdateTlpayPhoneActivity;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.util.UriUtil;
import net.elvafen.chuwei.view.UserInfoView;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 用户个人资料
 */

public class MasterInfoActivity extends BaseImageActivity<UserInfoPresenter> implements UserInfoView {

    /**
     * Phone number currently behind the phone label. It comes from user.mobile on load and from
     * the "newphone" extra after request 101.
     */
    private String tLmobile;
    private UserInfo user;
    /**
     * Server-relative avatar path, prefixed with the server base before loading. A successful
     * upload replaces it with the response's data field.
     */
    private String mUploadUrl = "";
    private static final int REQUEST_CODE_BESHOP = 12;
    private static final int REQUEST_CODE_BZJ = 13;
    private static final int REQUEST_CODE_PLUS = 14;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("个人信息").setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .setBackListener(new BaseTitlebar.OnClickBackListener() {
                    @Override
                    public void onClickBack(View view) {
                        finish();
                    }
                }).create();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_master_info);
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
    public void initData() {
        // Passing null only resets the avatar to the default image and leaves the text fields as
        // they were until new data arrives.
        setUserInfo(null);
        mPresenter.getMyInfo();
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        user = userInfo;
        // The default image is set first, so it shows when there is no user or no headimg and acts
        // as the placeholder while loadImage runs.
        iv_user_avatar.setImageResource(R.drawable.icon_shifu_def);
        if (user != null) {
            mUploadUrl = user.headimg;
            if (!TextUtils.isEmpty(user.headimg)) {
                MyApplication.imageLoader.loadImage("https://server.example/xlaz" + user.headimg, iv_user_avatar, R.drawable.icon_shifu_def);
            }
            et_user_nick.setText(user.nickname);
            // A null mobile shows an empty label. Otherwise the label shows AtyUtils.formatMobile
            // of the number while tLmobile keeps the raw value.
            if (user.mobile == null) {
                tLmobile = "";
                tv_user_phone.setText("");
            } else {
                tLmobile = user.mobile;
                tv_user_phone.setText(AtyUtils.formatMobile(tLmobile));
            }
            // Only the value "1" shows 已认证; any other value empties the label.
            if (user.shiming.equals("1")) {
                tv_user_shiming.setText("已认证");
            } else {
                tv_user_shiming.setText("");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop screen answers under CropImage's request code. A missing result or URI leaves
        // file null, and the method returns without uploading.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {//上传头像
            CropImage.ActivityResult activityResult = CropImage.getActivityResult(data);
            File file = null;
            if (activityResult != null && activityResult.getUri() != null) {
                Uri resultUri = activityResult.getUri();
                String path = UriUtil.getPathFromUri(mActivity, resultUri);
                file = new File(path);
            }
            if (file == null) {
                return;
            }
            // The MIME type is decided from the file name's ending alone, through getMIMEType.
            RequestBody fileBody = RequestBody.create(MediaType.parse(getMIMEType(file)), file);
            // The form carries the file, a fixed server folder path, user_id and encrypt.
            // Content-Type is sent as an ordinary form field, not as a header.
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), fileBody)
                    .addFormDataPart("filepath", "upload/image/installMasterPhoto")
                    .addFormDataPart("Content-Type", "multipart/form-data")
                    .addFormDataPart("user_id", API.getUserId())
                    .addFormDataPart("encrypt", API.getUserENCRYPT())
                    .build();
            Request request = new Request.Builder()
                    .url("https://server.example/xlaz/user/headimg")
                    .post(requestBody)
                    .build();
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .build();
            Call call = okHttpClient.newCall(request);
            // OkHttp runs these callbacks off the main thread, which is why the view updates below
            // go through runOnUiThread.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(@NonNull Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String json = response.body().string();
                    AtyUtils.i("TAG", "上传头像=" + json);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(json);
                        String code = jsonObject.getString("code");
                        // The upload counts as done only when code is "success"; the data string
                        // then becomes the new avatar path, and user.headimg follows it when a
                        // user is loaded.
                        if (code.equals("success")) {
                            mUploadUrl = jsonObject.getString("data");
                            if (user != null) user.headimg = mUploadUrl;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Loads the new avatar, posts the updated user on the bus and
                                    // sets RESULT_OK without finishing, so a caller waiting for a
                                    // result sees it once this screen closes.
                                    MyApplication.imageLoader.loadImage("https://server.example/xlaz" + mUploadUrl, iv_user_avatar);
                                    if (user != null) BusProvider.getInstance().post(user);
                                    setResult(RESULT_OK, getIntent());
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        // A returned intent under REQUEST_CODE_PLUS reloads the whole profile through initData.
        if (requestCode == REQUEST_CODE_PLUS && data != null) {
            initData();
        }
        // 101 is the code used to open UpdateTlpayPhoneActivity. A non-empty "newphone" replaces
        // the shown number as is, without formatMobile.
        if (requestCode == 101 && data != null) {
            tLmobile = data.getStringExtra("newphone");
            if (!tLmobile.equals("")) {
                tv_user_phone.setText(tLmobile);
            }
        }
        // 102 follows UnbindTlpayPhoneActivity. A non-empty "oldphone" empties the phone label,
        // while tLmobile keeps its previous value.
        if (requestCode == 102 && data != null) {
            if (!(data.getStringExtra("oldphone").equals(""))) {
                tv_user_phone.setText("");
            }
        }
    }

    @Override
    public void getImageBitmap(Bitmap bitmap) {

    }

    @Override
    public void getImageBitmap(Uri resultUri, String fName, Bitmap bitmap) {
        // Every picked image goes through a 1:1 crop, and the result comes back to
        // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(resultUri)
                .setAspectRatio(1, 1)
                .start(this);
    }

    private static final int REQUESTCODE = 11;

    @Bind(R.id.iv_user_avatar)
    ImageView iv_user_avatar;//头像
    @Bind(R.id.et_user_nick)
    TextView et_user_nick;
    @Bind(R.id.tv_user_shiming)
    TextView tv_user_shiming;
    @Bind(R.id.tv_user_phone)
    TextView tv_user_phone;
    @Bind(R.id.tv_user_adress)
    TextView tv_user_adress;
    @Bind(R.id.tv_ok)
    TextView tv_ok;

    @Override
    public void bindButterKnife() {
        // ButterKnife.bind uses MasterInfoActivity$$ViewBinder to fill the @Bind fields and attach
        // the click listeners; unBindButterKnife clears the fields again.
        ButterKnife.bind(this);
    }

    @Override
    public void unBindButterKnife() {
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.tv_ok, R.id.tv_user_adress, R.id.tv_user_shiming, R.id.tv_user_phone, R.id.iv_user_avatar,
            R.id.ll_user_avatar
    })
    public void onClick(View view) {
        // One handler serves every bound view, chosen by view id.
        switch (view.getId()) {
            case R.id.tv_ok:
                updateUserInfo();
                break;
            case R.id.iv_user_avatar:
            case R.id.ll_user_avatar:
                // Tapping the avatar image or its container opens dialogUpload.
                dialogUpload.showDialog();
                break;
            case R.id.tv_user_adress:
                startActivity(new Intent(mActivity, UpdateAdressActivity.class));
                break;
            case R.id.tv_user_shiming: //实名认证
                // The shiming and phone actions do nothing until setUserInfo has received a
                // non-null user.
                if (user == null) return;
                // A shiming value of "0" opens ShimingActivity for a result; any other value opens
                // ShimingRestultActivity.
                if (user.shiming.equals("0")) {
                    startActivityForResult(new Intent(mActivity, ShimingActivity.class), ShimingActivity.REQUEST_CODE_REALNAME);
                } else {
                    startActivity(new Intent(mActivity, ShimingRestultActivity.class));
                }
                break;
            case R.id.tv_user_phone:
                if (user == null) return;
                // The choice reads user.tlmobile, not the mobile shown in the label. An empty
                // value opens UpdateTlpayPhoneActivity under 101; otherwise
                // UnbindTlpayPhoneActivity opens under 102.
                if (TextUtils.isEmpty(user.tlmobile)) { //用户未绑定支付手机号
                    startActivityForResult(new Intent(mActivity, UpdateTlpayPhoneActivity.class), 101);
                } else {
                    startActivityForResult(new Intent(mActivity, UnbindTlpayPhoneActivity.class), 102);
                }
                break;
        }
    }

    /**
     * Sends only the nickname text with user_id and encrypt. A response passing filterJson posts
     * user on the bus, sets RESULT_OK and finishes; any other response shows a toast and keeps the
     * screen open.
     */
    private void updateUserInfo() {
        showLoading("正在保存个人资料...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", API.getUserId());
        params.put("encrypt", API.getUserENCRYPT());
        params.put("nickname", AtyUtils.getText(et_user_nick));
        ZmStringRequest request = new ZmStringRequest("https://server.example/xlaz/user/edit", params, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AtyUtils.i("TAG", "保存个人资料=" + response);
                if (JsonUtil.filterJson(response, "保存个人资料")) {
                    BusProvider.getInstance().post(user);
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    AtyUtils.showShort(mActivity, "保存个人资料失败，请稍后再试！", false);
                }
            }
        }, new VolleyErrorListener(this, "保存个人资料", "保存个人资料失败，请稍后再试！"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    @Override
    public void setUserPlusSuccess() {

    }

    @Override
    public void updateShimingStatus(String status, String truename) {

    }

    /**
     * Only names ending in "png" or "PNG" give image/png; every other name gets image/jpg. For
     * example, "a.Png" matches neither ending, so it gives image/jpg.
     */
    private String getMIMEType(File f) {
        String name = f.getName();
        if (name.endsWith("png") || name.endsWith("PNG")) {
            return "image/png";
        } else {
            return "image/jpg";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
