/*
 * Shows a full-height filter panel on the right of the screen where the user picks options from
 * grouped lists and types a price range, then reports the choice to the caller's
 * OnCallbackListener. initDialog builds the views and an adapter over the datas list, with a
 * footer holding the two price fields; setScreeningGoods later replaces that list. Clear resets
 * every option and both prices and reports code 0. Confirm joins the selected ids into two comma
 * lists split by isCommon, puts the price range in order, reports code 1 and closes. Touches on
 * the top or left margin close the panel.
 */
package net.elvafen.chuwei.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.appoa.aframework.dialog.BaseDialog;
import cn.appoa.aframework.listener.OnCallbackListener;
import cn.appoa.aframework.listener.VolleyDatasListener;
import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.view.IBaseView;

import com.android.volley.VolleyError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.adapter.ScreeningGoodsAdapter;
import net.elvafen.chuwei.bean.dialog.ScreeningGoods;
import net.elvafen.chuwei.bean.dialog.ScreeningGoodsBean;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 筛选Dialog
 */
public class ScreeningGoodsDialog extends BaseDialog implements OnTouchListener {

    /**
     * Top and left areas outside the panel content; touching either one closes the dialog through
     * onTouch.
     */
    private View top_dialog; // dialog顶部
    private View left_dialog; // dialog左部
    private RecyclerView rv_screening;
    private TextView tv_clear; // 清空
    private TextView tv_confirm; // 确定
    /**
     * Footer row holding the two price fields, kept so initFooterView can remove it before adding
     * a new one.
     */
    private View footerView;
    private EditText et_price_low; // 价格低
    private EditText et_price_high; // 价格高

    private ScreeningGoodsAdapter adapter;
    /**
     * Option groups shown by the adapter; onClick walks this list, so it has to be the same list
     * last passed to the adapter.
     */
    private List<ScreeningGoods> datas;

    public ScreeningGoodsDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_condition_filter, null);
        top_dialog = view.findViewById(R.id.top_dialog);
        left_dialog = view.findViewById(R.id.left_dialog);
        rv_screening = (RecyclerView) view.findViewById(R.id.rv_screening);
        tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        top_dialog.setOnTouchListener(this);
        left_dialog.setOnTouchListener(this);
        tv_clear.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        rv_screening.setLayoutManager(new LinearLayoutManager(context));
        datas = new ArrayList<>();
        // The adapter has to exist before initFooterView runs, because that method adds the footer
        // to it.
        adapter = new ScreeningGoodsAdapter(0, datas);
        initFooterView();
        rv_screening.setAdapter(adapter);

        // Window anchored to the right edge and filling the screen in both dimensions.
        dialog = initDialog(view, context, Gravity.RIGHT, R.style.Dialog_Animation_Right,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0.0f);
        // The price fields are created in initFooterView, hence the null checks; focus is dropped
        // from both fields whenever the panel closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (et_price_low != null) {
                    et_price_low.clearFocus();
                }
                if (et_price_high != null) {
                    et_price_high.clearFocus();
                }
            }
        });
        return dialog;
    }

    // 筛选数据
    private void getScreeningGoods() {
        // Assumes the dialog's context is an IBaseView; the cast throws ClassCastException for any
        // other context.
        final IBaseView iBaseView = (IBaseView) context;
        ZmStringRequest request = new ZmStringRequest(null, null, new VolleyDatasListener<ScreeningGoods>(iBaseView,
                "筛选数据", ScreeningGoods.class) {

            @Override
            public void onDatasResponse(List<ScreeningGoods> datas) {
                // Both arguments are the received list, so setScreeningGoods marks every value as
                // common.
                setScreeningGoods(datas, datas);
            }
        }, new VolleyErrorListener(iBaseView, "筛选数据") {

            @Override
            public void onErrorResponse(VolleyError error) {
                // After the base error handling, builds two fixed groups of six options each, with
                // ids 1 to 12, and shows them the same way as a successful response.
                super.onErrorResponse(error);
                List<ScreeningGoods> datas = new ArrayList<ScreeningGoods>();
                ScreeningGoods screeningGoods = new ScreeningGoods();
                screeningGoods.spec_name = "品牌";
                screeningGoods.values = new ArrayList<ScreeningGoodsBean>();
                screeningGoods.values.add(new ScreeningGoodsBean("1", "方太"));
                screeningGoods.values.add(new ScreeningGoodsBean("2", "美的"));
                screeningGoods.values.add(new ScreeningGoodsBean("3", "樱花"));
                screeningGoods.values.add(new ScreeningGoodsBean("4", "老板"));
                screeningGoods.values.add(new ScreeningGoodsBean("5", "华帝"));
                screeningGoods.values.add(new ScreeningGoodsBean("6", "其他"));
                datas.add(screeningGoods);
                screeningGoods = new ScreeningGoods();
                screeningGoods.spec_name = "种类";
                screeningGoods.values = new ArrayList<ScreeningGoodsBean>();
                screeningGoods.values.add(new ScreeningGoodsBean("7", "中式"));
                screeningGoods.values.add(new ScreeningGoodsBean("8", "欧式"));
                screeningGoods.values.add(new ScreeningGoodsBean("9", "日式"));
                screeningGoods.values.add(new ScreeningGoodsBean("10", "侧吸"));
                screeningGoods.values.add(new ScreeningGoodsBean("11", "顶吸"));
                screeningGoods.values.add(new ScreeningGoodsBean("12", "其他"));
                datas.add(screeningGoods);
                setScreeningGoods(datas, datas);
            }
        });
        // The request is queued under the view's request tag.
        ZmVolley.request(request, iBaseView.getRequestTag());
    }

    /**
     * Marks every value in datas1 as common, then shows datas1 followed by datas2 as one new list.
     * Values in datas2 keep their own isCommon flag unless the same objects also appear in datas1.
     * An empty datas1 skips the marking.
     */
    public void setScreeningGoods(List<ScreeningGoods> datas1, List<ScreeningGoods> datas2) {
        datas = new ArrayList<ScreeningGoods>();
        if (datas1 != null && datas1.size() > 0) {
            for (int i = 0; i < datas1.size(); i++) {
                ScreeningGoods screeningGoods = datas1.get(i);
                if (screeningGoods.values != null && screeningGoods.values.size() > 0) {
                    for (int j = 0; j < screeningGoods.values.size(); j++) {
                        screeningGoods.values.get(j).isCommon = true;
                    }
                }
            }
        }
        datas.addAll(datas1);
        datas.addAll(datas2);
        adapter.setNewData(datas);
    }

    /**
     * Removes any earlier footer first so the adapter never holds two price rows; the two EditText
     * fields then point at the new footer.
     */
    private void initFooterView() {
        if (footerView != null) {
            adapter.removeFooterView(footerView);
            footerView = null;
        }
        footerView = View.inflate(context, R.layout.dialog_condition_filter_footer, null);
        et_price_low = (EditText) footerView.findViewById(R.id.et_price_low);
        et_price_high = (EditText) footerView.findViewById(R.id.et_price_high);
        adapter.addFooterView(footerView);
    }

    /**
     * Any touch on the top or left area closes the dialog; returning false leaves the event
     * unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dismissDialog();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_clear:
            // Clears only the isSelected flags while the groups and isCommon marks stay, then
            // refreshes the adapter with the same list.
            if (datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    ScreeningGoods screeningGoods = datas.get(i);
                    if (screeningGoods.values != null && screeningGoods.values.size() > 0) {
                        for (int j = 0; j < screeningGoods.values.size(); j++) {
                            ScreeningGoodsBean screeningGoodsBean = screeningGoods.values.get(j);
                            screeningGoodsBean.isSelected = false;
                        }
                    }
                }
                adapter.setNewData(datas);
            }
            et_price_low.setText(null);
            et_price_high.setText(null);
            if (onCallbackListener != null) {
                // Code 0 with an empty string signals that the filter was cleared.
                onCallbackListener.onCallback(0, "");
            }
            break;
        case R.id.tv_confirm:
            String common_ids = "";
            String other_ids = "";
            if (datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    ScreeningGoods screeningGoods = datas.get(i);
                    if (screeningGoods.values != null && screeningGoods.values.size() > 0) {
                        for (int j = 0; j < screeningGoods.values.size(); j++) {
                            ScreeningGoodsBean screeningGoodsBean = screeningGoods.values.get(j);
                            if (screeningGoodsBean.isSelected) {
                                // Selected ids go to common_ids when isCommon is set and to
                                // other_ids otherwise; for example, selected common ids 1 and 3
                                // build "1,3,".
                                if (screeningGoodsBean.isCommon) {
                                    common_ids += screeningGoodsBean.id + ",";
                                } else {
                                    other_ids += screeningGoodsBean.id + ",";
                                }
                            }
                        }
                    }
                }
                // Drops the trailing comma, so "1,3," becomes "1,3"; with nothing selected the
                // string stays empty.
                if (!TextUtils.isEmpty(common_ids) && common_ids.endsWith(",")) {
                    common_ids = common_ids.substring(0, common_ids.length() - 1);
                }
                if (!TextUtils.isEmpty(other_ids) && other_ids.endsWith(",")) {
                    other_ids = other_ids.substring(0, other_ids.length() - 1);
                }
            }
            String startMoney = AtyUtils.getText(et_price_low);
            String endMoney = AtyUtils.getText(et_price_high);
            // Price rules: both empty stay empty; only a high of 500 gives 0 to 500; only a low of
            // 200 gives 0 to 200; a low of 300 with a high of 100 is swapped to 100 to 300.
            if (TextUtils.isEmpty(startMoney)) {
                if (!TextUtils.isEmpty(endMoney)) {
                    startMoney = "0";
                }
            } else {
                if (TextUtils.isEmpty(endMoney)) {
                    endMoney = startMoney;
                    startMoney = "0";
                } else {
                    // Compared as decimals, so "12.5" works as well as "12".
                    BigDecimal startPrice = new BigDecimal(startMoney), endPrice = new BigDecimal(endMoney);
                    if (startPrice.compareTo(endPrice) > 0) {
                        // toPlainString keeps the swapped values out of exponent notation when
                        // they are written back.
                        startMoney = endPrice.toPlainString();
                        endMoney = startPrice.toPlainString();
                    }
                }
            }
            // Writes the normalised range back so the fields show the values that were sent.
            et_price_low.setText(startMoney);
            et_price_high.setText(endMoney);
            if (onCallbackListener != null) {
                // Code 1 carries the common ids, other ids, low price and high price, in that
                // order.
                onCallbackListener.onCallback(1, common_ids, other_ids, startMoney, endMoney);
            }
            dismissDialog();
            break;
        }
    }

}
