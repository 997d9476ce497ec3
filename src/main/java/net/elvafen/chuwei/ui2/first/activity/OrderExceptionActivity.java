/*
 * Lets the user describe a problem with an order and submit it, or copy the order number.
 * initIntent reads the order id and number from the launching Intent. initView caches the
 * clipboard service and shows the number, and the copy branch of onClick depends on that cached
 * service. submitException posts the description with status "6" to the order-edit endpoint and
 * shows a loading indicator, which both the response and the error callback dismiss. The screen
 * closes only when JsonUtil.filterJson accepts the reply; otherwise it stays open so the user can
 * try again.
 */
package net.elvafen.chuwei.ui2.first.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.util.JsonUtil;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 订单异常
 */
public class OrderExceptionActivity extends BaseActivity{

    @Bind(R.id.tv_order_num)
    TextView tv_order_num;
    @Bind(R.id.exception_et)
    EditText exception_et;

    private int oid;
    private String orderno;
    private ClipboardManager clipboard;//粘贴板

    @Override
    public void initIntent(Intent intent) {
        // A missing "oid" extra leaves -1, and submitException still sends it as "-1". A missing
        // "orderno" leaves null, so the label is blank and copying does nothing.
        oid = intent.getIntExtra("oid",-1);
        orderno = intent.getStringExtra("orderno");

    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("异常订单")
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.tv_ok,R.id.tv_order_copy})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_ok:
                submitException();
                break;
            case R.id.tv_order_copy:
                // A null or empty order number skips both the clipboard write and the success
                // toast.
                if (!StringUtils.isEmptyString(orderno)) {
                    ClipData clip = ClipData.newPlainText("xlaz", orderno);
                    clipboard.setPrimaryClip(clip);
                    AtyUtils.showShort(mActivity,"复制成功",true);
                }

                break;

        }

    }
    @Override
    public void initView() {
        // Must be set before any copy click, because onClick calls setPrimaryClip on this field
        // without checking it.
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        tv_order_num.setText(orderno);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_order_yichang);
    }


    private void submitException() {
        // The description text is read here for the check and again when building params.
        // TextUtils.isEmpty only rejects null or zero-length text, so a whitespace-only
        // description is submitted.
        if(!TextUtils.isEmpty(AtyUtils.getText(exception_et))){
            showLoading("");
            Map<String,String> params=new HashMap<>();
            params.put("user_id",API.getUserId());
            params.put("encrypt",API.getUserENCRYPT());
            params.put("id",String.valueOf(oid));
            params.put("status","6");
            params.put("exceptionDescription",AtyUtils.getText(exception_et));
            ZmVolley.request(new ZmStringRequest("https://api.service.example/xlaz/Orderform/edit1", params, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // filterJson takes the reply and a label and decides success. On true the
                    // activity finishes; on false the failure toast shows and the entered text
                    // stays for a retry.
                    if(JsonUtil.filterJson(s,"异常提交")){
                        AtyUtils.showShort(mActivity,"提交成功",false);
                        finish();
                    }else{
                        AtyUtils.showShort(mActivity,"提交失败",false);
                    }
                    // This runs after both branches, including after finish(), so the indicator
                    // never stays up once a reply arrives.
                    dismissLoading();
                }
            }, new VolleyErrorListener(this,"异常提交"){
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The base listener's handling runs first, then the failure toast, and then
                    // the loading indicator is dismissed, as in the success path.
                    super.onErrorResponse(volleyError);
                    AtyUtils.showShort(mActivity,"提交失败",false);
                    dismissLoading();
                }
            }),REQUEST_TAG);
        }else{
            AtyUtils.showShort(mActivity,"请填写异常订单描述",false);
        }
    }

}
