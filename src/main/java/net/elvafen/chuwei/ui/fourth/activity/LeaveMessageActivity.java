/*
 * Collects a feedback message and submits it to the server. leaveMessage rejects empty input,
 * shows a loading dialog, builds the request parameters and sends them through ZmVolley under
 * REQUEST_TAG. The response listener parses the JSON reply. A "success" code sets RESULT_OK and
 * closes the screen, and any other code shows the server's msg text.
 */
package net.elvafen.chuwei.ui.fourth.activity;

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

import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.net.API;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class LeaveMessageActivity extends BaseActivity {
    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("意见反馈")
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initView() {

    }

    @Bind(R.id.et_message)
    EditText et_message;

    @Override
    public void initData() {

    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_leave_message);
    }

    @Override
    public void initIntent(Intent intent) {

    }

    @OnClick(R.id.tv_leave_message)
    public void leaveMessage(View view) {
        // An empty field stops here, before the loading dialog is shown, so no dismiss is needed.
        if (AtyUtils.isTextEmpty(et_message)){
            AtyUtils.showShort(mActivity,"留言不能为空",false);
            return;
        }

        showLoading("正在留言...");

        String content = AtyUtils.getText(et_message);
        // The base map comes from API.getParams for the current user id. content, user_id and
        // encrypt are then put on top of it and replace any entries with the same keys.
        Map<String, String> params = API.getParams(API.getUserId());
        params.put("content",content);

        params.put("user_id", API.getUserId());

        params.put("encrypt", API.getUserENCRYPT());

        // Transport errors go to VolleyErrorListener with a label and a fallback message instead
        // of to this response listener.
        ZmVolley.request(new ZmStringRequest("https://service.example/api/yijian/add", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        try {
                            // An empty reply skips parsing and just dismisses the loading dialog,
                            // so the screen stays open.
                            if (!TextUtils.isEmpty(s)) {
                                JSONObject result = new JSONObject(s);
                                String code = result.getString("code");
                                if (code.equals("success")) {
                                    AtyUtils.showShort(mActivity, "留言成功", false);
                                    // RESULT_OK tells a caller that started this screen for a
                                    // result that the feedback was sent.
                                    setResult(RESULT_OK,new Intent());
                                    LeaveMessageActivity.this.finish();
                                } else {
                                    String msg = result.getString("msg");
                                    AtyUtils.showShort(mActivity, msg, false);
                                }
                            }
                            dismissLoading();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissLoading();
                        }
                    }
                }, new VolleyErrorListener(this, "留言", "留言失败，请稍后再试！")), REQUEST_TAG);


    }
}
