/*
 * Shows the user's profile screen and lets the user replace the avatar or open the
 * profile-completion screen. On start the avatar is reset to a default and the presenter is asked
 * for the user, which comes back through setUserInfo. A picked image is cropped to a square and
 * returned to onActivityResult. The cropped file is posted as a multipart form with OkHttp, and on
 * success the returned relative path is stored in mUploadUrl and user.headimg, shown, and posted
 * on the event bus. When the completion screen returns data, the profile is fetched again.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseImageActivity;
import net.elvafen.chuwei.bean.UserInfo;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.UserInfoPresenter;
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

public class UserInfoActivity extends BaseImageActivity<UserInfoPresenter> implements UserInfoView {
    @Bind(R.id.iv_user_avatar)
    ImageView iv_user_avatar;
    private static final int REQUESTCODE = 11;
    private static final int REQUEST_CODE_BESHOP = 12;
    private static final int REQUEST_CODE_BZJ = 13;
    //是否修改信息成功
    private static final int REQUEST_CODE_PLUS = 14;
    /**
     * Stays null until the presenter answers. The upload callback checks it before writing headimg
     * or posting it.
     */
    private UserInfo user;

    private String phone;

    private String tLmobile;
    private int shop_state;

    /**
     * Holds the relative avatar path returned by the upload. It is written on OkHttp's worker
     * thread and reset to empty on a non-success reply or invalid JSON, which updateUserInfo
     * treats as nothing uploaded.
     */
    private String mUploadUrl = "";    //上传头像地址
    private String mShopState = "";    //门店状态
    private String mBzjState = "";    //保证金状态

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("个人资料").setLineHeight(0).setBackImage(R.drawable.back_white).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_info);
    }

    @Override
    public void initView() {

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
        // Passing null first shows the default avatar while getMyInfo is in flight.
        setUserInfo(null);
        mPresenter.getMyInfo();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //修改头像路径
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            //裁剪后的图片文件
            File f = null;
            // With no result or no Uri, f stays null and nothing is uploaded.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result != null && result.getUri() != null) {
                Uri resultUri = result.getUri();//返回待修改头像的地址
                String path = UriUtil.getPathFromUri(mActivity, resultUri);
                f = new File(path);
            }
            // Past this check f is non-null. It is sent as the "file" part alongside a fixed
            // folder, user_id and encrypt from API, and a plain form field named Content-Type; the
            // multipart type itself comes from setType.
            if (f == null) {
                return;
            }
            //将文件转化成RequestBody
            RequestBody image = RequestBody.create(MediaType.parse(getMIMEType(f)), f);
            //构建MultipartBody
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", f.getName(), image)
                    .addFormDataPart("filepath", "upload/image/userinfo")
                    .addFormDataPart("Content-Type", "multipart/form-data")
                    .addFormDataPart("user_id", API.getUserId())
                    .addFormDataPart("encrypt", API.getUserENCRYPT())
                    .build();
            //构建请求地址，及请求
            Request request = new Request.Builder()
                    .url("https://server.example/app/user/headimg")
                    .post(requestBody)
                    .build();
            //最后一步执行发送请求
            new OkHttpClient.Builder().build().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(@NonNull Call call, IOException e) {
                }

                // This callback runs on an OkHttp worker thread, so view and result updates below
                // are posted with runOnUiThread.
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The reply is read whole and expected as JSON whose code is "success" and
                    // whose data holds the stored path. A missing key throws JSONException, which
                    // the catch below turns into an empty mUploadUrl.
                    String responseBody = response.body().string();
                    AtyUtils.i("TAG", "上传头像=" + responseBody);
                    try {
                        JSONObject jObject = new JSONObject(responseBody);
                        String resultCode = jObject.getString("code");
                        if (resultCode.equals("success")) {
                            mUploadUrl = jObject.getString("data");  //获取到生成上传图片的url
                            // Writing headimg first makes the user object posted on the bus carry
                            // the new path.
                            if (user != null) user.headimg = mUploadUrl;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // UI 相关代码
                                    MyApplication.imageLoader.loadImage("https://server.example/app" + mUploadUrl, iv_user_avatar);
                                    //修改个人信息成功后，发送个人信息到主页面
                                    if (user != null) BusProvider.getInstance().post(user);
                                    // The caller receives RESULT_OK with the launching intent
                                    // whenever this screen later finishes; the screen itself stays
                                    // open.
                                    setResult(RESULT_OK, getIntent());
                                }
                            });
                        } else {
                            mUploadUrl = "";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mUploadUrl = "";
                    }
                }
            });
        }
        //完善资料后返回
        if (requestCode == REQUEST_CODE_PLUS && data != null) {
            // UserinfoPlusActivity sets a non-null Intent only in setUserPlusSuccess. So the
            // profile is re-fetched after a successful save, while backing out without a result
            // gives null data.
            initData();
        }
    }

    @Override
    public void bindButterKnife() {
        ButterKnife.bind(this);
    }

    @Override
    public void unBindButterKnife() {
        ButterKnife.unbind(this);
    }

    /**
     * Both avatar views open dialogUpload. The completion entry is started for a result that
     * onActivityResult handles under REQUEST_CODE_PLUS.
     */
    @OnClick({R.id.iv_user_avatar, R.id.ll_user_avatar, R.id.tv_user_phone, R.id.ll_userinfo_plus})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_avatar:
            case R.id.iv_user_avatar:
                //修改用户头像
                dialogUpload.showDialog();
                break;
            case R.id.ll_userinfo_plus:
                //完善资料
                startActivityForResult(new Intent(mActivity, UserinfoPlusActivity.class), REQUEST_CODE_PLUS);
                break;
        }
    }

    /**
     * Always resets the avatar to the default drawable first, then loads the remote image only
     * when headimg is non-empty, prefixed with the server base. A null userInfo leaves the default
     * showing and phone unchanged.
     */
    @Override
    public void setUserInfo(UserInfo userInfo) {
        this.user = userInfo;
        iv_user_avatar.setImageResource(R.drawable.default_avatar_lighter);
        if (user != null) {
            //头像
            if (user.headimg != null && !TextUtils.isEmpty(user.headimg)) {
                MyApplication.imageLoader.loadImage("https://server.example/app" + user.headimg, iv_user_avatar);
            }
            phone = user.mobile;
        }
    }

    @Override
    public void updateShimingStatus(String status, String truename) {

    }

    @Override
    public void getImageBitmap(Bitmap photo) {

    }

    /**
     * The bitmap is not used here; the Uri is handed to the cropper with a 1:1 aspect ratio. Its
     * result returns to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    @Override
    public void getImageBitmap(Uri uri, String imagePath, Bitmap photo) {
        CropImage.activity(uri).setAspectRatio(1, 1).start(this);
    }

    /**
     * 修改用户头像
     */
    private void updateUserInfo() {

        // Requires a finished upload; an empty mUploadUrl stops here with a prompt.
        if (TextUtils.isEmpty(mUploadUrl)) {
            AtyUtils.showShort(mActivity, "请上传头像", false);
            return;
        }
        showLoading("正在保存个人资料...");
        Map<String, String> params = API.getParams(API.getUserId());
        params.put("user_id", API.getUserId());
        if (!TextUtils.isEmpty(mUploadUrl)) {
            params.put("headimg", mUploadUrl);
        }
        // The reply goes through JsonUtil.filterJson. On success the user is posted on the bus,
        // RESULT_OK is set and the screen closes; otherwise a toast is shown.
        ZmStringRequest zmStringRequest = new ZmStringRequest("https://server.example/app/user/edit", params, new com.android.volley.Response
                .Listener<String>() {
            @Override
            public void onResponse(String response) {
                AtyUtils.i("TAG", "保存个人资料=" + response);
                if (JsonUtil.filterJson(response, "保存个人资料")) {
                    //修改个人信息成功后，发送个人信息到主页面
                    BusProvider.getInstance().post(user);
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    AtyUtils.showShort(mActivity, "保存个人资料失败，请稍后再试！", false);
                }
            }
        }, new VolleyErrorListener(this, "保存个人资料", "保存个人资料失败，请稍后再试！"));
        ZmVolley.request(zmStringRequest, REQUEST_TAG);
    }

    /**
     * Only the name's suffix is checked, for "png" or "PNG" with no dot. So "crop.PNG" and "xpng"
     * give image/png, while "a.jpeg" or "b.webp" give image/jpg.
     */
    private String getMIMEType(File f) {
        String type;
        String fName = f.getName();
        String end = fName.endsWith("png")||fName.endsWith("PNG")?"png":"jpg";
        if (end.equals("png")) {
            type = "image/png";
        } else {
            type = "image/jpg";
        }
        return type;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserPlusSuccess() {

    }
}
