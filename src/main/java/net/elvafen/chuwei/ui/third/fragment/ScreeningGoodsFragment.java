/*
 * Shared base for goods lists that hold sorting and filter state and reload whenever either
 * changes. initTopView creates the filter dialog with this object as its callback; the filter
 * button opens it; onCallback then clears or stores four filter strings and refreshes. Because
 * onClick uses dialogScreening, initTopView must run before the button can be clicked.
 */
package net.elvafen.chuwei.ui.third.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.appoa.aframework.listener.OnCallbackListener;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseRecyclerFragment;
import net.elvafen.chuwei.dialog.ScreeningGoodsDialog;

public abstract class ScreeningGoodsFragment<T> extends BaseRecyclerFragment implements View.OnClickListener, OnCallbackListener {

    protected TextView tv_default, tv_sales, tv_price, tv_screening;
    protected CheckBox cb_grid_list;
    protected View topView;
    protected int colorText;
    protected int colorTheme;


    protected int sort;

    /**
     * The sort is stored before onRefresh so that the reload runs with the new value.
     */
    public void refreshBySort(int sort) {
        this.sort = sort;
        onRefresh(refreshLayout);
    }

    protected ScreeningGoodsDialog dialogScreening;
    /**
     * Filter values start empty, which is the same state that choosing the default option
     * restores.
     */
    protected String common_sps_ids = "";
    protected String sps_ids = "";
    protected String price_low = "";
    protected String price_high = "";

    @Override
    public void initTopView() {
        dialogScreening = new ScreeningGoodsDialog(mActivity, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_third_show_filter_rb:
                dialogScreening.showDialog();
                break;
        }
    }

    @Override
    public void onCallback(int pos, Object... object) {
        switch (pos) {
            case 0://默认
                common_sps_ids = "";
                sps_ids = "";
                price_low = "";
                price_high = "";
                break;
            case 1:
                common_sps_ids = (String) object[0];
                sps_ids = (String) object[1];
                price_low = (String) object[2];
                price_high = (String) object[3];
                break;
        }
        onRefresh(refreshLayout);
    }
}
