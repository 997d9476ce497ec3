/*
 * Displays service categories in two RecyclerViews: a vertical list of categories and a
 * three-column grid of service items. initView assigns the layout managers. initData then builds
 * the item list and passes a category list to setServiceCategory, which creates both adapters only
 * when that list has entries. The activity is handed to the category adapter as its callback
 * listener and receives those calls through onCallback.
 */
package net.elvafen.chuwei.ui.first.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import cn.appoa.aframework.listener.OnCallbackListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;

import java.util.ArrayList;
import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.adapter.ServiceBeanAdapter;
import net.elvafen.chuwei.adapter.ServiceCategoryAdapter;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.ServiceCategoryBean;
import net.elvafen.chuwei.bean.ServiceCategoryList;

public class ServiceListActivity extends BaseActivity implements OnCallbackListener {
    /**
     * Both adapters are created in setServiceCategory and stay null until it receives a non-empty
     * category list.
     */
    ServiceCategoryAdapter adapter1;
    ServiceBeanAdapter adapter2;

    @Bind(R.id.rv_category1)
    RecyclerView rv_category1;
    @Bind(R.id.rv_category2)
    RecyclerView rv_category2;
    List<ServiceCategoryList> categoryList;
    List<ServiceCategoryBean> beanList;


    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("服务分类")
                .setBackImage(R.drawable.back_white)
                .setLineHeight(0)
                .create();
    }


    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_service_list);
    }

    @Override
    public void initView() {
        // The layout managers are set here, before adapters are attached; a RecyclerView without a
        // layout manager does not lay out its children.
        rv_category1.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_category2.setLayoutManager(new GridLayoutManager(mActivity,3));
    }

    @Override
    public void initData() {
        // The grid data holds three items, each with the same name and the same relative photo
        // path.
        beanList = new ArrayList<>();
        ServiceCategoryBean bean1 = new ServiceCategoryBean();
        bean1.name = "空调安装";
        bean1.photo = "upload/class_icon/fbf02688-39a6-497a-8bad-1d76f6f636c6.jpg";
        ServiceCategoryBean bean2 = new ServiceCategoryBean();
        bean2.name = "空调安装";
        bean2.photo = "upload/class_icon/fbf02688-39a6-497a-8bad-1d76f6f636c6.jpg";
        ServiceCategoryBean bean3 = new ServiceCategoryBean();
        bean3.name = "空调安装";
        bean3.photo = "upload/class_icon/fbf02688-39a6-497a-8bad-1d76f6f636c6.jpg";

        beanList.add(bean1);
        beanList.add(bean2);
        beanList.add(bean3);
        categoryList = new ArrayList<>();
        setServiceCategory(categoryList);
    }

    /**
     * Replaces the stored category list with the argument. Both adapters are created together, and
     * only for a non-null, non-empty list; null or empty input leaves both RecyclerViews without
     * adapters.
     */
    private void setServiceCategory(List<ServiceCategoryList> categoryList) {
        this.categoryList = categoryList;
        if (this.categoryList != null && this.categoryList.size() > 0) {
            adapter1 = new ServiceCategoryAdapter(this, this.categoryList, this);
            rv_category1.setAdapter(adapter1);
            // The grid adapter reads beanList, so beanList must be filled before this call, as
            // initData does.
            adapter2 = new ServiceBeanAdapter(0,beanList);
            rv_category2.setAdapter(adapter2);
        }
    }

    @Override
    public void onCallback(int position, Object... args) {
    }
}
