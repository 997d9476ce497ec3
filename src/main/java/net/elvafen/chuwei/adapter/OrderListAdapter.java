/*
 * Fills the item_order row from an order. It shows the store name as the title, the order id in
 * the address view, the status text, and the shift price as raw text in the prepare-time view. The
 * prepay and after-pay views show the shift price and the total price.
 */
package net.elvafen.chuwei.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.bean.OrderList;
import net.elvafen.chuwei.net.API;

public class OrderListAdapter extends BaseQuickAdapter<OrderList, BaseViewHolder> {
    private String order_id;
    private int order_status;


    public OrderListAdapter(int layoutResId, List<OrderList> list) {
        super(R.layout.item_order, list);

    }


    @Override
    protected void convert(BaseViewHolder helper, OrderList item) {

        TextView orderTitle = helper.getView(R.id.item_order_title);
        TextView orderAddress = helper.getView(R.id.item_order_address);
        TextView orderPrepareTime = helper.getView(R.id.item_order_preparetime);
        TextView orderServicetype = helper.getView(R.id.item_order_servicetype);
        TextView orderState = helper.getView(R.id.item_order_state_tv);
        TextView orderprepay = helper.getView(R.id.item_order_prepay_tv);
        TextView orderAfterpay = helper.getView(R.id.item_order_afterpay_tv);
        TextView orderBtn = helper.getView(R.id.item_order_btn_pay);

        orderTitle.setText(item.store_name);
        orderAddress.setText(item.order_id);
        orderState.setText(item.order_status_text);
        orderPrepareTime.setText(item.shift_price);
        // Both this label and the button label are fixed texts, meaning "installation successful"
        // and "awaiting installation", the same for every order.
        orderServicetype.setText("安装成功");

        // Both prices go through API.setGoodsPrice, so the prepay and after-pay views share its
        // formatting, unlike the raw text set above.
        API.setGoodsPrice(orderprepay,item.shift_price);
        API.setGoodsPrice(orderAfterpay,item.total_price);

        orderBtn.setText("待安装");
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }
}
