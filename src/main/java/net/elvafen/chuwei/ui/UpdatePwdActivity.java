/*
 * A change-password form. updatePwd checks that the old, new and confirm fields are all filled and
 * that the new and confirm entries match. It then posts the old and new password, together with
 * the user id and encrypt value from API, through ZmVolley under REQUEST_TAG. The loading dialog
 * opened before the request is closed in the response listener on every path, including a JSON
 * error. A "code" of "success" returns RESULT_OK and closes the screen; any other code shows a
 * failure message and leaves the screen open so the user can try again.
 */
package net.elvafen.chuwei.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.net.API;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

// 修改密码
public class UpdatePwdActivity extends BaseActivity {

    @Bind(R.id.et_pwd_old)
    EditText et_pwd_old;
    @Bind(R.id.et_pwd_new)
    EditText et_pwd_new;
    @Bind(R.id.et_pwd_confirm)
    EditText et_pwd_confirm;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_white)
                .setLineHeight(0)
                .setTitle("修改密码")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_update_pwd);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.tv_confirm)
    public void updatePwd(View view) {
        // An empty field shows that field's own hint as the message, so the wording comes from the
        // layout.
        if (AtyUtils.isTextEmpty(et_pwd_old)) {
            AtyUtils.showShort(mActivity, et_pwd_old.getHint(), false);
            return;
        }
        if (AtyUtils.isTextEmpty(et_pwd_new)) {
            AtyUtils.showShort(mActivity, et_pwd_new.getHint(), false);
            return;
        }
        if (AtyUtils.isTextEmpty(et_pwd_confirm)) {
            AtyUtils.showShort(mActivity, et_pwd_confirm.getHint(), false);
            return;
        }

        // Compares only the new and confirm entries; the old password is not compared to the new
        // one.
        if (!TextUtils.equals(AtyUtils.getText(et_pwd_new), AtyUtils.getText(et_pwd_confirm))) {
            AtyUtils.showShort(mActivity, "两次输入的密码不一致", true);
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("oldpwd", AtyUtils.getText(et_pwd_old));
        map.put("newpwd", AtyUtils.getText(et_pwd_new));
        map.put("user_id", API.getUserId());
        map.put("encrypt", API.getUserENCRYPT());

        // The dismissLoading calls in the listener below close this dialog.
        showLoading("正在修改密码...");
        ZmStringRequest request = new ZmStringRequest("https://api.example/xlaz/user/editPwd", map, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // An empty response shows no message; the dialog is closed at 477 and the
                    // screen stays open.
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject obj = new JSONObject(response);
                        // getString throws JSONException if "code" is missing. The catch below
                        // also closes the dialog.
                        if (obj.getString("code").equals("success")) {
                            AtyUtils.showLong(mActivity, "密码修改成功", false);
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            AtyUtils.showLong(mActivity, "修改密码失败，请重试！", false);
                        }
                    }
                    dismissLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissLoading();
                }
            }
        }, new VolleyErrorListener(this, "修改密码", "修改密码失败，请稍后再试！"));
        // REQUEST_TAG comes from BaseActivity, so requests under this tag can be handled as a
        // group.
        ZmVolley.request(request, REQUEST_TAG);
    }
}
