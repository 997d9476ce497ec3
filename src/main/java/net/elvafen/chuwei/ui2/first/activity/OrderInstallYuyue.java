/*
 * Books an installation appointment for an order. The Intent supplies the order id and a contact
 * phone. initView builds a month-day-hour-minute picker whose onDateSet callback formats the
 * chosen instant into installTime and shows it on the selector. Confirm goes through checkParams
 * and then getYuyue, which posts status "3", the current user as the taking user, the time and the
 * remark to the order-edit endpoint, closing the screen on success. The call view first asks for
 * CALL_PHONE permission and then offers a dial dialog.
 */
package net.elvafen.chuwei.ui2.first.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.activity.AfActivity;
import cn.appoa.aframework.dialog.DefaultHintDialog;
import cn.appoa.aframework.listener.ConfirmHintDialogListener;
import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.wximageselector.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.anthonycr.grant.PermissionsResultAction;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.util.JsonUtil;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 安装预约
 */

public class OrderInstallYuyue extends BaseActivity implements OnDateSetListener {

    @Bind(R.id.tv_time_select)
    TextView tv_time_select;
    @Bind(R.id.et_beizhu)
    EditText et_beizhu;
    @Bind(R.id.tv_cacel)
    TextView tv_cacel;
    @Bind(R.id.tv_ok)
    TextView tv_ok;

    private int oid;
    private String phone;
    private TimePickerDialog dialogDate;
    private String installTime;

    @Override
    public void initIntent(Intent intent) {
        // -1 when the extra is absent; checkParams treats both -1 and 0 as no order and stops
        // there.
        oid = intent.getIntExtra("oid",-1);
        // A null or empty phone makes the call branch do nothing visible after permission is
        // granted.
        phone = intent.getStringExtra("phone");

    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("安装预约")
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        // setCallBack(this) sends the picked time to onDateSet. The wheels start at the current
        // time and show month, day, hour and minute, and the formatted result still carries the
        // year from the returned milliseconds.
        dialogDate = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("时间选择")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("点")
                .setMinuteText("分")
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.MONTH_DAY_HOUR_MIN)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(14)
                .build();

    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_install_yuyue);

    }

    @OnClick({R.id.tv_cacel,R.id.tv_ok,R.id.tv_time_select,R.id.tv_call})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_time_select:

                dialogDate.show(getSupportFragmentManager(),"hour_minute");
                break;
            case R.id.tv_cacel:
                finish();
                break;
            case R.id.tv_ok:
                checkParams();
                break;
            case R.id.tv_call:
                // The dial runs only after two steps: the permission is granted, and then the user
                // confirms the dialog. A denial only shows a toast asking for the permission.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        if (!StringUtils.isEmptyString(phone)) {
                            new DefaultHintDialog(mActivity).showHintDialog2("取消", "拨打", "拨打电话",phone, new ConfirmHintDialogListener() {
                                @Override
                                public void clickConfirmButton() {
                                    AtyUtils.callPhone((AfActivity) mActivity,phone);
                                }
                            });
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        AtyUtils.showShort(mActivity,"请开启拨打电话权限",false);
                    }
                });

                break;
        }
    }

    private void checkParams() {
        // Returns with no message, so confirm appears to do nothing when the order id is missing.
        if(oid ==0 || oid ==-1){
            return;
        }
        // This checks the label's text, and getYuyue checks installTime separately. onDateSet sets
        // both from one value, so after a pick both checks pass together.
        if(StringUtils.isEmptyString(AtyUtils.getText(tv_time_select))){
            AtyUtils.showShort(this,"请选择时间",false);
            return;
        }
        getYuyue();
    }

    private void getYuyue() {
        if(TextUtils.isEmpty(installTime)){
            AtyUtils.showShort(mActivity,"请选择预约时间",false);
            return;
        }
        showLoading("");
        Map<String,String> params=new HashMap<>();
        params.put("user_id",API.getUserId());
        params.put("encrypt",API.getUserENCRYPT());
        params.put("id",String.valueOf(oid));
        params.put("status","3");
        // The taking user and the requesting user are both the logged-in user id.
        params.put("jiedanuid",API.getUserId());
        params.put("appointmentTime",installTime);
        params.put("masterAppointmentRemark", AtyUtils.getText(et_beizhu));
        // the user's encrypt token is left out of the log
        Map<String,String> logParams=new HashMap<>(params);
        logParams.remove("encrypt");
        AtyUtils.i("TAG","安装预yue="+logParams.toString());
        ZmVolley.request(new ZmStringRequest("https://api.service.example/xlaz/Orderform/edit1", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // filterJson decides success from the reply. Success finishes the activity;
                // failure keeps it open with the chosen time and remark intact.
                if(JsonUtil.filterJson(s,"安装预约确认")){
                    AtyUtils.showShort(mActivity,"预约成功",false);
                    finish();
                }else{
                    AtyUtils.showShort(mActivity,"预约失败",false);
                }
                // Dismissed after either branch, so the indicator clears whether or not the
                // booking was accepted.
                dismissLoading();
            }
        }, new VolleyErrorListener(this,"安装预约确认"){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                AtyUtils.showShort(mActivity,"预约失败",false);
                dismissLoading();
            }
        }),REQUEST_TAG);


    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The stored string is exactly what is shown and later sent as appointmentTime, so display
        // and request always match.
        installTime = formatTime(millseconds);
        tv_time_select.setText(installTime);
    }

    private String formatTime(long millseconds) {
        Date date=new Date(millseconds);
        // The pattern uses a 24-hour clock and drops seconds, for example 2:07 PM becomes 14:07.
        // Two picks within the same minute therefore yield identical strings. The device's default
        // time zone is used.
        SimpleDateFormat dateformat= new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return dateformat.format(date);
    }
}
