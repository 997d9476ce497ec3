/*
 * Builds an order form in which the user adds up to five item rows, each holding a three-level
 * chain of category spinners and a quantity, then enters an address and an optional collection
 * amount and submits everything in a single ZmVolley request. initData fetches the top-level
 * categories only when a category id arrived in the intent, and the first row is added only when
 * that reply comes back. Choosing a level loads the next level from the same list endpoint, and
 * every selection or quantity change recomputes the total through showPrice. The presenter
 * supplies the user, whose shiming flag must be "1" before checkArgs lets an order through.
 * uploadOrder then reads the deepest chosen category of each row from the views in ll_goodshops,
 * serialises the rows with Gson and sends them together with the area names set by
 * onGetAddressArea.
 */
package net.elvafen.chuwei.ui.first.activity;

import android.Manifest;
import android.app.Activity;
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;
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
import net.elvafen.chuwei.bean.UserInfo;
import net.elvafen.chuwei.dialog.AreaWheelDialog3;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.UserInfoPresenter;
import net.elvafen.chuwei.ui.fourth.activity.ShimingActivity;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.util.NumberUtil;
import net.elvafen.chuwei.view.UserInfoView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 添加订单
 * 一个订单一个金额
 * 可以添加多个商品
 */

public class AddOrderAcitvity2 extends BaseActivity<UserInfoPresenter> implements UserInfoView,
        AreaWheelDialog3.OnGetAddressAreaListener {

    /**
     * getCategories0 scrolls this back to the top after it adds the first row.
     */
    @Bind(R.id.scroll_view)
    ScrollView scroll_view;
    /**
     * Holds one inflated row per item. Until uploadOrder reads them, these child views are the
     * only record of what was chosen.
     */
    @Bind(R.id.ll_goodshops)
    LinearLayout ll_goodshops;//商品选择列表
    @Bind(R.id.act_addorder_alljine)
    TextView act_addorder_alljine;//总金额
    @Bind(R.id.tv_address_info)
    TextView tv_address_info;//所在省市区
    @Bind(R.id.act_userplus_address2_et)
    TextView act_userplus_address2_et;//具体地址
    @Bind(R.id.act_addorder_uname)
    TextView act_addorder_uname;//用户名
    @Bind(R.id.act_addorder_uphone)
    TextView act_addorder_uphone;//用户电话
    @Bind(R.id.act_newidea_require_tv)
    TextView act_newidea_require_tv;//其他要求
    @Bind(R.id.act_addorder_daishou_et)
    EditText act_addorder_daishou_et;//代收金额
    @Bind(R.id.act_addorder_peisong_tv)
    TextView act_addorder_peisong_tv;//是否配送
    /**
     * Its checked state is sent as the isps parameter and is mirrored into the text of
     * act_addorder_peisong_tv.
     */
    @Bind(R.id.act_addorder_peisong_checkbox)
    CheckBox act_addorder_peisong_checkbox;
    @Bind(R.id.act_newidea_btn)
    TextView act_newidea_btn;


    /**
     * Holds the intent extra "cid". When it is empty, no categories are fetched and no row is ever
     * added. Otherwise each new row preselects the top-level entry whose id matches it.
     */
    private String mCategoryId;

    @Override
    public void initIntent(Intent intent) {
        mCategoryId = getIntent().getStringExtra("cid");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("下单")
                .setLineHeight(0).setBackImage(R.drawable.back_white)
                .create();
    }


    /**
     * Set only by setUserInfo. checkArgs does nothing while it is null.
     */
    private UserInfo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_order);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful real-name result is handled. The local user is marked and given the
        // returned name, then setUserInfo(null) clears the user and the shown name and phone.
        // checkArgs stays inert until getMyInfo delivers fresh data.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case ShimingActivity.REQUEST_CODE_REALNAME:
                    user.shiming = "1";
                    user.truename = data.getStringExtra("truename");
                    setUserInfo(null);
                    mPresenter.getMyInfo();
                    break;

            }
        }
    }

    @Override
    public void initView() {
        // The dialog reports its choice back through onGetAddressArea, the same method the preset
        // below calls directly.
        dialogArea = new AreaWheelDialog3(mActivity);
        dialogArea.setOnAddressAreaListener(this);
        // Presets an area so the province, city and district checks pass without opening the
        // dialog. The id arguments are unused by onGetAddressArea.
        onGetAddressArea(null, null, null, "河南", "郑州市", "郑东新区");
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, null);
    }


    @OnCheckedChanged(R.id.act_addorder_peisong_checkbox)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the state from the button itself, and the label switches between the yes text and
        // the no text to match.
        if (buttonView.isChecked()) {
            act_addorder_peisong_tv.setText("是否配送：是");
        } else {
            act_addorder_peisong_tv.setText("是否配送：否");
        }
    }


    @OnClick(R.id.tv_address_info)
    public void onClick(View view) {

        // Only the address text is routed here. The dialog lets the user replace the preset area,
        // and the new area comes back through onGetAddressArea.
        switch (view.getId()) {

            case R.id.tv_address_info://所在省市区
                dialogArea.showDialog();
                break;
        }
    }


    private AreaWheelDialog3 dialogArea;

    /**
     * 下单
     **/
    @OnClick(R.id.act_newidea_btn)
    public void checkArgs(View view) {
        // Checks run in this order and stop at the first failure with a toast: user loaded,
        // real-name status, at least one row, province, city, district, and finally the optional
        // collection amount.
        if (user == null) return;
        // A user without "1" is sent to the real-name screen for a result, which onActivityResult
        // handles.
        if (!user.shiming.equals("1")) {

            AtyUtils.showShort(mActivity, "未实名，请先实名", false);
            startActivityForResult(new Intent(mActivity, ShimingActivity.class), ShimingActivity.REQUEST_CODE_REALNAME);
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

        // The collection amount may be left blank. When it is filled it must pass
        // NumberUtil.isNumber and parse to zero or more, so a value that parses to -3 is rejected.
        if (!AtyUtils.isTextEmpty(act_addorder_daishou_et)) {
            String collectionMoney = AtyUtils.getText(act_addorder_daishou_et);
            boolean isNum = NumberUtil.isNumber(collectionMoney);
            if (!isNum) {
                AtyUtils.showShort(mActivity, "请输入正确的代收金额", false);

                return;
            }
            double dsPrice = Double.parseDouble(collectionMoney);
            if (dsPrice < 0.0) {
                AtyUtils.showShort(mActivity, "代收金额不能为负数", false);
                return;
            }
        }

        // Loading is shown before the upload starts. The response and error handlers in
        // uploadOrder dismiss it.
        showLoading("");
        uploadOrder();
        // uploadOrder has already turned goodItems into the JSON string held in its parameters, so
        // clearing the list here only makes the next submission start from empty.
        goodItems.clear();

    }

    /**
     * The top-level categories, with a placeholder whose id is "0" at index 0. Every row's first
     * spinner shares this list, so a spinner position indexes it directly.
     */
    List<ServiceCategoryList> categories_parent = new ArrayList<>();
    /**
     * Filled by uploadOrder with one entry for each row that gets through the checks.
     */
    List<AddorderGoodItem> goodItems = new ArrayList<>();

    /**
     * For each row it takes the deepest spinner whose selection is not the placeholder: third
     * level first, then second, then first. For example, a row with first level 5, second level 12
     * and the third level still on the placeholder yields jc_id 12. Only the first level is
     * required, and a placeholder there stops the upload with a toast.
     */
    private void uploadOrder() {

        for (int i = 0; i < ll_goodshops.getChildCount(); i++) {
            View childView = ll_goodshops.getChildAt(i);

            AddorderGoodItem addorderGoodItem = new AddorderGoodItem();
            // The quantity is sent as the raw text of the row's count view.
            addorderGoodItem.installcount = AtyUtils.getText((TextView) childView.findViewById(R.id.tv_goods_count));

            Spinner act_newidea_sp2 = (Spinner) childView.findViewById(R.id.act_newidea_sp2);
            Spinner act_newidea_sp1 = (Spinner) childView.findViewById(R.id.act_newidea_sp1);
            Spinner act_newidea_sp0 = (Spinner) childView.findViewById(R.id.act_newidea_sp0);
            if (act_newidea_sp2 == null || act_newidea_sp1 == null || act_newidea_sp0 == null) {

                return;
            }
            if (act_newidea_sp2.getSelectedItem() != null) {
                String id = ((ServiceCategoryList) act_newidea_sp2.getSelectedItem()).id;
                String title = ((ServiceCategoryList) act_newidea_sp2.getSelectedItem()).title;
                if (!id.equals("0")) {
                    AtyUtils.i("TAG", "最终三级=" + id);
                    AtyUtils.i("TAG", "最终三级=" + title);

                    addorderGoodItem.jc_id = id;

                    addorderGoodItem.imglist = new ArrayList<>();
                    goodItems.add(addorderGoodItem);
                    // Once a deeper level has supplied the id, continue skips the shallower levels
                    // for this row.
                    continue;
                }

            }
            if (act_newidea_sp1.getSelectedItem() != null) {
                String id = ((ServiceCategoryList) act_newidea_sp1.getSelectedItem()).id;
                String title = ((ServiceCategoryList) act_newidea_sp1.getSelectedItem()).title;
                if (!id.equals("0")) {
                    AtyUtils.i("TAG", "最终二级=" + id);
                    AtyUtils.i("TAG", "最终二级=" + title);

                    addorderGoodItem.jc_id = id;

                    addorderGoodItem.imglist = new ArrayList<>();
                    goodItems.add(addorderGoodItem);
                    continue;
                }

            }
            if (act_newidea_sp0.getSelectedItem() == null) {
                AtyUtils.showShort(mActivity, "请选择安装服务类别", false);
                dismissLoading();
                return;
            }
            String id = ((ServiceCategoryList) act_newidea_sp0.getSelectedItem()).id;
            String title = ((ServiceCategoryList) act_newidea_sp0.getSelectedItem()).title;
            // Reaching this point means the second and third levels were empty or on the
            // placeholder, so the first level must hold a real choice.
            if (id.equals("0")) {
                AtyUtils.showShort(mActivity, "请选择安装服务类别", false);
                dismissLoading();
                return;
            }
            AtyUtils.i("TAG", "最终一级=" + id);
            AtyUtils.i("TAG", "最终二级=" + title);

            addorderGoodItem.jc_id = id;

            addorderGoodItem.imglist = new ArrayList<>();
            goodItems.add(addorderGoodItem);

        }

        String goodsJson = null;
        try {
            // Gson turns goodItems into a JSON array that travels in the files parameter.
            goodsJson = new Gson().toJson(goodItems);
        } catch (Exception e) {
            e.printStackTrace();
            AtyUtils.showShort(mActivity, "订单数据转换异常", true);
            dismissLoading();
        }

        Map<String, String> params = new HashMap<>();
        // jobid carries only the first row's category id. The full list of rows is in files.
        params.put("jobid", goodItems.get(0).jc_id);
        // A blank collection field is sent as 0.00.
        params.put("collectionMoney", AtyUtils.isTextEmpty(act_addorder_daishou_et) ? "0.00" : AtyUtils.getText(act_addorder_daishou_et));
        params.put("isps", act_addorder_peisong_checkbox.isChecked() ? "是" : "否");
        // Name and phone come from the loaded user rather than from the text views on screen.
        params.put("uname", user.truename);
        params.put("phone", user.mobile);
        params.put("address", AtyUtils.getText(act_userplus_address2_et));//具体地址
        params.put("files", goodsJson);//安装商品列表json
        params.put("filepath", "upload/image/userinfo");
        params.put("user_id", API.getUserId());
        params.put("encrypt", API.getUserENCRYPT());

        params.put("sheng", sheng);
        params.put("shi", shi);
        params.put("qu", xian);
        params.put("remark", AtyUtils.getText(act_newidea_require_tv));//其他要求

        // 日志中不输出用户凭证
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("encrypt");
        AtyUtils.i("TAG", "添加订单=" + logParams.toString());
        // The request runs asynchronously under REQUEST_TAG. A reply that JsonUtil.filterJson
        // accepts closes the screen, any other reply shows a retry toast, and both paths dismiss
        // loading.
        ZmVolley.request(new ZmStringRequest("https://orders.example/xlaz/Orderform/add", params, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                if (JsonUtil.filterJson(s, "添加订单")) {
                    AtyUtils.showShort(mActivity, "下单成功", false);
                    finish();
                } else {
                    AtyUtils.showShort(mActivity, "下单失败,请重试", false);
                }
                dismissLoading();
            }
        }, new VolleyErrorListener(this, "添加订单", "下单失败，请稍后再试！") {

            // Replaces the error listener's default handling with its own toast and also dismisses
            // loading.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                AtyUtils.showShort(mActivity, "网络传输错误，请稍后再试！", false);
                dismissLoading();

            }
        }), REQUEST_TAG);
    }

    @Override
    public void initData() {
        // Clears any existing rows first, so rows are rebuilt only from a fresh top-level reply.
        ll_goodshops.removeAllViews();
        if (!StringUtils.isEmptyString(mCategoryId)) {
            getCategories0();
        }
        // The user is requested even when no category id was passed, so name and phone still
        // appear.
        mPresenter.getMyInfo();
    }

    /**
     * showPrice resets this to zero on every call and rebuilds it, so it never carries over
     * between calls.
     */
    private double mOrderAll = 0;//总金额

    /**
     * 添加一个商品选项布局  使用下拉三级分类
     * 安装数量
     */

    private void initGoodView(int position) {


        // The row count before this row is added. At five rows the method only shows a toast, so
        // the list never holds more than five rows.
        final int childCnt = ll_goodshops.getChildCount();

        if (childCnt < 5) {


        } else {
            AtyUtils.showShort(mActivity, "最多可以添加5个商品", true);
            return;
        }

        View view = View.inflate(mActivity, R.layout.item_addorder_good_layout2, null);
        final Spinner act_newidea_sp0 = (Spinner) view.findViewById(R.id.act_newidea_sp0);
        final Spinner act_newidea_sp1 = (Spinner) view.findViewById(R.id.act_newidea_sp1);
        final Spinner act_newidea_sp2 = (Spinner) view.findViewById(R.id.act_newidea_sp2);
        ImageView iv_jian = (ImageView) view.findViewById(R.id.iv_jian);
        ImageView iv_jia = (ImageView) view.findViewById(R.id.iv_jia);

        final TextView tv_goods_count = (TextView) view.findViewById(R.id.tv_goods_count);

        TextView tv_add_good = (TextView) view.findViewById(R.id.tv_add_good);
        TextView tv_delete_good = (TextView) view.findViewById(R.id.tv_delete_good);

        // The first row added hides its delete button, so it stays in the list. Every later row
        // can be deleted.
        if (childCnt < 1) {
            tv_delete_good.setVisibility(View.GONE);

        } else {
            tv_delete_good.setVisibility(View.VISIBLE);
        }

        tv_add_good.setVisibility(View.VISIBLE);

        tv_add_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Counts again at tap time, because rows may have been added or removed since this
                // row was built.
                final int childCnt = ll_goodshops.getChildCount();

                if (childCnt < 5) {


                } else {
                    AtyUtils.showShort(mActivity, "最多可以添加5个商品", true);
                    return;
                }
                initGoodView(childCnt);
            }
        });


        iv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Minus stops at 1, so a quantity never goes below one. Plus has no upper limit.
                int count = Integer.parseInt(AtyUtils.getText(tv_goods_count));
                if (count > 1) {
                    count--;
                } else {
                    return;
                }
                tv_goods_count.setText(String.valueOf(count));

                showPrice();
            }
        });
        iv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(AtyUtils.getText(tv_goods_count));
                count++;
                tv_goods_count.setText(String.valueOf(count));

                showPrice();
            }
        });

        // Every row's first spinner is backed by categories_parent, with the placeholder at
        // position 0.
        act_newidea_sp0.setAdapter(new GroupAdapter(mActivity, categories_parent));//服务分类一级
        act_newidea_sp0.setSelection(0, true);

        // Preselects the top-level entry whose id equals the intent's category id. With "0", or
        // with an id that matches nothing, the placeholder stays selected.
        if (!mCategoryId.equals("0")) {
            for (int i = 0; i < categories_parent.size(); i++) {
                ServiceCategoryList cate = categories_parent.get(i);
                if (mCategoryId.equals(cate.id)) {
                    act_newidea_sp0.setSelection(i);
                    break;
                }
            }
        }


        act_newidea_sp0.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives level two a single placeholder entry. Any other position loads
                // level two from the server using the entry at the same index in
                // categories_parent.
                if (position == 0) {
                    List<ServiceCategoryList> temp = new ArrayList<>();
                    ServiceCategoryList cate0 = new ServiceCategoryList();
                    cate0.title = "请选择";
                    cate0.id = "0";
                    temp.add(cate0);
                    act_newidea_sp1.setAdapter(new GroupAdapter(mActivity, temp));
                    act_newidea_sp1.setSelection(0, true);
                } else {

                    ServiceCategoryList item = categories_parent.get(position);
                    AtyUtils.i("TAG", "cate二级.id=" + item.id);
                    getCategories(act_newidea_sp1, item.id);
                }

                showPrice();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                List<ServiceCategoryList> temp = new ArrayList<>();
                ServiceCategoryList cate0 = new ServiceCategoryList();
                cate0.title = "请选择";
                cate0.id = "0";
                temp.add(cate0);
                act_newidea_sp1.setAdapter(new GroupAdapter(mActivity, temp));
                act_newidea_sp1.setSelection(0, true);
            }
        });

        act_newidea_sp1.setSelection(0, true);
        act_newidea_sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    List<ServiceCategoryList> temp = new ArrayList<>();
                    ServiceCategoryList cate0 = new ServiceCategoryList();
                    cate0.title = "请选择";
                    cate0.id = "0";
                    temp.add(cate0);
                    act_newidea_sp2.setAdapter(new GroupAdapter(mActivity, temp));
                    act_newidea_sp2.setSelection(0, true);
                } else {

                    // The item is read from the spinner itself, because level-two data exists only
                    // in that spinner's adapter.
                    ServiceCategoryList item3 = (ServiceCategoryList) act_newidea_sp1.getSelectedItem();
                    AtyUtils.i("TAG", "cate三级.id=" + item3.id);
                    getCategories2(act_newidea_sp2, item3.id, 0);
                }
                showPrice();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                List<ServiceCategoryList> temp = new ArrayList<>();
                ServiceCategoryList cate0 = new ServiceCategoryList();
                cate0.title = "请选择";
                cate0.id = "0";
                temp.add(cate0);
                act_newidea_sp2.setAdapter(new GroupAdapter(mActivity, temp));
                act_newidea_sp2.setSelection(0, true);

            }
        });


        // After the new row is added, delete listeners are attached to every row again. Each
        // listener captures its own row view, so removing one row does not change which row
        // another listener removes.
        ll_goodshops.addView(view);
        for (int i = 0; i < ll_goodshops.getChildCount(); i++) {
            final View goodView = ll_goodshops.getChildAt(i);
            ((TextView) goodView.findViewById(R.id.tv_delete_good))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ll_goodshops.removeView(goodView);
                            showPrice();
                        }
                    });
        }
    }

    /**
     * Called only once the top-level categories have loaded, and it adds the first row.
     */
    private void setOdItemAdpter() {
        initGoodView(0);
    }


    /**
     * Area names, not ids. checkArgs rejects the order while any of them is empty.
     */
    private String sheng = "";
    private String shi = "";
    private String xian = "";

    /**
     * The ids are ignored. The label shows the three names joined with no separator.
     */
    @Override
    public void onGetAddressArea(String provinceId, String cityId, String districtId, String provinceName,
                                 String cityName, String districtName) {
        AtyUtils.i("TAG", "选择省=" + provinceName);
        sheng = provinceName;
        shi = cityName;
        xian = districtName;
        tv_address_info.setText(sheng + shi + xian);

    }


    /**
     * Asks for categories whose parent id is "0" and rebuilds categories_parent as the placeholder
     * followed by the reply, then adds the first row. If filterJson rejects the reply, nothing
     * changes and no row appears.
     */
    private void getCategories0() {

        Map<String, String> params = new HashMap<>();
        params.put("parentid", "0");

        ZmVolley.request(new ZmStringRequest("https://orders.example/xlaz/job/list", params, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                if (JsonUtil.filterJson(s, "获取服务分类一级")) {
                    List<ServiceCategoryList> cateList = JsonUtil.parseJsonArray(s, ServiceCategoryList.class);
                    ServiceCategoryList cate0 = new ServiceCategoryList();
                    cate0.title = "请选择";
                    cate0.id = "0";
                    categories_parent.clear();
                    categories_parent.add(cate0);
                    categories_parent.addAll(cateList);
                    setOdItemAdpter();

                    scroll_view.scrollTo(0, 0);
                }
            }
        }, new VolleyErrorListener(this, "获取服务分类一级")), REQUEST_TAG);
    }

    /**
     * Fills the given spinner with the children of id, always placing the placeholder first. A
     * rejected reply leaves only the placeholder. The spinner's own listener, set in initGoodView,
     * handles the selections that follow.
     */
    private void getCategories(final Spinner spinner, String id) {

        Map<String, String> params = new HashMap<>();
        params.put("parentid", id);

        ZmVolley.request(new ZmStringRequest("https://orders.example/xlaz/job/list", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (JsonUtil.filterJson(s, "获取服务分类二级")) {
                    List<ServiceCategoryList> cateList = JsonUtil.parseJsonArray(s, ServiceCategoryList.class);
                    List<ServiceCategoryList> temp = new ArrayList<>();
                    ServiceCategoryList cate0 = new ServiceCategoryList();
                    cate0.title = "请选择";
                    cate0.id = "0";
                    temp.add(cate0);
                    temp.addAll(cateList);
                    if (spinner != null) {
                        spinner.setAdapter(new GroupAdapter(mActivity, temp));
                        spinner.setSelection(0, true);
                    }


                } else {
                    List<ServiceCategoryList> temp = new ArrayList<>();
                    ServiceCategoryList cate0 = new ServiceCategoryList();
                    cate0.title = "请选择";
                    cate0.id = "0";
                    temp.add(cate0);
                    if (spinner != null) {
                        spinner.setAdapter(new GroupAdapter(mActivity, temp));
                        spinner.setSelection(0, true);
                    }

                }
            }
        }, new VolleyErrorListener(this, "获取服务分类二级")), REQUEST_TAG);
    }

    /**
     * Works like getCategories, but also sets a listener on the third-level spinner that
     * recomputes the total on every selection. This replaces any listener left by an earlier load.
     */
    private void getCategories2(final Spinner spinner, String id, final int position) {

        Map<String, String> params = new HashMap<>();
        params.put("parentid", id);

        ZmVolley.request(new ZmStringRequest("https://orders.example/xlaz/job/list", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (JsonUtil.filterJson(s, "获取服务分类三级")) {
                    List<ServiceCategoryList> cateList = JsonUtil.parseJsonArray(s, ServiceCategoryList.class);
                    List<ServiceCategoryList> temp = new ArrayList<>();
                    ServiceCategoryList cate0 = new ServiceCategoryList();
                    cate0.title = "请选择";
                    cate0.id = "0";
                    temp.clear();
                    temp.add(cate0);
                    temp.addAll(cateList);
                    if (spinner != null) {
                        spinner.setAdapter(new GroupAdapter(mActivity, temp));
                        spinner.setSelection(0, true);

                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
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
                    List<ServiceCategoryList> temp = new ArrayList<>();
                    ServiceCategoryList cate0 = new ServiceCategoryList();
                    cate0.title = "请选择";
                    cate0.id = "0";
                    temp.clear();
                    temp.add(cate0);
                    if (spinner != null) {
                        spinner.setAdapter(new GroupAdapter(mActivity, temp));
                        spinner.setSelection(0, true);
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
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
     * Sums price times quantity per row, using the same deepest-non-placeholder rule as
     * uploadOrder. For example, a row priced "30" at level three with count 2, plus a row priced
     * "15" at level one with count 1, gives 75, which String.valueOf shows as 75.0. A row with no
     * real choice adds nothing.
     */
    private void showPrice() {

        // Spinner callbacks can arrive after unbind has nulled this field. In that case the method
        // stops here.
        if (ll_goodshops == null) {
            return;
        }

        mOrderAll = 0;//重新计算总金额

        for (int i = 0; i < ll_goodshops.getChildCount(); i++) {

            final View childView = ll_goodshops.getChildAt(i);

            String good_count = AtyUtils.getText((TextView) childView.findViewById(R.id.tv_goods_count));


            Spinner sp_cate2 = (Spinner) childView.findViewById(R.id.act_newidea_sp2);
            Spinner sp_cate1 = (Spinner) childView.findViewById(R.id.act_newidea_sp1);
            Spinner sp_cate0 = (Spinner) childView.findViewById(R.id.act_newidea_sp0);
            if (sp_cate2 == null || sp_cate1 == null || sp_cate0 == null) {

                return;
            }

            if (sp_cate2.getSelectedItem() != null) {
                String id = ((ServiceCategoryList) sp_cate2.getSelectedItem()).id;
                String price = ((ServiceCategoryList) sp_cate2.getSelectedItem()).price;

                // A real choice at level three supplies the price, and continue keeps the
                // shallower levels from being added as well.
                if (!id.equals("0")) {

                    mOrderAll += Double.parseDouble(price) * Integer.parseInt(good_count);
                    continue;
                }

            }
            if (sp_cate1.getSelectedItem() != null) {
                String id = ((ServiceCategoryList) sp_cate1.getSelectedItem()).id;
                String price = ((ServiceCategoryList) sp_cate1.getSelectedItem()).price;

                if (!id.equals("0")) {

                    mOrderAll += Double.parseDouble(price) * Integer.parseInt(good_count);
                    continue;
                }

            }
            if (sp_cate0.getSelectedItem() != null) {
                String id = ((ServiceCategoryList) sp_cate0.getSelectedItem()).id;
                String price = ((ServiceCategoryList) sp_cate0.getSelectedItem()).price;

                if (!id.equals("0")) {

                    mOrderAll += Double.parseDouble(price) * Integer.parseInt(good_count);
                }

            }


        }
        act_addorder_alljine.setText(String.valueOf(mOrderAll));
    }


    @Override
    public void setUserInfo(UserInfo user) {
        // Accepts null to clear the shown name and phone. A non-null user fills them from truename
        // and mobile.
        this.user = user;
        if (this.user != null) {
            act_addorder_uname.setText(this.user.truename);
            act_addorder_uphone.setText(this.user.mobile);
        } else {
            act_addorder_uname.setText("");
            act_addorder_uphone.setText("");
        }
    }

    @Override
    public void setUserPlusSuccess() {

    }

    @Override
    public void updateShimingStatus(String status, String truename) {

    }

    @Override
    public void onAttachView() {
        // Registers this activity as the presenter's view.
        mPresenter.onAttach(this);
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

}
