/*
 * Shows the current user's balance and links to the bank-card list, the withdrawal form and the
 * withdrawal history. initData posts the user id to the commission endpoint. When
 * JsonUtil.filterJson accepts the reply, the handler reads total, raw and yu from its data object
 * and shows yu as a currency amount. Returning from either screen started with request code 123
 * runs initData again, so the balance refreshes.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class QianbaoActivity extends BaseActivity {


    // yu	余额	double
    private double total, raw, yu;

    @Bind(R.id.tv_user_money)
    TextView tv_user_money;


    @Override
    public void initData() {
        getYonjin();
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("钱包管理")
                .setLineHeight(0f)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_qianbao);
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so a cancelled return also triggers the refresh.
        if (requestCode == 123) {
            initData();
        }
    }

    @OnClick({R.id.user_tixianjilu_ll, R.id.tv_tixian,R.id.user_account_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_account_ll://查看银行卡列表(绑定的银行卡)
                startActivity(new Intent(mActivity, CardListActivity.class).putExtra("intent_type", "look"));
                break;
            case R.id.tv_tixian://申请提现
                // Started for a result so that onActivityResult can reload the balance after a
                // withdrawal attempt.
                startActivityForResult(new Intent(mActivity, TixianActivity.class), 123);
                break;
            case R.id.user_tixianjilu_ll://提现记录
                startActivityForResult(new Intent(mActivity, TixianListActivity.class), 123);
                break;
            default:
                break;
        }
    }

    //获取佣金信息
    private void getYonjin() {
        Map<String, String> params = new HashMap<>();
        params.put("jiedanuid", API.getUserId());
        ZmStringRequest zmStringRequest = new ZmStringRequest("https://api.example/app/Orderform/mastermoney", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The data is parsed only when filterJson accepts the reply; otherwise the
                        // label keeps its previous text.
                        if (JsonUtil.filterJson(s, "佣金")) {
                            try {
                                JSONObject obj = JsonUtil.parseDataObj(s);
                                if (obj != null) {
                                    // All three fields come from the same reply, but only yu is
                                    // shown. getDouble throws JSONException for a missing or
                                    // non-numeric key; the catch then skips the rest, so a reply
                                    // without raw leaves yu unchanged and the label untouched.
                                    total = obj.getDouble("total");
                                    raw = obj.getDouble("raw");
                                    yu = obj.getDouble("yu");
                                    // The ¥ sign is placed in front of the balance after
                                    // AtyUtils.get2Point formats it.
                                    tv_user_money.setText("\u00a5" + AtyUtils.get2Point(yu));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

        ZmVolley.request(zmStringRequest);
    }
}
