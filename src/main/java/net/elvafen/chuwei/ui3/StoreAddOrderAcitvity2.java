/*
 * Lets a shop place an installation-service order with up to five goods rows, a delivery address
 * and an optional collection amount. initData requests the top-level service categories into
 * categories_parent, and the response adds the first row through setOdItemAdpter. In each row,
 * choosing from the first spinner fetches the second level with getCategories, and choosing from
 * the second fetches the third with getCategories2. showPrice rereads every row after any
 * selection or quantity change. checkOrder validates the form, and uploadOrder turns each row into
 * an AddorderGoodItem from its deepest real selection and posts the order as form parameters with
 * a JSON goods list.
 */
package net.elvafen.chuwei.ui3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.utils.SpUtils;
import cn.appoa.wximageselector.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.adapter.GroupAdapter;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.AddorderGoodItem;
import net.elvafen.chuwei.bean.ServiceCategoryList;
import net.elvafen.chuwei.dialog.AreaWheelDialog3;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.UserInfoPresenter;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.util.NumberUtil;
import net.elvafen.chuwei.widget.PhotoPickerGridView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Implements OnGetAddressAreaListener so that AreaWheelDialog3 reports the chosen province, city
 * and district back to onGetAddressArea.
 */
public class StoreAddOrderAcitvity2 extends BaseActivity<UserInfoPresenter> implements AreaWheelDialog3.OnGetAddressAreaListener {


    /**
     * Holds one inflated goods row per product, five at most. showPrice, uploadOrder and
     * onActivityResult all read the rows from this container's children, because the rows are not
     * kept in any separate list.
     */
    @Bind(R.id.ll_goodshops)
    LinearLayout ll_goodshops;
    /**
     * Shows the running total written by showPrice.
     */
    @Bind(R.id.act_addorder_alljine)
    TextView act_addorder_alljine;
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
    /**
     * Optional collection amount; when empty, uploadOrder sends "0.00".
     */
    @Bind(R.id.act_addorder_daishou_et)
    EditText act_addorder_daishou_et;
    @Bind(R.id.act_addorder_peisong_tv)
    TextView act_addorder_peisong_tv;
    @Bind(R.id.act_addorder_peisong_checkbox)
    CheckBox act_addorder_peisong_checkbox;


    @Bind(R.id.act_newidea_btn)
    TextView act_newidea_btn;

    private AreaWheelDialog3 dialogArea;

    /**
     * Category id taken from the intent. It is sent as jobid and used to preselect each row's
     * first spinner. When it is empty, initData skips the category request, so no goods row is
     * ever added.
     */
    private String mCategoryId;
    /**
     * Index 0 is a placeholder with id "0", followed by the server list. Each row's first spinner
     * is backed by this list, so a spinner position indexes straight into it.
     */
    List<ServiceCategoryList> categories_parent = new ArrayList<>();
    /**
     * Rebuilt on every submission: checkOrder clears it and uploadOrder refills it from the rows.
     */
    List<AddorderGoodItem> goodItems = new ArrayList<>();
    /**
     * Reset to zero and summed again on every showPrice call.
     */
    private double mOrderAll = 0.0;

    /**
     * Area names set by onGetAddressArea; checkOrder refuses to submit while any of the three is
     * empty.
     */
    private String sheng = "";
    private String shi = "";
    private String xian = "";

    @Override
    public void initIntent(Intent intent) {
        mCategoryId = getIntent().getStringExtra("cid");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("商家下单")
                .setLineHeight(0).setBackImage(R.drawable.back_white).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_order);
    }

    @Override
    public void initView() {
        dialogArea = new AreaWheelDialog3(mActivity);
        dialogArea.setOnAddressAreaListener(this);
        // Seeds a default area so the three area fields and the address text are filled before the
        // user ever opens the dialog; the id arguments are null because onGetAddressArea ignores
        // them.
        onGetAddressArea(null, null, null, "河南", "郑州市", "郑东新区");
        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, null);
    }

    @OnCheckedChanged(R.id.act_addorder_peisong_checkbox)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the state from the button itself; the label switches between the yes and no
        // wording.
        if (buttonView.isChecked()) {
            act_addorder_peisong_tv.setText("是否配送：是");
        } else {
            act_addorder_peisong_tv.setText("是否配送：否");
        }
    }

    @OnClick({R.id.tv_address_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_address_info:
                // The dialog reports the user's choice back through onGetAddressArea.
                dialogArea.showDialog();
                break;
        }
    }

    @OnClick(R.id.act_newidea_btn)
    public void checkOrder(View view) {
        // Checks run in a fixed order: login, name, phone present and a valid mobile number,
        // detailed address, at least one goods row, province, city, district, then the optional
        // amount. The first failure shows a toast and returns, and the loading indicator appears
        // only after every check passes.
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
        if (ll_goodshops.getChildCount() == 0) {
            AtyUtils.showShort(mActivity, "请至少选择一个商品下单", false);
            dismissLoading();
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

        // The amount is checked only when it is not empty: it must pass NumberUtil.isNumber and
        // then parse to zero or more.
        if (!AtyUtils.isTextEmpty(act_addorder_daishou_et)) {
            String price = AtyUtils.getText(act_addorder_daishou_et);
            if (!NumberUtil.isNumber(price)) {
                AtyUtils.showShort(mActivity, "请输入正确的代收金额", false);
                return;
            } else if (Double.parseDouble(price) < 0) {
                AtyUtils.showShort(mActivity, "代收金额不能为负数", false);
                return;
            }
        }
        showLoading("正在提交..");
        // Clearing the list first means a retry after a failed request starts from an empty list
        // and does not carry items over from the earlier attempt.
        goodItems.clear();
        uploadOrder();
    }

    //提交商品
    private void uploadOrder() {
        // For each row the deepest spinner whose selected id is not "0" wins: third level, else
        // second, else first. For example, first level id 12, second level id 40 and third level
        // on the placeholder gives jc_id "40". If the first level is also the placeholder, or has
        // nothing selected, the whole submission stops with a toast.
        for (int i = 0; i < ll_goodshops.getChildCount(); i++) {
            View childAt = ll_goodshops.getChildAt(i);
            AddorderGoodItem item = new AddorderGoodItem();
            // The quantity is copied as the displayed text and is not parsed.
            item.installcount = AtyUtils.getText((TextView) childAt.findViewById(R.id.tv_goods_count));//商品数量
            Spinner group3Spinner = (Spinner) childAt.findViewById(R.id.act_newidea_sp2);
            Spinner group2Spinner = (Spinner) childAt.findViewById(R.id.act_newidea_sp1);
            Spinner group1Spinner = (Spinner) childAt.findViewById(R.id.act_newidea_sp0);
            if (group3Spinner == null || group2Spinner == null || group1Spinner == null) {
                return;
            }
            //商品
            String jc_id = "";
            String title;
            if (group3Spinner.getSelectedItem() != null) {
                jc_id = ((ServiceCategoryList) group3Spinner.getSelectedItem()).id;
                title = ((ServiceCategoryList) group3Spinner.getSelectedItem()).title;
                if (!jc_id.equals("0")) {
                    AtyUtils.i("TAG", "最终三级=" + jc_id);
                    AtyUtils.i("TAG", "最终三级=" + title);
                    item.jc_id = jc_id;
                    // An empty list rather than null, so Gson writes an empty array instead of
                    // leaving the field out.
                    item.imglist = new ArrayList<>();
                    goodItems.add(item);
                    // Skips the shallower levels once a deeper real selection has been found.
                    continue;
                }
            }
            if (group2Spinner.getSelectedItem() != null) {
                jc_id = ((ServiceCategoryList) group2Spinner.getSelectedItem()).id;
                title = ((ServiceCategoryList) group2Spinner.getSelectedItem()).title;
                if (!jc_id.equals("0")) {
                    AtyUtils.i("TAG", "最终二级=" + jc_id);
                    AtyUtils.i("TAG", "最终二级=" + title);
                    item.jc_id = jc_id;
                    item.imglist = new ArrayList<>();
                    goodItems.add(item);
                    continue;
                }
            }
            if (group1Spinner.getSelectedItem() != null) {
                jc_id = ((ServiceCategoryList) group1Spinner.getSelectedItem()).id;
                title = ((ServiceCategoryList) group1Spinner.getSelectedItem()).title;
                if (!jc_id.equals("0")) {
                    AtyUtils.i("TAG", "最终一级=" + jc_id);
                    AtyUtils.i("TAG", "最终二级=" + title);
                    item.jc_id = jc_id;
                    item.imglist = new ArrayList<>();
                    goodItems.add(item);
                } else {
                    // A row with no real category aborts the submission, even if earlier rows were
                    // valid.
                    AtyUtils.showShort(mActivity, "请选择安装服务类别", false);
                    dismissLoading();
                    return;
                }
            } else {
                AtyUtils.showShort(mActivity, "请选择安装服务类别", false);
                dismissLoading();
                return;
            }
        }
        //服务项目
        String files = null;
        try {
            // Serialises every collected item into one JSON array string, which is sent as files.
            files = new Gson().toJson(goodItems);
        } catch (Exception e) {
            e.printStackTrace();
            AtyUtils.showShort(mActivity, "订单数据转换异常", true);
            dismissLoading();
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("collectionMoney", AtyUtils.isTextEmpty(act_addorder_daishou_et) ? "0.00" : AtyUtils.getText(act_addorder_daishou_et));
        // Sent as the literal yes or no text, not as a boolean.
        paramsMap.put("isps", act_addorder_peisong_checkbox.isChecked() ? "是" : "否");
        // The real name comes from saved preferences; the recipient name typed in the form goes
        // separately as uname.
        paramsMap.put("truename", (String) SpUtils.getData(mActivity, "user_truename", ""));//真实名字
        paramsMap.put("mobile", API.getUserPhone());
        paramsMap.put("jobid", mCategoryId);//服务id
        paramsMap.put("uname", AtyUtils.getText(act_addorder_uname));//收货人
        paramsMap.put("phone", AtyUtils.getText(act_addorder_uphone));//收货电话
        paramsMap.put("address", AtyUtils.getText(act_userplus_address2_et));//服务地址
        paramsMap.put("files", files);//商品列表 json
        paramsMap.put("filepath", "upload/image/userinfo");
        paramsMap.put("user_id", String.valueOf(API.getUserShopId()));//商家id
        paramsMap.put("weizhiimgurl", API.getBIZUSERID());
        paramsMap.put("encrypt", API.getUserENCRYPT());
        paramsMap.put("sheng", sheng);// 省
        paramsMap.put("shi", shi);//市
        paramsMap.put("qu", xian);// 区
        paramsMap.put("remark", AtyUtils.getText(act_newidea_require_tv));//备注
        // 日志中不输出凭证
        Map<String, String> logMap = new HashMap<>(paramsMap);
        logMap.remove("encrypt");
        AtyUtils.i("TAG", "添加订单=" + logMap.toString());
        // Sent with REQUEST_TAG. When filterJson accepts the response, the screen closes with
        // finish. Both branches dismiss the loading indicator.
        ZmVolley.request(new ZmStringRequest("https://api.example/xlaz/Orderform/businessAddGoods", paramsMap, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (JsonUtil.filterJson(response, "添加订单")) {
                    AtyUtils.showShort(mActivity, "下单成功", false);
                    finish();
                } else {
                    AtyUtils.showShort(mActivity, "下单失败,请重试", false);
                }
                dismissLoading();
            }
        }, new VolleyErrorListener(this, "添加订单", "下单失败，请稍后再试！") {
            @Override
            public void onErrorResponse(VolleyError error) {
                AtyUtils.showShort(mActivity, "网络传输错误，请稍后再试！", false);
                dismissLoading();
            }
        }), REQUEST_TAG);
    }

    @Override
    public void initData() {
        // Without a category id nothing is fetched and no goods row is created, so checkOrder
        // would stop at the empty-rows check.
        if (!StringUtils.isEmptyString(mCategoryId)) {
            //第一次服务分类
            getCategories0();
        }
        // Prefills the recipient fields from the logged-in account.
        setUserInfo();
    }

    /**
     * Inflates one goods row, wires its add, delete and quantity controls and its cascading
     * spinners, then appends it to ll_goodshops. Adding stops at five rows. The delete button is
     * hidden only on a row added while the container is empty, so that row cannot remove itself.
     */
    private void initGoodView(final int n) {
        int childCount = ll_goodshops.getChildCount();
        if (childCount >= 5) {
            AtyUtils.showShort(mActivity, "最多可以添加5个商品", true);
            return;
        }
        View goodLayout = View.inflate(mActivity, R.layout.item_addorder_good_layout2, null);
        final Spinner group1Spinner = (Spinner) goodLayout.findViewById(R.id.act_newidea_sp0);
        final Spinner group2Spinner = (Spinner) goodLayout.findViewById(R.id.act_newidea_sp1);
        final Spinner group3Spinner = (Spinner) goodLayout.findViewById(R.id.act_newidea_sp2);
        ImageView iv_jian = (ImageView) goodLayout.findViewById(R.id.iv_jian);
        ImageView iv_jia = (ImageView) goodLayout.findViewById(R.id.iv_jia);
        final TextView tv_goods_count = (TextView) goodLayout.findViewById(R.id.tv_goods_count);
        TextView tv_add_good = (TextView) goodLayout.findViewById(R.id.tv_add_good);
        TextView tv_delete_good = (TextView) goodLayout.findViewById(R.id.tv_delete_good);
        if (childCount < 1) {
            tv_delete_good.setVisibility(View.GONE);
        } else {
            tv_delete_good.setVisibility(View.VISIBLE);
        }
        tv_add_good.setVisibility(View.VISIBLE);
        tv_add_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read again at click time because rows may have been deleted since
                // this row was built.
                int n = ll_goodshops.getChildCount();
                if (n >= 5) {
                    AtyUtils.showShort(mActivity, "最多可以添加5个商品", true);
                    return;
                }
                initGoodView(n);
            }
        });
        iv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Quantity never goes below 1: 3 becomes 2, while 1 stays 1 and the total is not
                // recalculated.
                int count = Integer.parseInt(AtyUtils.getText(tv_goods_count));
                if (count > 1) {
                    tv_goods_count.setText(String.valueOf(--count));
                    showPrice();
                }
            }
        });
        iv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(AtyUtils.getText(tv_goods_count));
                // There is no upper limit on the quantity; each press adds one and refreshes the
                // total.
                tv_goods_count.setText(String.valueOf(++count));
                showPrice();
            }
        });


        // Each row gets its own adapter, but all of them share the categories_parent list.
        group1Spinner.setAdapter(new GroupAdapter(mActivity, categories_parent));
        // Preselects the entry whose id matches the category passed in the intent; the placeholder
        // id "0" skips this search.
        if (!mCategoryId.equals("0")) {//传参
            for (int i = 0; i < categories_parent.size(); i++) {
                ServiceCategoryList category = categories_parent.get(i);
                if (mCategoryId.equals(category.id)) {
                    group1Spinner.setSelection(i);
                    break;
                }
            }
        }

        group1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder resets the second level to a single placeholder, so a
                // stale second-level choice cannot be priced or submitted.
                if (position == 0) {
                    List<ServiceCategoryList> categories = new ArrayList<>();
                    ServiceCategoryList category0 = new ServiceCategoryList();
                    category0.title = "请选择";
                    category0.id = "0";
                    categories.add(category0);
                    group2Spinner.setAdapter(new GroupAdapter(mActivity, categories));
                } else {
                    // The position indexes categories_parent directly because this spinner's
                    // adapter was built from that same list.
                    ServiceCategoryList category = categories_parent.get(position);
                    AtyUtils.i("TAG", "cate二级.id=" + category.id);
                    getCategories(group2Spinner, category.id);
                }
                // The total is recalculated at once, before the asynchronous fetch replaces the
                // second level.
                showPrice();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                List<ServiceCategoryList> categories = new ArrayList<>();
                ServiceCategoryList category0 = new ServiceCategoryList();
                category0.title = "请选择";
                category0.id = "0";
                categories.add(category0);
                group2Spinner.setAdapter(new GroupAdapter(mActivity, categories));
            }
        });

        group2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    List<ServiceCategoryList> categories = new ArrayList<>();
                    ServiceCategoryList category0 = new ServiceCategoryList();
                    category0.title = "请选择";
                    category0.id = "0";
                    categories.add(category0);
                    group3Spinner.setAdapter(new GroupAdapter(mActivity, categories));
                } else {
                    // Uses the selected item rather than a position because the second level's
                    // list exists only inside its adapter.
                    ServiceCategoryList category = (ServiceCategoryList) group2Spinner.getSelectedItem();
                    AtyUtils.i("TAG", "cate三级.id=" + category.id);
                    getCategories2(group3Spinner, category.id, 0);
                }
                showPrice();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                List<ServiceCategoryList> categories = new ArrayList<>();
                ServiceCategoryList category0 = new ServiceCategoryList();
                category0.title = "请选择";
                category0.id = "0";
                categories.add(category0);
                group3Spinner.setAdapter(new GroupAdapter(mActivity, categories));
            }
        });

        // After the new row is appended, delete listeners are attached again on every row. Each
        // listener captures its own row view, so removal targets that row even after other rows
        // shift position.
        ll_goodshops.addView(goodLayout);
        for (int i = 0; i < ll_goodshops.getChildCount(); i++) {
            final View goodView = ll_goodshops.getChildAt(i);
            goodView.findViewById(R.id.tv_delete_good).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_goodshops.removeView(goodView);
                    showPrice();
                }
            });
        }

    }

    //完成添加商品
    private void setOdItemAdpter() {
        // Adds the first goods row once the top-level categories have loaded.
        initGoodView(0);
    }


    /**
     * Applies the same deepest-selection rule as uploadOrder and multiplies the price by the
     * quantity. For example, a third-level price of "25.5" with quantity 2, plus a row whose
     * second level costs "10" with quantity 1, gives 61.0. It returns early when the views are no
     * longer bound, for instance if a late selection callback fires.
     */
    private void showPrice() {
        if (ll_goodshops == null)
            return;
        mOrderAll = 0;
        for (int i = 0; i < ll_goodshops.getChildCount(); i++) {
            View childAt = ll_goodshops.getChildAt(i);
            String count = AtyUtils.getText((TextView) childAt.findViewById(R.id.tv_goods_count));//商品数量
            //商品
            Spinner group3Spinner = (Spinner) childAt.findViewById(R.id.act_newidea_sp2);
            Spinner group2Spinner = (Spinner) childAt.findViewById(R.id.act_newidea_sp1);
            Spinner group1Spinner = (Spinner) childAt.findViewById(R.id.act_newidea_sp0);
            if (group3Spinner == null || group2Spinner == null || group1Spinner == null) {
                return;
            }
            //商品
            String jc_id = "";
            String price;
            if (group3Spinner.getSelectedItem() != null) {
                jc_id = ((ServiceCategoryList) group3Spinner.getSelectedItem()).id;
                price = ((ServiceCategoryList) group3Spinner.getSelectedItem()).price;
                if (!jc_id.equals("0")) {
                    mOrderAll = mOrderAll + Double.parseDouble(price) * Integer.parseInt(count);
                    continue;
                }
            }

            if (group2Spinner.getSelectedItem() != null) {
                jc_id = ((ServiceCategoryList) group2Spinner.getSelectedItem()).id;
                price = ((ServiceCategoryList) group2Spinner.getSelectedItem()).price;
                if (!jc_id.equals("0")) {
                    mOrderAll = mOrderAll + Double.parseDouble(price) * Integer.parseInt(count);
                    continue;
                }
            }

            if (group1Spinner.getSelectedItem() != null) {
                jc_id = ((ServiceCategoryList) group1Spinner.getSelectedItem()).id;
                price = ((ServiceCategoryList) group1Spinner.getSelectedItem()).price;
                if (!jc_id.equals("0")) {
                    mOrderAll = mOrderAll + Double.parseDouble(price) * Integer.parseInt(count);
                }
            }
        }
        // String.valueOf on a double gives text such as "61.0", without currency formatting.
        act_addorder_alljine.setText(String.valueOf(mOrderAll));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && null != data) {
            if (requestCode >= 0 && requestCode < 5) {
                ArrayList<String> selectPhotos = data.getStringArrayListExtra("select_result");
                PhotoPickerGridView photoPickerGridView = (PhotoPickerGridView) ll_goodshops.getChildAt(requestCode).findViewById(R.id.photopicker_gv1);
                if (photoPickerGridView != null)
                    photoPickerGridView.addPhotos(selectPhotos);
            }
        }
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onGetAddressArea(String provinceId, String cityId, String areaId, String sheng, String shi, String xian) {
        // Only the names are stored; the province, city and area ids are ignored.
        this.sheng = sheng;
        this.shi = shi;
        this.xian = xian;
        // The three names are concatenated without separators.
        tv_address_info.setText(this.sheng + this.shi + this.xian);
    }


    /**
     * 获取服务分类一级
     */
    private void getCategories0() {
        Map<String, String> paramsMap = new HashMap<>();
        // A parent id of "0" asks for the top-level categories.
        paramsMap.put("parentid", "0");
        ZmVolley.request(new ZmStringRequest("https://api.example/xlaz/job/list", paramsMap, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (JsonUtil.filterJson(response, "获取服务分类一级")) {
                    List<ServiceCategoryList> categoriesList = JsonUtil.parseJsonArray(response, ServiceCategoryList.class);
                    ServiceCategoryList category = new ServiceCategoryList();
                    category.title = "请选择";
                    category.id = "0";
                    // The list is cleared before refilling so a repeated response does not
                    // duplicate entries, and the placeholder stays at index 0 to match the spinner
                    // positions.
                    categories_parent.clear();
                    categories_parent.add(category);
                    categories_parent.addAll(categoriesList);
                    //设置商品适配
                    setOdItemAdpter();
                }
            }
        }, new VolleyErrorListener(this, "获取服务分类一级")), REQUEST_TAG);
    }

    /**
     * 获取服务分类二级
     */
    private void getCategories(final Spinner group2Spinner, String id) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("parentid", id);
        ZmVolley.request(new ZmStringRequest("https://api.example/xlaz/job/list", paramsMap, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // On success the second level shows the placeholder plus the server list.
                // Otherwise it shows only the placeholder, which leaves the row pricing and
                // submitting at the first level.
                if (JsonUtil.filterJson(response, "获取服务分类二级")) {
                    List<ServiceCategoryList> categoriesList = JsonUtil.parseJsonArray(response, ServiceCategoryList.class);
                    List<ServiceCategoryList> categories = new ArrayList<>();
                    ServiceCategoryList category = new ServiceCategoryList();
                    category.title = "请选择";
                    category.id = "0";
                    categories.add(category);
                    categories.addAll(categoriesList);
                    if (group2Spinner != null) {
                        group2Spinner.setAdapter(new GroupAdapter(mActivity, categories));
                    }
                } else {
                    List<ServiceCategoryList> categories = new ArrayList<>();
                    ServiceCategoryList category = new ServiceCategoryList();
                    category.title = "请选择";
                    category.id = "0";
                    categories.add(category);
                    if (group2Spinner != null) {
                        group2Spinner.setAdapter(new GroupAdapter(mActivity, categories));
                    }
                }
            }
        }, new VolleyErrorListener(this, "获取服务分类二级")), REQUEST_TAG);
    }


    /**
     * 获取服务分类三级
     */
    private void getCategories2(final Spinner group3Spinner, String id, final int n) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("parentid", id);
        ZmVolley.request(new ZmStringRequest("https://api.example/xlaz/job/list", paramsMap, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Either branch installs the adapter and a listener that refreshes the total when
                // the third level changes. Each fetch replaces both, so only the latest listener
                // is active.
                if (JsonUtil.filterJson(response, "获取服务分类三级")) {
                    //服务类别
                    List<ServiceCategoryList> categoriesList = JsonUtil.parseJsonArray(response, ServiceCategoryList.class);
                    List<ServiceCategoryList> categories = new ArrayList<>();
                    ServiceCategoryList category = new ServiceCategoryList();
                    category.title = "请选择";
                    category.id = "0";
                    categories.clear();
                    categories.add(category);
                    categories.addAll(categoriesList);
                    if (group3Spinner != null) {
                        group3Spinner.setAdapter(new GroupAdapter(mActivity, categories));
                        group3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                showPrice();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                } else {
                    // When the response is rejected, the third level shows only the placeholder,
                    // and the row falls back to its second-level choice.
                    List<ServiceCategoryList> categories = new ArrayList<>();
                    ServiceCategoryList category = new ServiceCategoryList();
                    category.title = "请选择";
                    category.id = "0";
                    categories.clear();
                    categories.add(category);
                    if (group3Spinner != null) {
                        group3Spinner.setAdapter(new GroupAdapter(mActivity, categories));
                        group3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                showPrice();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                }
            }
        }, new VolleyErrorListener(this, "获取服务分类三级")), REQUEST_TAG);
    }

    /**
     * Prefills the name and phone only for a logged-in user; both fields stay editable before
     * submission.
     */
    public void setUserInfo() {
        if (API.isLogin()) {
            act_addorder_uname.setText((String) SpUtils.getData(mActivity, "user_truename", ""));//真实名字
            act_addorder_uphone.setText(API.getUserPhone());//账号
        }
    }
}
