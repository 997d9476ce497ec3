/*
 * Real-name verification screen where the user types a name and an ID number and submits them
 * through UserInfoPresenter. Each onResume reloads the profile through the presenter, whose answer
 * arrives in setUserInfo. Without a payment phone, a non-cancellable dialog either opens the
 * binding screen or finishes, and returning from that screen reruns the check. A successful
 * submission comes back through updateShimingStatus, which returns the result to the caller and
 * closes the screen. getTlVerifyCode separately requests a verification code over Volley with its
 * own loading dialog.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseImageActivity;
import net.elvafen.chuwei.bean.UserInfo;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.UserInfoPresenter;
import net.elvafen.chuwei.util.ChineseUtil;
import net.elvafen.chuwei.view.UserInfoView;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 实名认证
 *
 */
public class ShimingActivity extends BaseImageActivity<UserInfoPresenter> implements UserInfoView {
    public static final int ADDCARD2_CODE = 123;
    public static final int REQUEST_CODE_REALNAME = 110;
    @Bind(R.id.et_shiming_truename)
    EditText et_shiming_truename;
    @Bind(R.id.et_shiming_cid)
    EditText et_shiming_cid;
    @Bind(R.id.act_shiming_submit_bt)
    TextView act_shiming_submit_bt;

    @Override
    public void bindButterKnife() {
        // Fills the @Bind fields through ShimingActivity$$ViewBinder; unBindButterKnife nulls them
        // again.
        ButterKnife.bind(this);
    }

    @Override
    public void unBindButterKnife() {
        ButterKnife.unbind(this);
    }

    private String mZhengUrl;

    private String mFanUrl;

    private int picType = -1;


    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("实名认证").setLineHeight(0f).setBackImage(R.drawable.back_white).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_shiming);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume re-checks the payment phone after the user comes back from the
        // binding screen.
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
        // 姓名只允许输入中文，最多6个字
        et_shiming_truename.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Any character ChineseUtil.isChinese rejects drops the whole inserted chunk,
                // because returning "" replaces it while null keeps the input unchanged; e.g.
                // pasting "张A" inserts nothing.
                for (int i = start; i < end; i++) {
                    if (!ChineseUtil.isChinese(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(6)});
    }


    @OnClick({R.id.act_shiming_submit_bt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_shiming_submit_bt:// 提交
                submitShiming1();
                break;
        }
    }


    /**
     * 提交实名信息
     */
    private void submitShiming1() {
        // Both fields must be non-empty before submitting; no format check of the ID number
        // happens here.
        if (AtyUtils.isTextEmpty(et_shiming_truename)) {
            AtyUtils.showShort(mActivity, "请输入姓名", true);
            return;
        }
        if (AtyUtils.isTextEmpty(et_shiming_cid)) {
            AtyUtils.showShort(mActivity, "请输入身份证号", true);
            return;
        }
        mPresenter.realName(mActivity, AtyUtils.getText(et_shiming_truename), AtyUtils.getText(et_shiming_cid), null, null);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取实名手机验证码
     *
     * @param url
     * @param phone
     * @param codeType
     */
    public void getTlVerifyCode(String url, String phone, String codeType) {
        // The loading dialog opened here is dismissed on every path below: after parsing, on a
        // JSON error and on a network error.
        showLoading("正在发送验证码，请稍后...");
        // Base params from API.getParams, plus the user id, the target phone and the code type.
        Map<String, String> params = API.getParams(API.getUserId());
        params.put("user_id", API.getUserId());
        params.put("phone", phone);
        params.put("codeType", codeType);
        ZmVolley.request(new ZmStringRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                AtyUtils.i("获取实名手机验证码", s);
                try {
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        // Success needs both code 200 and the message exactly "成功"; any other pair
                        // shows the server's message. An empty body shows no toast but still
                        // closes the loading dialog.
                        if (code == 200 && message.equals("成功")) {
                            AtyUtils.showShort(mActivity, "验证码已发送到指定手机", true);
                        } else {
                            AtyUtils.showShort(mActivity, message, true);
                        }
                    }
                    DefaultLoadingDialog.getInstance().dismissLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultLoadingDialog.getInstance().dismissLoading();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AtyUtils.i("获取实名手机验证码", volleyError.toString());
                AtyUtils.showShort(mActivity, "获取实名手机验证码失败，请稍后再试", true);
                DefaultLoadingDialog.getInstance().dismissLoading();
            }
        }));
    }

    /**
     * The image callbacks have no work on this screen.
     */
    @Override
    public void getImageBitmap(Bitmap bitmap) {

    }

    @Override
    public void getImageBitmap(Uri uri, String imagePath, Bitmap bitmap) {

    }

    @Override
    public void initIntent(Intent intent) {

    }

    @Override
    public void setUserPlusSuccess() {

    }

    @Override
    public void setUserInfo(UserInfo user) {
        if (StringUtils.isEmptyString(user.tlmobile)) {
            DefaultHintDialog dialog = new DefaultHintDialog(mActivity);
            // Confirm opens the binding screen without finishing, so onResume checks again on
            // return; cancel closes this screen.
            dialog.showHintDialog2("取消", "立即绑定", "提示", "实名认证需要先绑定支付手机，是否立即绑定？", new ConfirmHintDialogListener() {

                @Override
                public void clickConfirmButton() {
                    startActivity(new Intent(mActivity, UpdateTlpayPhoneActivity.class));
                }

                @Override
                public void clickCancelButton() {
                    finish();
                }
            });
            // Neither back nor an outside tap can dismiss the dialog, so one of the two choices is
            // forced.
            dialog.dialog.setCanceledOnTouchOutside(false);
            dialog.dialog.setCancelable(false);
        }
    }


    @Override
    public void updateShimingStatus(String smresult, String truename) {
        AtyUtils.showShort(mActivity, "实名成功", false);
        Intent intent = new Intent();
        intent.putExtra("smresult", smresult);
        intent.putExtra("truename", truename);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * 获得图片类型
     *
     * @param file
     * @return
     */
    private String getMIMEType(File file) {
        String name = file.getName();
        // Only names ending in "png" or "PNG" count as PNG; a mixed-case "a.Png" matches neither
        // and yields "image/jpg", as does any other extension.
        if (!name.endsWith("png") && !name.endsWith("PNG")) {
            return "image/jpg";
        }
        return "image/png";
    }
}
