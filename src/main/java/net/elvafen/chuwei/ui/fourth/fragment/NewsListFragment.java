/*
 * Shows a pull-to-refresh list of notice items, each with a title and a cover image, chosen by an
 * int type argument: type 1 loads the help list and type 2 the about list. The class fills in
 * BaseRecyclerFragment's hooks. initArguments reads type, setUrl picks the endpoint from it,
 * setParams sends status 0, and filterResponse turns the JSON reply into MallNotice items for
 * dataList, which the adapter binds. Tapping a row opens NewsDetailsActivity and passes it the
 * item id and the same type.
 */
package net.elvafen.chuwei.ui.fourth.fragment;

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
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseRecyclerFragment;
import net.elvafen.chuwei.bean.MallNotice;
import net.elvafen.chuwei.presenter.OrderPresenter;
import net.elvafen.chuwei.ui.fourth.activity.NewsDetailsActivity;
import net.elvafen.chuwei.util.JsonUtil;

/**
 * 帮助、关于列表 fragment
 *
 */
public class NewsListFragment extends BaseRecyclerFragment<MallNotice> {

    /**
     * Read from the "type" argument, or -1 when the argument is absent. It selects the endpoint
     * and is passed on to the detail screen.
     */
    private int type;
    /**
     * Type is kept in the fragment arguments rather than a field, so Android restores it when it
     * recreates the fragment.
     */
    public static NewsListFragment newInstance(int type) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new OrderPresenter();
    }

    @Override
    public void initArguments(Bundle arguments) {
        type = arguments.getInt("type",-1);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<MallNotice, BaseViewHolder> initAdapter() {
        return new BaseQuickAdapter<MallNotice, BaseViewHolder>(R.layout.item_news_list,dataList) {


            @Override
            protected void convert(BaseViewHolder helper, final MallNotice item) {
                final ImageView imageView = helper.getView(R.id.item_news_iv);
                TextView itemNewsTitle = helper.getView(R.id.item_news_title);

                itemNewsTitle.setText(item.title);
                // fengpic is appended straight onto the fixed base with no separator, so any
                // leading slash has to come from the server value.
                MyApplication.imageLoader.loadImage("https://api.shop.example/xlaz" + item.fengpic,imageView);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(mActivity,NewsDetailsActivity.class)
                                .putExtra("id",item.id)
                                .putExtra("type",type));
                    }
                });
            }
        };
    }

    @Override
    public String setUrl() {
        // Any other type, including the default of -1, falls through and returns a null URL.
        if(type == 1){
            return "https://api.shop.example/xlaz/help/list";
        }else if(type == 2){
            return "https://api.shop.example/xlaz/about/list";
        }
        return null;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String,String> maps = new HashMap<>();
        maps.put("status","0");
        return maps;
    }

    @Override
    public List<MallNotice> filterResponse(String result) {
        // A reply that filterJson rejects yields null instead of a list.
        if (JsonUtil.filterJson(result,"帮助、关于列表")){
            return JsonUtil.parseJsonArray(result,MallNotice.class);
        }
        return null;
    }

    @Override
    public boolean isShowTop() {
        return false;
    }

}
