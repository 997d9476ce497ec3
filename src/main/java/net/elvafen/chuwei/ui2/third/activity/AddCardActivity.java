/*
 * Runs a two-step bank card binding screen against a single endpoint, API.addBank. When the user
 * is logged in, the name and phone fields are prefilled from a user-info request. Tapping the code
 * button validates the form, starts a 60-second countdown on that button and sends the card
 * details with btype "0". That reply stores a channel id in the field id. Tapping the confirm area
 * sends the SMS code with that id and btype "1", and closes the screen on success. The shared
 * state is mCardType, which the debit-card radio button sets, and id, whose value "-1" blocks the
 * second step.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.wximageselector.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.util.ChineseUtil;
import net.elvafen.chuwei.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * The RadioGroup callback required by this interface is empty; the card type is driven instead by
 * the listener on et_addcard_type_rb1 set in initView.
 */
public class AddCardActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public static final int ADDCARD_CODE = 122;

    @Bind(R.id.et_addcard_truename)
    TextView et_addcard_truename;//真实姓名
    @Bind(R.id.et_addcard_bphone)
    TextView et_addcard_bphone;//银行预留手机号
    @Bind(R.id.et_addcard_bankcardno)
    EditText et_addcard_bankcardno;//银行卡号
    @Bind(R.id.et_addcard_type_rb1)
    RadioButton et_addcard_type_rb1;//储蓄卡
    @Bind(R.id.et_addcard_type_rb2)
    RadioButton et_addcard_type_rb2;//信用卡
    @Bind(R.id.et_addcard_useable_time)
    EditText et_addcard_useable_time;//有效期
    @Bind(R.id.et_addcard_cvv2)
    EditText et_addcard_cvv2;//验证信用卡的后三位数字
    @Bind(R.id.et_code)
    EditText et_code;//验证码

    @Bind(R.id.tv_code)
    TextView tv_code;

    @Bind(R.id.ll_addcard_usetime)
    LinearLayout ll_addcard_usetime;
    @Bind(R.id.ll_addcard_cvv2)
    LinearLayout ll_addcard_cvv2;
    @Bind(R.id.act_cardadd_ll)
    LinearLayout act_cardadd_ll;

    private String s_id;

    /**
     * Seconds left in the resend countdown; it is read and decremented only inside runnables
     * posted to the code button, so it changes on the UI thread.
     */
    private int time;
    private String bandcardno;
    private String b_phone;
    private String truename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // intent_type is declared further down with the initializer "", but field initializers run
        // at construction, before onCreate, so the extra read here is not overwritten.
        if (intent != null) {
            intent_type = intent.getStringExtra("intent_type");
        }
    }

    @Override
    protected void onPause() {
        AtyUtils.i("TAG", "-------------AddCardActivity.onPause------------");
        super.onPause();
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("用户绑卡").setLineHeight(0).setBackImage(R.drawable.back_white).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_card);
    }

    @Override
    public void initView() {
        // Returning "" drops the whole inserted chunk when any of its characters fails
        // ChineseUtil.isChinese, while null keeps it unchanged; pasting a mix of Chinese and Latin
        // letters therefore inserts nothing.
        InputFilter filter_chinese = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!ChineseUtil.isChinese(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        // The Chinese-only filter runs first, then the length filter caps the name at 6
        // characters.
        et_addcard_truename.setFilters(new InputFilter[]{filter_chinese,
                new InputFilter.LengthFilter(6)});
        // Only the debit button is listened to, so any change that unchecks it sets type 2 and
        // shows the expiry and CVV2 rows, and checking it sets type 1 and hides them.
        et_addcard_type_rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {//储蓄卡：1 信用卡：2
                if (isChecked) {
                    mCardType = 1;
                    ll_addcard_usetime.setVisibility(View.GONE);
                    ll_addcard_cvv2.setVisibility(View.GONE);
                } else {
                    mCardType = 2;
                    ll_addcard_usetime.setVisibility(View.VISIBLE);
                    ll_addcard_cvv2.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Prefilling is skipped for guests because the request needs the user id and key from API.
        if (API.isLogin()) {
            getMasterInfo();
        }
    }

    @OnClick({R.id.act_cardadd_ll, R.id.tv_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code://获取验证码
                nextBind();
                break;
            case R.id.act_cardadd_ll://第二次调用绑定
                beforeBindCardInfo2();
                break;
        }
    }

    private String intent_type = "";
    /**
     * Starts as 1 (debit) and is changed only by the debit radio button's listener, so the
     * validation in nextBind and the request fields follow that button.
     */
    private int mCardType = 1;//银行卡类型：1储蓄卡 2信用卡
    /**
     * "-1" means no channel id from the first step; it is set again whenever the first-step reply
     * has a null data field.
     */
    private String id = "-1";

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    /*** 计时器 */
    @Override
    protected void countDown(final TextView textView) {
        // Starting only while the button shows its idle label keeps a second timer from running
        // alongside one already counting.
        if ("获取验证码".equals(textView.getText().toString().trim())) {
            this.time = 60;
            // The Timer fires on its own background thread, so every view change is posted to the
            // TextView to run on the UI thread.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (time <= 0) {
                                textView.setEnabled(true);
                                textView.setText("获取验证码");
                                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTheme));
                                // Cancelling at zero stops the timer thread once the button is
                                // re-enabled.
                                timer.cancel();
                            } else {
                                textView.setEnabled(false);
                                // The post-decrement shows the value before lowering it: the first
                                // tick, one second in, shows "60s后重发" and leaves 59, the sixtieth
                                // shows "1s后重发", and the sixty-first finds 0 and restores the
                                // button.
                                textView.setText(Integer.toString(time--) + "s后重发");
                                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextHint));
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    private void nextBind() {
        // Checks run in order and stop at the first failure with a toast, so no countdown or
        // request happens until name, phone format and card number pass.
        if (AtyUtils.isTextEmpty(et_addcard_truename)) {
            AtyUtils.showShort(mActivity, "请输入姓名", false);
            return;
        }
        if (!AtyUtils.isMobile(AtyUtils.getText(et_addcard_bphone))) {
            AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
            return;
        }
        if (AtyUtils.isTextEmpty(et_addcard_bankcardno)) {
            AtyUtils.showShort(mActivity, "请输入银行卡号", false);
            return;
        }
        // Expiry and CVV2 are required only for credit cards, matching the rows initView shows for
        // type 2.
        if (mCardType == 2) {//信用卡
            if (AtyUtils.isTextEmpty(et_addcard_useable_time)) {
                AtyUtils.showShort(mActivity, "请输入信用卡有效期", false);
                return;
            }
            if (AtyUtils.isTextEmpty(et_addcard_cvv2)) {
                AtyUtils.showShort(mActivity, "请输入信用卡CVV2", false);
                return;
            }
        }
        // The countdown starts before the request and runs whatever the reply is, so after a
        // failed send the user still waits for it to finish before retrying.
        countDown(tv_code);
        // Name, card number and phone are trimmed here; expiry and CVV2 are read even for debit
        // cards, but beforeBindCardInfo sends them only for type 2.
        beforeBindCardInfo(et_addcard_truename.getText().toString().trim(),
                et_addcard_bankcardno.getText().toString().trim(),
                et_addcard_bphone.getText().toString().trim(),
                AtyUtils.getText(et_addcard_useable_time),
                AtyUtils.getText(et_addcard_cvv2));
    }

    /**
     * 绑卡first step
     */
    public void beforeBindCardInfo(String truename, String bankno, String bphone, String usetime, String cvv) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", API.getUserId());//用户id
        map.put("encrypt", API.getUserENCRYPT());//秘钥
        map.put("bankinfo", bankno);//银行卡号
        map.put("mobile", bphone);//预留手机号
        map.put("trueName", truename);//用户名
        map.put("type", String.valueOf(mCardType));//银行卡类型：1储蓄卡 2信用卡
        // btype "0" marks the first, code-sending step on API.addBank; the second step posts to
        // the same URL with btype "1".
        map.put("btype", "0");
        if (mCardType == 2) {//信用卡需要有效日期和cvv2
            map.put("validate", usetime);
            map.put("CVV2", cvv);
        }
        showLoading("发送验证码..");
        ZmVolley.request(new ZmStringRequest(API.addBank, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                try {
                    // The reply is read only when JsonUtil.filterJson accepts it for this request
                    // label.
                    if (JsonUtil.filterJson(json, "绑卡验证码")) {
                        JSONObject jsonObject = new JSONObject(json);
                        if (!jsonObject.isNull("data")) {
                            // getInt throws when data is not a number; the catch then shows the
                            // failure toast and id keeps whatever value it had before.
                            id = String.valueOf(jsonObject.getInt("data"));//返回值作为通道参数id
                        } else {
                            id = "-1";
                        }
                        AtyUtils.showShort(mActivity, "验证码已发送，请注意查收", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                    AtyUtils.showShort(mActivity, "发送绑卡验证码失败", true);
                }
                // Runs after both the success and the exception path, so the loading dialog is
                // closed whatever the reply held.
                dismissLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AtyUtils.showShort(mActivity, "发送绑卡验证码失败", true);
                dismissLoading();
            }
        }));
    }

    /**
     * 绑卡second step
     */
    public void beforeBindCardInfo2() {
        //点击得到验证码后若没有返回值id，则不能进行下一步操作
        if (AtyUtils.isTextEmpty(et_code)) {
            AtyUtils.showShort(mActivity, "请输入绑卡验证码", false);
            return;
        }
        // Blocks confirmation until a first-step reply has supplied a channel id, for example when
        // data came back null.
        if (id.equals("-1")) {
            AtyUtils.showShort(mActivity, "请重新获取绑卡验证码", false);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", API.getUserId());//用户id
        map.put("encrypt", API.getUserENCRYPT());//秘钥
        map.put("btype", "1");
        map.put("valcode", AtyUtils.getText(et_code));
        // The id from the first step ties this code to the pending binding on the server.
        map.put("id", id);
        showLoading("正在执行绑卡操作..");
        ZmVolley.request(new ZmStringRequest(API.addBank, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                try {
                    if (JsonUtil.filterJson(json, "绑卡第二步")) {
                        AtyUtils.showShort(mActivity, "绑卡成功", true);
                        // The screen closes only on an accepted reply; otherwise it stays open so
                        // the user can retry with the same id.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AtyUtils.showShort(mActivity, "绑定银行卡失败，请稍后再试", true);
                }
                dismissLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AtyUtils.showShort(mActivity, "绑定银行卡失败，请稍后再试", true);
                dismissLoading();
            }
        }));
    }

    /**
     * 获取师傅信息
     */
    private void getMasterInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", API.getUserId());
        map.put("encrypt", API.getUserENCRYPT());
        // Only the listed fields are requested; just truename and mobile are used below.
        map.put("fields", "truename,mobile,headimg");//传入需要返回的字段
        ZmVolley.request(new ZmStringRequest("https://backend.example/user/one2", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                if (JsonUtil.filterJson(json, "获取师傅信息")) {
                    String userInfo = JsonUtil.parseJsonString(json);
                    if (!StringUtils.isEmptyString(userInfo)) {
                        try {
                            JSONObject jobj = new JSONObject(userInfo);
                            // Both values are read before either field is set, so if either key is
                            // missing getString throws and neither field changes.
                            String truename = jobj.getString("truename");
                            String mobile = jobj.getString("mobile");
                            et_addcard_bphone.setText(mobile);
                            et_addcard_truename.setText(truename);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new VolleyErrorListener(this, "获取师傅信息")), REQUEST_TAG);
    }
}
