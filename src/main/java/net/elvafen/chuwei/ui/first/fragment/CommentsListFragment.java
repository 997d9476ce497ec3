/*
 * Shows a paged list of order comments in a vertical RecyclerView, requested from a fixed URL with
 * the user id, the page index and a page size of 10. The adapter is backed by the base fragment's
 * dataList, and filterResponse yields rows only when API.filterJson accepts the response. Each
 * bind resets the row's views, fills them from the item and, when the seller has replied, puts
 * that reply first in the item's own reply list. initItemDecoration keeps its divider in a field
 * so that initTopView can apply it again.
 */
package net.elvafen.chuwei.ui.first.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseRecyclerFragment;
import net.elvafen.chuwei.bean.OrderCommentList;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.ui.fourth.activity.TaskDetailActivity;

public class CommentsListFragment extends BaseRecyclerFragment<OrderCommentList> {
    /**
     * 状态
     */
    private int status;
    /**
     * Set only by initItemDecoration, so initTopView hands on null unless initItemDecoration has
     * run first.
     */
    private ListItemDecoration decoration;

    /**
     * Stores status in the arguments Bundle under the key that initArguments reads back.
     */
    public static CommentsListFragment newInstance(int status) {
        CommentsListFragment fragment = new CommentsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // Falls back to -1 when the key is absent.
        status = bundle.getInt("status", -1);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }


    @Override
    public ListItemDecoration initItemDecoration() {
        decoration = new ListItemDecoration(mActivity);
        decoration.setDecorationHeightRes(R.dimen.height_divider_large);
        return decoration;
    }

    @Override
    public BaseQuickAdapter<OrderCommentList, BaseViewHolder> initAdapter() {
        return new BaseQuickAdapter<OrderCommentList, BaseViewHolder>(R.layout.item_comment_list, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, final OrderCommentList data) {
                final ImageView iv_user_avatar = holder.getView(R.id.iv_user_avatar);
                final TextView tv_user_name = holder.getView(R.id.tv_user_name);
                final TextView tv_add_time = holder.getView(R.id.tv_add_time);
                final TextView tv_content = holder.getView(R.id.tv_content);
                final GridView comment_pics_gv = holder.getView(R.id.comment_pics_gv);
                final TextView tv_service_type = holder.getView(R.id.tv_service_type);
                // Rows are recycled, so every view is first put back to its empty state; without
                // this, a row whose data is null would still show the previous item's values.
                iv_user_avatar.setImageResource(R.drawable.default_avatar_lighter);
                tv_user_name.setText(null);
                tv_add_time.setText(null);
                tv_content.setText(null);
                comment_pics_gv.setVisibility(View.GONE);
                tv_service_type.setText(null);
                if (data != null) {
                    // The item's avatar path is appended to a fixed base URL before loading.
                    MyApplication.imageLoader.loadImage("https://api.service.example/xlaz"+data.evaluate_userPhoto, iv_user_avatar, R.drawable.default_avatar_lighter);
                    tv_user_name.setText(data.evaluate_user);
                    // API.formatTime converts the raw time, and formatData then cuts it down to
                    // the date part.
                    tv_add_time.setText(formatData(API.formatTime(data.evaluate_time)));
                    tv_content.setText(data.evaluate_info);

                    //商家已回复时，把商家回复插到回复列表最前面（只插一次）
                    if(data.evaluate_seller_time>0) {
                        if (data.comment_reply_list == null) {
                            data.comment_reply_list = new ArrayList<>();
                        }
                        // The reply item carries the comment id, with empty strings and -1 in the
                        // fields that hold no seller data.
                        OrderCommentList.CommentDataList tempCommentItem=new OrderCommentList.CommentDataList(data.evaluate_id,"","",-1,
                                data.evaluate_seller_user,data.evaluate_seller_info,data.evaluate_seller_time);
                        if(data.comment_reply_list.size() == 0){
                            data.comment_reply_list.add(0,tempCommentItem);
                        }else {
                            if(data.comment_reply_list.get(0).AddTime != tempCommentItem.AddTime){
                                data.comment_reply_list.add(0,tempCommentItem);
                            }
                        }
                    }
                    tv_service_type.setText(data.evaluate_goodname);

                    API.setGoodsPrice(tv_service_type, data.evaluate_goodprice);
                }
                // Set outside the null check, so every row, even one with no data, opens
                // TaskDetailActivity with no extras.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), TaskDetailActivity.class));
                    }
                });
            }
        };
    }

    /**
     * 格式化时间
     */
    private String formatData(String time) {
        // Starts from the input so that a string which fails to parse comes back unchanged; a null
        // input makes parse throw, which is caught, and null is returned.
        String result = time;
        try {
            SimpleDateFormat simpleFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date date = simpleFormat.parse(result);
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd");
            // Keeps only the date, so a value in yyyy-MM-dd HH:mm:ss form comes out as yyyy-MM-dd.
            result = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams(API.getUserId());
        map.put("user_id", API.getUserId());
        // pageindex comes from the base class; page 3 is sent as the string "3", and each page
        // asks for 10 rows.
        map.put("PageIndex", pageindex + "");
        map.put("PageSize", 10+ "");
        return map;
    }

    @Override
    public List<OrderCommentList> filterResponse(String json) {
        if (API.filterJson(json)) {
            // Returns null instead of a list when API.filterJson rejects the response.
            return API.parseJson(json, OrderCommentList.class);
        }
        return null;
    }

    @Override
    public boolean isShowTop() {
        return false;
    }

    @Override
    public void initTopView() {
        setItemDecoration(decoration);
    }

    @Override
    public String setUrl() {
        return "https://api.service.example/xlaz/shopping_goods_commontlist.htm";
    }

    @Override
    public void setRefreshView() {
        refreshView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
    }
}
