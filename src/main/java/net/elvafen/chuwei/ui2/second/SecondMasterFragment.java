package net.elvafen.chuwei.ui2.second;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseRecyclerFragment;
import net.elvafen.chuwei.bean.master.MasterMsgList;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.net.APIUtils;
import net.elvafen.chuwei.ui2.MasterMainActivity;
import net.elvafen.chuwei.util.JsonUtil;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Message tab with three filters: unread, by day and all. It drives its own RecyclerView and
 * requests through getMsgList, so the base-class list hooks below return null.
 */
public class SecondMasterFragment extends BaseRecyclerFragment<MasterMsgList> implements OnDateSetListener {

    @Bind(R.id.msg_rv)
    RecyclerView msg_rv;
    @Bind(R.id.ui2_frag_msg_1)
    TextView ui2_frag_msg_1;
    @Bind(R.id.ui2_frag_msg_2)
    TextView ui2_frag_msg_2;
    @Bind(R.id.ui2_frag_msg_3)
    TextView ui2_frag_msg_3;
    private TimePickerDialog dialogDate;
    BaseQuickAdapter mAdapter;
    private List<MasterMsgList> mList = new ArrayList<>();

    /**
     * @param status 0为未读消息  1为已读消息
     * @return SecondMasterFragment
     */
    public static SecondMasterFragment newInstance(int status) {
        SecondMasterFragment fragment = new SecondMasterFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("status", status);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        // msg_rv gets its layout manager in initView, so none is given to the base class.
        return null;
    }

    @Override
    public BaseQuickAdapter<MasterMsgList, BaseViewHolder> initAdapter() {
        return null;
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui2_fragment_message, null);
    }

    @Override
    public void initView(View contentView) {
        msg_rv.setLayoutManager(new LinearLayoutManager(mActivity));
        msg_rv.addItemDecoration(new ListItemDecoration(mActivity));
        // Day-only picker (Type.YEAR_MONTH_DAY). The chosen millis come back through onDateSet.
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
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(14)
                .build();
    }

    /**
     * Unread and all color their own button at once. The date button only opens the picker, and
     * getMsgList colors it once a day has been chosen.
     */
    @OnClick({R.id.ui2_frag_msg_1, R.id.ui2_frag_msg_2, R.id.ui2_frag_msg_3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ui2_frag_msg_1://未读信息
                getMsgList(initParams1());
                ui2_frag_msg_1.setTextColor(getResources().getColor(R.color.colorPrimary));
                ui2_frag_msg_2.setTextColor(getResources().getColor(R.color.colorText));
                ui2_frag_msg_3.setTextColor(getResources().getColor(R.color.colorText));
                break;
            case R.id.ui2_frag_msg_2://选择时间
                dialogDate.show(mFragmentManager, "year_month_day");
                break;
            case R.id.ui2_frag_msg_3://全部消息
                getMsgList(initParams3());
                ui2_frag_msg_1.setTextColor(getResources().getColor(R.color.colorText));
                ui2_frag_msg_2.setTextColor(getResources().getColor(R.color.colorText));
                ui2_frag_msg_3.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    @Override
    public void initData() {
        // The adapter is backed by mList. setDatas refills that same list in place, so the adapter
        // and the field never diverge.
        mAdapter = new BaseQuickAdapter<MasterMsgList, BaseViewHolder>(R.layout.item_message_list, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final MasterMsgList item) {
                TextView tv_item_msg_ufrom = helper.getView(R.id.tv_item_msg_ufrom);
                TextView tv_item_msg_time = helper.getView(R.id.tv_item_msg_time);
                final TextView tv_item_msg_status = helper.getView(R.id.tv_item_msg_status);
                final ImageView iv_item_msg_down = helper.getView(R.id.iv_item_msg_down);
                final TextView tv_item_msg_content = helper.getView(R.id.tv_item_msg_content);
                tv_item_msg_ufrom.setText(item.fromuname);//消息人
                tv_item_msg_time.setText(APIUtils.formatTime(item.addtime));//时间
                // Only "0" shows as new. Any other status shows as read.
                tv_item_msg_status.setText(item.status.equals("0") ? "新消息" : "已阅");//消息状态
                tv_item_msg_content.setText(item.content);//消息内容
                // Collapsed on every bind so a recycled row does not keep another item's expanded
                // state.
                tv_item_msg_content.setVisibility(View.GONE);
                //内容点击开启或关闭
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_item_msg_content.setVisibility(tv_item_msg_content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                        iv_item_msg_down.setImageResource(
                                tv_item_msg_content.getVisibility() == View.VISIBLE ? R.drawable.icon_arrow_down : R.drawable.icon_arrow_up
                        );
                        // The label changes to read locally at once. editMsg reports the change to
                        // the server and then refreshes the badge.
                        if (item.status.equals("0")) {
                            item.status = "1";
                            tv_item_msg_status.setText("已阅");
                            editMsg(String.valueOf(item.id));
                        }
                    }
                });
            }
        };
        msg_rv.setAdapter(mAdapter);
        // The first load shows the unread filter and highlights its button.
        if (pageindex == 1) {
            getMsgList(initParams1());
            ui2_frag_msg_1.setTextColor(getResources().getColor(R.color.colorPrimary));
            ui2_frag_msg_2.setTextColor(getResources().getColor(R.color.colorText));
            ui2_frag_msg_3.setTextColor(getResources().getColor(R.color.colorText));
        }
    }

    /**
     * The base-class request hooks return null because every load goes through getMsgList.
     */
    @Override
    public List<MasterMsgList> filterResponse(String s) {
        return null;
    }

    @Override
    public Map<String, String> setParams() {
        return null;
    }

    @Override
    public String setUrl() {
        return null;
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Stored so that initParams2 can format the chosen day when it builds the request.
        mSelectData = millseconds;
        AtyUtils.i("TAG", "选择日期" + formatData(mSelectData));
        getMsgList(initParams2());
    }

    /**
     * 时间格式化
     *
     * @param millis
     * @return
     */
    public String formatData(long millis) {
        Date date = new Date(millis);
        // Formats in the device time zone. Any millis that fall within the same local day give the
        // same yyyy-MM-dd string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(date);
    }

    private int page = 1;
    private long mSelectData;

    /**
     * @return 获取未读消息参数
     */
    private Map<String, String> initParams1() {
        Map<String, String> map = new HashMap<>();
        map.put("touid", API.getUserId());
        // status "0" restricts the server reply to unread messages.
        map.put("status", "0");//0为未读
        return map;
    }

    /**
     * @return 通过时间获取历史记录参数
     */
    private Map<String, String> initParams2() {
        Map<String, String> map = new HashMap<>();
        map.put("touid", API.getUserId());
        // tempData carries the chosen day as yyyy-MM-dd.
        map.put("tempData", formatData(mSelectData));
        return map;
    }

    /**
     * @return 获取所有消息参数
     */
    private Map<String, String> initParams3() {
        Map<String, String> map = new HashMap<>();
        // With no status or tempData, the server returns every message for this user.
        map.put("touid", API.getUserId());
        return map;
    }

    private void getMsgList(Map<String, String> params) {
        String tempData = params.get("tempData");
        // Only the by-day query carries tempData, so the date button is highlighted here and not
        // in onClick.
        if (!TextUtils.isEmpty(tempData)) {
            ui2_frag_msg_1.setTextColor(getResources().getColor(R.color.colorText));
            ui2_frag_msg_2.setTextColor(getResources().getColor(R.color.colorPrimary));
            ui2_frag_msg_3.setTextColor(getResources().getColor(R.color.colorText));
        }
        ZmVolley.request(new ZmStringRequest(
                "https://api.example/xlaz/message/list",
                params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (JsonUtil.filterJson(s, "消息列表=")) {
                    List<MasterMsgList> list = JsonUtil.parseJsonArray(s, MasterMsgList.class);
                    // If filterJson accepts the reply but the list is null or empty, the rows from
                    // the previous load stay on screen.
                    if (list != null && list.size() > 0) {
                        setDatas(list);
                    }
                } else {
                    // If filterJson rejects the reply, the list and the adapter are emptied and a
                    // toast is shown.
                    mList.clear();
                    mAdapter.setNewData(null);
                    AtyUtils.showShort(mActivity, "暂时没有任何消息", false);
                }
                // The badge is recounted after every reply from the server, whichever branch ran.
                // A network error reaches neither branch.
                getNoReadCount();//统计未读消息
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }));


    }

    private void editMsg(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // The user id goes out as message_id together with the encrypt token. status "1" marks the
        // message read.
        map.put("message_id", API.getUserId());
        map.put("encrypt", API.getUserENCRYPT());
        map.put("status", "1"); //标记为已读
        ZmVolley.request(new ZmStringRequest("https://api.example/xlaz/message/edit", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The badge is recounted only when the edit reply passes filterJson.
                if (JsonUtil.filterJson(s, "修改消息=")) {
                    getNoReadCount();//统计未读消息
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }));
    }

    /**
     * The unread count comes from fetching the unread list and counting its rows; 3 rows gives
     * setMsgCount(3). The host activity must be a MasterMainActivity or the cast throws. A
     * rejected reply sets the badge to 0, while an accepted but empty one leaves the badge
     * unchanged.
     */
    private void getNoReadCount() {
        ZmStringRequest request = new ZmStringRequest(
                "https://api.example/xlaz/message/list",
                initParams1(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (getActivity() == null) return;
                        if (JsonUtil.filterJson(s, "未读消息个数=")) {
                            List<MasterMsgList> masterMsgLists = JsonUtil.parseJsonArray(s, MasterMsgList.class);
                            if (masterMsgLists != null && masterMsgLists.size() > 0) {
                                ((MasterMainActivity) getActivity()).setMsgCount(masterMsgLists.size());
                            }
                        } else {
                            ((MasterMainActivity) getActivity()).setMsgCount(0);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        ZmVolley.request(request);
    }

    private void setDatas(List<MasterMsgList> list) {
        // The list is cleared and refilled in place because the adapter was built on mList.
        mList.clear();
        mList.addAll(list);
        mAdapter.setNewData(mList);
    }
}
