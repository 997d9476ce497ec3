/*
 * Lets the user withdraw money to a bank card. initData fetches the available balance, and that
 * reply then triggers a load of the user's bank cards; when the card list is not accepted, a
 * dialog offers to open AddCardActivity. Picking a card in CardTypeListDialog fills the card
 * number and bank name through onGetCard. Confirming validates the inputs and posts the
 * withdrawal. Each outcome dialog reloads the balance when confirmed, and returning from
 * AddCardActivity runs initData again.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.dialog.DefaultHintDialog;
import cn.appoa.aframework.listener.ConfirmHintDialogListener;
import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.master.Bankcard;
import net.elvafen.chuwei.dialog.CardTypeListDialog;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.util.NumberUtil;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 申请提现
 */
public class TixianActivity extends BaseActivity implements CardTypeListDialog.OnGetCardListener {

    @Bind(R.id.tv_select_bank)
    TextView tv_select_bank;
    //收款卡号
    @Bind(R.id.et_bankcardno)
    TextView et_bankcardno;
    //提现金额
    @Bind(R.id.et_jine)
    TextView et_jine;
    //可提现金额
    @Bind(R.id.tv_money_keyitx)
    TextView tv_money_keyitx;
    //选择银行卡
    private CardTypeListDialog dialogCard;


    //银行卡列表
    List<Bankcard> bankcards;
    @Override
    public void initData() {
        getYonjin();
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("提现")
                .setLineHeight(0f)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_tixian);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This path is reached after AddCardActivity returns, whatever its resultCode. It reruns
        // the balance and card-list chain, so a newly added card is picked up.
        if (requestCode == 123) {
            initData();
        }
    }

    @Override
    public void initView() {
        // dialogCard is created once here and reused for every selection, and it reports back
        // through onGetCard. It must exist before any click, because onClick calls showDialog on
        // it.
        dialogCard = new CardTypeListDialog(mActivity);
        dialogCard.setOnGetCardListener(this);
    }

    @OnClick({R.id.tv_ok, R.id.tv_select_bank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_bank:
                dialogCard.showDialog();
                break;
            case R.id.tv_ok:
                getTixian();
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
                        // filterJson only decides whether the data is parsed. The card-list
                        // request after this block runs for every response that reaches this
                        // listener, even a rejected or unparsable one, but it does not run after a
                        // Volley error.
                        if (JsonUtil.filterJson(s, "佣金")) {
                            try {
                                JSONObject obj = JsonUtil.parseDataObj(s);
                                if (obj != null) {
                                    // getDouble throws JSONException for a missing or non-numeric
                                    // yu; the catch prints it and the label is not updated.
                                    Double yu = obj.getDouble("yu");
                                    //yu	余额	double 可提现金额
                                    tv_money_keyitx.setText("可提现金额为\u00a5 "+ AtyUtils.get2Point(yu)+ " 元");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        //获取银行卡列表
                        getBankStatus();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

        ZmVolley.request(zmStringRequest);
    }

    //申请提现
    private void getTixian() {
        // The checks run in field order and stop at the first failure, so only one toast appears;
        // for example, an empty card number hides any problem with the amount.
        if (AtyUtils.isTextEmpty(et_bankcardno)) {
            AtyUtils.showShort(mActivity, "请选择提现的银行卡", false);
            return;
        }
        if (AtyUtils.isTextEmpty(et_jine)) {
            AtyUtils.showShort(mActivity, "请输入提现金额", false);
            return;
        }
        // NumberUtil.isNumber decides what counts as an amount; the text is sent exactly as typed.
        if (!NumberUtil.isNumber(AtyUtils.getText(et_jine))) {
            AtyUtils.showShort(mActivity, "请输入正确的提现金额", false);
            return;
        }

        // The loading indicator shown here is dismissed in both the response and error listeners.
        showLoading("");
        Map<String, String> params = new HashMap<>();
        params.put("userid", API.getUserId());
        params.put("encrypt", API.getUserENCRYPT());
        params.put("jine", AtyUtils.getText(et_jine));
        // The card number comes from et_bankcardno, which onGetCard fills from the dialog.
        params.put("bankCardNo", AtyUtils.getText(et_bankcardno));

        ZmStringRequest zmStringRequest = new ZmStringRequest("https://api.example/app/tldo/usertxapi", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dismissLoading();
                        // When the reply is accepted, the dialog reports success, and confirming
                        // it reloads the balance.
                        if (JsonUtil.filterJson(s, "提现")) {
                            DefaultHintDialog hintDialog = new DefaultHintDialog(mActivity);
                            hintDialog.showHintDialog1("提示", "提现成功", new ConfirmHintDialogListener() {
                                @Override
                                public void clickConfirmButton() {
                                    getYonjin();
                                }
                            });
                            // The dialog cannot be cancelled, so the confirm button is the only
                            // way out and the balance refresh always runs.
                            hintDialog.dialog.setCancelable(false);
                            hintDialog.dialog.setCanceledOnTouchOutside(false);
                        } else {
                            try {
                                // When the reply is rejected, the dialog shows the server's msg
                                // field. If the reply is not JSON or has no msg, the exception is
                                // only printed and no dialog appears.
                                JSONObject json=new JSONObject(s);
                                String msg=json.getString("msg");
                                DefaultHintDialog hintDialog = new DefaultHintDialog(mActivity);
                                hintDialog.showHintDialog1("提示", msg, new ConfirmHintDialogListener() {
                                    @Override
                                    public void clickConfirmButton() {
                                        getYonjin();
                                    }
                                });
                                hintDialog.dialog.setCancelable(false);
                                hintDialog.dialog.setCanceledOnTouchOutside(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error clears only the loading indicator.
                dismissLoading();
            }
        });

        ZmVolley.request(zmStringRequest);
    }

    //获取银行列表
    public void getBankStatus() {
        // Without a login no request is made, and the add-card prompt never appears.
        if (API.isLogin()) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", API.getUserId());
            params.put("user_id", API.getUserId());
            params.put("encrypt", API.getUserENCRYPT());
            ZmStringRequest zmStringRequest = new ZmStringRequest("https://api.example/app/bank/list1", params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // An empty body produces neither the card list nor the add-card
                            // prompt.
                            if (!TextUtils.isEmpty(s)) {
                                if (JsonUtil.filterJson(s, "银行卡列表")) {
                                    bankcards = JsonUtil.parseJsonArray(s, Bankcard.class);


                                } else {
                                    DefaultHintDialog addCardDialog = new DefaultHintDialog(mActivity);
                                    // Any rejected reply is treated as having no bound card. The
                                    // prompt opens AddCardActivity with request code 123, so
                                    // onActivityResult restarts the chain.
                                    addCardDialog.showHintDialog1("确定", "提示", "你尚未绑定银行卡，去绑定？", new ConfirmHintDialogListener() {
                                        @Override
                                        public void clickConfirmButton() {
                                            startActivityForResult(new Intent(mActivity, AddCardActivity.class), 123);
                                        }
                                    });
                                    // Back presses and taps outside the dialog do not dismiss it.
                                    addCardDialog.dialog.setCanceledOnTouchOutside(false);
                                    addCardDialog.dialog.setCancelable(false);
                                }


                            }

                        }
                    }, new VolleyErrorListener(this, "银行卡列表"));

            ZmVolley.request(zmStringRequest);
        }

    }

    @Override
    public void onGetCard(int cardId, String cardName, String cardNum) {
        // The card number goes into the field that getTixian checks and sends, while the bank name
        // only labels the selector.
        et_bankcardno.setText(cardNum);
        tv_select_bank.setText(cardName);
    }
}
