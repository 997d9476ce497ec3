/*
 * Lets a logged-in store user place one batch order for the shop orders passed in under the
 * "batchOrders" extra. initData turns the first goods entry of each order into a
 * BatchorderGoodItem for submission and lists those entries on screen. The area dialog fills
 * sheng, shi and xian through onGetAddressArea. checkOrder validates the form and calls
 * uploadOrder, which posts everything in one request. Only after the server accepts it does
 * changeOrderStatus walk mList, updating each order that has goods one request at a time, and the
 * activity finishes after the last one.
 */
package net.elvafen.chuwei.ui3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.utils.SpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.store.BatchorderGoodItem;
import net.elvafen.chuwei.bean.store.BusinessOrderList;
import net.elvafen.chuwei.dialog.AreaWheelDialog3;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.UserInfoPresenter;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.util.NumberUtil;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Acts as its own area listener, so the dialog created in initView reports the chosen province,
 * city and district back through onGetAddressArea.
 */
@SuppressWarnings("unused")
public class StoreBatchorderActivity extends BaseActivity<UserInfoPresenter> implements AreaWheelDialog3.OnGetAddressAreaListener{

    @Bind(R.id.rv_goods)
    RecyclerView rv_goods;
    @Bind(R.id.tv_address_info)
    TextView tv_address_info;
    @Bind(R.id.act_userplus_address2_et)
    TextView act_userplus_address2_et;
    @Bind(R.id.act_addorder_uname)
    TextView act_addorder_uname;
    @Bind(R.id.act_addorder_uphone)
    TextView act_addorder_uphone;
    @Bind(R.id.act_newidea_require_tv)
    TextView act_newidea_require_tv;
    @Bind(R.id.act_addorder_daishou_et)
    EditText act_addorder_daishou_et;
    @Bind(R.id.act_addorder_peisong_tv)
    TextView act_addorder_peisong_tv;
    @Bind(R.id.act_addorder_peisong_checkbox)
    CheckBox act_addorder_peisong_checkbox;
    @Bind(R.id.act_newidea_btn)
    TextView act_newidea_btn;

    /**
     * These are the items that uploadOrder serializes to JSON; initData rebuilds the list from
     * mList, and it stays empty when no orders were passed in.
     */
    List<BatchorderGoodItem> goodItems = new ArrayList<>();
    /**
     * mList keeps the orders in their received order, and changeOrderStatus uses its indexes to
     * update them one at a time.
     */
    List<BusinessOrderList> mList;

    private AreaWheelDialog3 dialogArea;
    /**
     * sheng, shi and xian start empty so that checkOrder can tell whether an area has been chosen;
     * initView overwrites them straight away with a default.
     */
    private String sheng = "";
    private String shi = "";
    private String xian = "";

    @Override
    public void initIntent(Intent intent) {
        // Reads the activity's own launch intent; the result is null when the extra is missing,
        // and initData checks for that.
        mList = (List<BusinessOrderList>) getIntent().getSerializableExtra("batchOrders");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("下单")
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_store_batchorder);
    }

    @Override
    public void initView() {
        rv_goods.setLayoutManager(new LinearLayoutManager(mActivity));
        dialogArea = new AreaWheelDialog3(mActivity);
        dialogArea.setOnAddressAreaListener(this);
        // Calling the listener directly sets a default area before the user picks one, so the
        // label shows "河南郑州市郑东新区" and all three area checks in checkOrder already pass.
        onGetAddressArea(null, null, null, "河南", "郑州市", "郑东新区");
        requestPermissions(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" }, null);
    }

    @Override
    public void initData() {
        // Prefills the name and phone fields for a logged-in user; the user can still edit them
        // before submitting.
        setUserInfo();
        // With no orders, no adapter is set and goodItems stays empty.
        if (mList != null && mList.size() > 0) {
            List<BusinessOrderList.GoodsListBean> goodslist = new ArrayList<>();
            goodItems.clear();
            for (int i = 0;i < mList.size(); i++){
                List<BusinessOrderList.GoodsListBean> orderGoods = mList.get(i).goods_list;
                if (orderGoods == null || orderGoods.size() <= 0) {
                    continue;
                }
                // Only the first goods entry of each order is submitted
                BusinessOrderList.GoodsListBean goodsListBean = orderGoods.get(0);
                BatchorderGoodItem goodItem = new BatchorderGoodItem();
                goodItem.jc_id = String.valueOf(goodsListBean.goods_id);
                goodItem.installcount = String.valueOf(goodsListBean.count);
                // The name and spec are joined with no separator, so a name "Sink" with spec
                // "60cm" gives the remark "Sink60cm".
                goodItem.remark = goodsListBean.goods_name + goodsListBean.spec_info;
                goodItem.goodsclass_name1 = goodsListBean.goodsclass_name1;
                goodItem.goodsclass_name2 = goodsListBean.goodsclass_name2;
                goodItem.goodsclass_name3 = goodsListBean.goodsclass_name3;
                // imglist carries the full image URL, while imgname keeps the path as the server
                // returned it.
                goodItem.imglist = "https://shop.example" + goodsListBean.image_path;
                goodItem.imgname = goodsListBean.image_path;
                goodItems.add(goodItem);
                goodslist.add(goodsListBean);
            }

            // The list only displays the same first entries that were turned into goodItems, so
            // what is shown matches what is submitted.
            BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<BusinessOrderList.GoodsListBean, BaseViewHolder>(R.layout.item_store_order_good, goodslist) {
                @Override
                protected void convert(BaseViewHolder helper, BusinessOrderList.GoodsListBean item) {
                    ImageView iv_order_cover = helper.getView(R.id.iv_order_cover);
                    TextView tv_order_good_name = helper.getView(R.id.tv_order_good_name);
                    TextView tv_order_good_guige = helper.getView(R.id.tv_order_good_guige);
                    TextView tv_order_good_count = helper.getView(R.id.tv_order_good_count);
                    MyApplication.imageLoader.loadImage("https://shop.example" + item.image_path, iv_order_cover, R.drawable.logo_b);
                    // Empty category levels are skipped and a ">" is added only in front of a
                    // level that is present. For example, "Kitchen", "" and "Sink" show as
                    // "Kitchen>Sink".
                    tv_order_good_name.setText((TextUtils.isEmpty(item.goodsclass_name1) ? "" : item.goodsclass_name1)
                            + (TextUtils.isEmpty(item.goodsclass_name2) ? "" : ">" + item.goodsclass_name2)
                            + (TextUtils.isEmpty(item.goodsclass_name3) ? "" : ">" + item.goodsclass_name3));
                    tv_order_good_guige.setText(item.spec_info);
                    tv_order_good_count.setText(item.count + "件");
                }
            };
            rv_goods.setAdapter(baseQuickAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @OnClick({R.id.tv_address_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_address_info:
                dialogArea.showDialog();
                break;
        }
    }

    @Override
    public void onGetAddressArea(String provinceId, String cityId, String areaId, String sheng, String shi, String xian) {
        this.sheng = sheng; // 省
        this.shi = shi; // 市
        this.xian = xian; // 县区
        tv_address_info.setText(this.sheng + this.shi + this.xian);
    }

    @OnCheckedChanged(R.id.act_addorder_peisong_checkbox)
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Reads the button's current state rather than isChecked; the label switches between "是"
        // and "否" for delivery.
        if (button.isChecked()) {
            act_addorder_peisong_tv.setText("是否配送：是");
        } else {
            act_addorder_peisong_tv.setText("是否配送：否");
        }
    }

    @OnClick({R.id.act_newidea_btn})
    public void checkOrder(View view) {
        // The checks run in a fixed order: login, name, phone present, phone format, detail
        // address, then province, city and district. Only the first failure is shown, and
        // submission stops there.
        if (!API.isLogin()) {
            AtyUtils.showShort(mActivity, "请先登录", false);
            return;
        }

        if (AtyUtils.isTextEmpty(act_addorder_uname)) {
            AtyUtils.showShort(mActivity, "请输入名称", false);
            return;
        }
        if (AtyUtils.isTextEmpty(act_addorder_uphone)) {
            AtyUtils.showShort(mActivity, "请输入手机号", false);
            return;
        }
        if (!AtyUtils.isMobile(AtyUtils.getText(act_addorder_uphone))) {
            AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
            return;
        }

        if (AtyUtils.isTextEmpty(act_userplus_address2_et)) {
            AtyUtils.showShort(mActivity, "请输入详细地址", false);
            return;
        }

        if (TextUtils.isEmpty(sheng)) {
            AtyUtils.showShort(mActivity, "请选择所在省", false);
            return;
        }
        if (TextUtils.isEmpty(shi)) {
            AtyUtils.showShort(mActivity, "请选择所在市", false);
            return;
        }
        if (TextUtils.isEmpty(xian)) {
            AtyUtils.showShort(mActivity, "请选择所在区（县）", false);
            return;
        }

        // The collection amount is optional. When it is filled in, it must pass
        // NumberUtil.isNumber and must not be negative; an empty field is later sent as "0.00".
        if (!AtyUtils.isTextEmpty(act_addorder_daishou_et)) {
            String amount = AtyUtils.getText(act_addorder_daishou_et);
            if (!NumberUtil.isNumber(amount)) {
                AtyUtils.showShort(mActivity, "请输入正确的代收金额", false);
                return;
            }
            double money = Double.parseDouble(amount);
            if (money < 0) {
                AtyUtils.showShort(mActivity, "代收金额不能为负数", false);
                return;
            }
        }

        // The loading indicator shown here is dismissed in each response path inside uploadOrder,
        // and in its serialization catch.
        showLoading("正在提交..");
        uploadOrder();
    }

    private void uploadOrder(){
        // Serializes goodItems, which are the first-goods entries of each order that had goods,
        // into the goodsList parameter.
        String goodsstr = null;
        try {
            goodsstr = new Gson().toJson(goodItems);
        } catch (Exception e) {
            e.printStackTrace();
            AtyUtils.showShort(mActivity, "订单数据转换异常", true);
            dismissLoading();
        }
        Map<String, String> params = new HashMap<>();
        // The business user id is sent under the key "weizhiimgurl"; the key name stays as the
        // server expects it.
        params.put("weizhiimgurl", API.getBIZUSERID());//操作账号
        params.put("store_id", String.valueOf(API.getUserShopId()));//店铺ID
        params.put("uName", AtyUtils.getText(act_addorder_uname));//客户名称
        // "mobile" is the logged-in user's phone, while "phone" below is the customer phone typed
        // into the form.
        params.put("mobile", API.getUserPhone());
        params.put("truename", (String) SpUtils.getData(mActivity, "user_truename", ""));
        params.put("collectionMoney", AtyUtils.isTextEmpty(act_addorder_daishou_et) ? "0.00" : AtyUtils.getText(act_addorder_daishou_et));//代收金额
        // The delivery flag is sent as the literal text "是" or "否", not as a boolean.
        params.put("isps", act_addorder_peisong_checkbox.isChecked() ? "是" : "否");//是否配送
        params.put("phone", AtyUtils.getText(act_addorder_uphone));//客户电话
        params.put("address", AtyUtils.getText(act_userplus_address2_et));//客户地址
        params.put("goodsList", goodsstr);//订单商品信息

        params.put("filepath", "upload/image/userinfo");
        params.put("sheng", sheng);//所在省
        params.put("shi", shi);//所在市
        params.put("qu", xian);//所在区
        params.put("encrypt", API.getUserENCRYPT());
        params.put("remark", AtyUtils.getText(act_newidea_require_tv));//备注

        // The log line uses a copy with "encrypt" removed, so that value is kept out of the log
        // while params still carries it.
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("encrypt");
        AtyUtils.i("TAG", "添加订单=" + logParams.toString());
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/xlaz/Orderform/batchBusinessOrder",params,new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Only a response accepted by JsonUtil.filterJson starts the per-order status
                // updates. Any other response shows a failure message and leaves the orders
                // unchanged.
                if (JsonUtil.filterJson(s, "商家批量下单")) {
                    changeOrderStatus(0);
                } else {
                    AtyUtils.showShort(mActivity, "下单失败,请重试", false);
                }
                dismissLoading();
            }
        },new VolleyErrorListener(this, "商家批量下单", "下单失败，请稍后再试！") {
            @Override
            public void onErrorResponse(VolleyError error) {
                AtyUtils.showShort(mActivity, "网络传输错误，请稍后再试！", false);
                dismissLoading();
            }
        }
        );
        ZmVolley.request(request,REQUEST_TAG);
    }

    // Updates the orders one after another; finishes once every order with goods has been updated
    private void changeOrderStatus(final int index){
        if (index == mList.size()){
            AtyUtils.showShort(mActivity, "下单成功", false);
            this.finish();
            return;
        }
        // Trace for three orders where the middle one has no goods: index 0 is updated, index 1 is
        // skipped at once, index 2 is updated, and index 3 equals the size, so the activity shows
        // success and finishes.
        BusinessOrderList businessOrderList = mList.get(index);
        // an order without goods was left out of the batch (initData): it has nothing to update
        if (businessOrderList.goods_list == null || businessOrderList.goods_list.size() <= 0) {
            changeOrderStatus(index + 1);
            return;
        }
        String orderId = String.valueOf(businessOrderList.id);
        // The goods id comes from the first goods entry, the same one that initData put into the
        // batch.
        String goodId = String.valueOf(businessOrderList.goods_list.get(0).goods_id);
        Map<String, String> map = new HashMap<>();
        map.put("store_id",String.valueOf(API.getUserShopId()));
        map.put("encrypt", API.getUserENCRYPT());
        map.put("order_id", orderId);
        map.put("goods_id", goodId);
        // Each order is updated with az_status "0" and az_type "1".
        map.put("az_status", "0");
        map.put("az_type", "1");
        ZmStringRequest request = new ZmStringRequest("https://shop.example/app_xlaz/updateOrder.htm", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The next order is requested only when this response passes API.filterJson.
                // Otherwise the chain stops at this index, and the activity is not finished.
                if (API.filterJson(s)) {
                    changeOrderStatus(index + 1);
                }

            }
        },new VolleyErrorListener(this,"改变商城订单状态"));
        ZmVolley.request(request,REQUEST_TAG);
    }

    public void setUserInfo() {
        // Nothing is filled in when no one is logged in, and checkOrder also rejects that case.
        if (API.isLogin()) {
            act_addorder_uname.setText((String) SpUtils.getData(mActivity, "user_truename", ""));
            act_addorder_uphone.setText(API.getUserPhone());
        }
    }

}
