package net.elvafen.chuwei.ui2.second;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.appoa.aframework.presenter.PullToRefreshPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseRecyclerFragment;
import net.elvafen.chuwei.bean.master.MasterMsgList;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.net.APIUtils;
import net.elvafen.chuwei.presenter.OrderPresenter;
import net.elvafen.chuwei.util.JsonUtil;

/**
 * Pull-to-refresh list of the current user's messages with no paging. The base class builds the
 * request from setUrl and setParams and turns the reply into rows through filterResponse.
 */
public class MasterMsgListFragment extends BaseRecyclerFragment<MasterMsgList> {

    private static final int REQUEST_CODE_OPEAR = 1111;
    /**
     * "0" means unread and "1" means read. This is the same encoding the server uses in
     * MasterMsgList.status.
     */
    private String status = "0";//0为未读 1为已读
    private ClipboardManager clipboard;

    /**
     * @param status 0为未读消息  1为已读消息
     * @return MasterMsgListFragment
     */
    public static MasterMsgListFragment newInstance(String status) {
        MasterMsgListFragment fragment = new MasterMsgListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("status", status);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        status = bundle.getString("status", status);
        // The clipboard manager needs mActivity, so it is fetched here and not in a field
        // initializer.
        clipboard = (ClipboardManager) mActivity.getSystemService(Activity.CLIPBOARD_SERVICE);//获取剪贴板管理器
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for this request code reloads the list, whatever resultCode says.
        if (requestCode == REQUEST_CODE_OPEAR) {
            onRefresh(refreshLayout);
        }
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new OrderPresenter();
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<MasterMsgList, BaseViewHolder> initAdapter() {
        return new BaseQuickAdapter<MasterMsgList, BaseViewHolder>(R.layout.item_message_list, dataList) {
            @Override
            protected void convert(final BaseViewHolder holder, final MasterMsgList item) {
                TextView tv_item_msg_ufrom = holder.getView(R.id.tv_item_msg_ufrom);
                TextView tv_item_msg_time = holder.getView(R.id.tv_item_msg_time);
                TextView tv_item_msg_status = holder.getView(R.id.tv_item_msg_status);
                final ImageView iv_item_msg_down = holder.getView(R.id.iv_item_msg_down);
                final TextView tv_item_msg_content = holder.getView(R.id.tv_item_msg_content);
                tv_item_msg_ufrom.setText(item.fromuname);//消息人
                tv_item_msg_time.setText(APIUtils.formatTime(item.addtime));//时间
                // Only "0" is shown as unread. Every other value is shown as read.
                tv_item_msg_status.setText(item.status.equals("0") ? "未读" : "已读");//消息状态
                tv_item_msg_content.setText(item.content);//消息内容
                // Rows are recycled, so the content is collapsed on every bind. Otherwise a reused
                // row would keep the expanded state of an earlier item.
                tv_item_msg_content.setVisibility(View.GONE);

                //内容点击开启或关闭
                iv_item_msg_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_item_msg_content.setVisibility(tv_item_msg_content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                });
            }
        };

    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = new HashMap<>();
        map.put("touid", API.getUserId());
        map.put("status", status);
        return map;
    }

    @Override
    public List<MasterMsgList> filterResponse(String s) {
        // If filterJson rejects the reply, null is returned and the base class decides what an
        // empty load shows.
        if (JsonUtil.filterJson(s, "消息列表=")) {
            return JsonUtil.parseJsonArray(s, MasterMsgList.class);
        }
        return null;
    }

    @Override
    public String setUrl() {
        return "https://api.example/xlaz/message/list";
    }

    @Override
    public boolean isHasLoadMore() {
        // Load-more is off, so one request is expected to return the whole list.
        return false;
    }

    @Override
    public boolean isShowTop() {
        return false;
    }
}
