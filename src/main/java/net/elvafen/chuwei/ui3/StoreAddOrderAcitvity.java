/*
 * Lets a store user build an order of up to five item rows, each with a two-level service-category
 * choice, a quantity and photos, plus contact details and a region, and then post it to the
 * server. initData fetches the top-level categories under the intent's category id, and the
 * add-item button stays hidden until that list arrives; choosing a category in a row fetches that
 * row's subcategories. On submit, the form is checked first. uploadOrder(int) then walks the rows
 * one by one, turning each row's photos into Base64 strings in a callback and moving to the next
 * row from there, and sends every row as JSON in one request. A row's photo-picker request code is
 * its current index in ll_goodshops, which onActivityResult uses to send picked photos back to
 * that row.
 */
package net.elvafen.chuwei.ui3;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.adapter.GroupAdapter;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.AddorderGoodItem;
import net.elvafen.chuwei.bean.ServiceCategoryList;
import net.elvafen.chuwei.dialog.AreaWheelDialog3;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.UserInfoPresenter;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.widget.PhotoPickerGridView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class StoreAddOrderAcitvity extends BaseActivity<UserInfoPresenter> implements AreaWheelDialog3.OnGetAddressAreaListener {
    @Bind(R.id.ll_goodshops)
    LinearLayout ll_goodshops;
    @Bind(R.id.tv_add_good)
    TextView tv_add_good;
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
    @Bind(R.id.act_newidea_btn)
    TextView act_newidea_btn;
    /**
     * Data for every row's first spinner. After getCategories succeeds, index 0 is a placeholder
     * whose id is "0".
     */
    List<ServiceCategoryList> categoryLists = new ArrayList<>();
    /**
     * Rows gathered during one submit, in screen order. The list is cleared when a submit starts
     * and serialized once the last row has been read.
     */
    List<AddorderGoodItem> goodItems = new ArrayList<>();

    /**
     * Category id from the "cid" extra. It is the parentid of the first category fetch and is sent
     * as jobid; if it is empty no fetch runs and the add-item button stays hidden.
     */
    private String mCategoryId;

    @Override
    public void initIntent(Intent intent) {
        mCategoryId = getIntent().getStringExtra("cid");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("商家下单")
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_order);
    }

    private AreaWheelDialog3 dialogArea;

    @Override
    public void initView() {
        // Created once and reused; the chosen region comes back through onGetAddressArea.
        dialogArea = new AreaWheelDialog3(mActivity);
        dialogArea.setOnAddressAreaListener(this);
        // Storage and camera permissions are requested up front because each row's photo grid can
        // read images and open the camera.
        requestPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        }, null);
        // Hidden until setOdItemAdpter sees a loaded category list, so no row can be added while
        // its first spinner would be empty.
        tv_add_good.setVisibility(View.GONE);
    }
    /**
     * sheng, shi and xian hold the names that onGetAddressArea receives as pName, cName and aName.
     * They stay empty until a region is picked and are then sent empty as sheng, shi and qu.
     */
    private String sheng = "";
    private String shi = "";
    private String xian = "";
    @OnClick({R.id.tv_add_good,R.id.tv_address_info})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.tv_add_good:
                // The current child count is both the cap check and the slot for the new row. The
                // limit of 5 matches the 0 to 4 request codes that onActivityResult accepts.
                final int itemIndex = ll_goodshops.getChildCount();
                if (itemIndex >= 5) {
                    AtyUtils.showShort(mActivity, "最多可以添加5个商品", true);
                    return;
                }
                final View view = View.inflate(mActivity, R.layout.item_addorder_good_layout, null);
                Spinner act_newidea_sp1 = (Spinner) view.findViewById(R.id.act_newidea_sp1);
                final Spinner act_newidea_sp2 = (Spinner) view.findViewById(R.id.act_newidea_sp2);
                ImageView iv_jian = (ImageView) view.findViewById(R.id.iv_jian);
                ImageView iv_jia = (ImageView) view.findViewById(R.id.iv_jia);
                final TextView tv_goods_count = (TextView) view.findViewById(R.id.tv_goods_count);
                TextView tv_delete_good = (TextView) view.findViewById(R.id.tv_delete_good);
                iv_jian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count text must parse as an integer. The decrement stops at 1, so a
                        // row never asks for zero units.
                        int count = Integer.parseInt(AtyUtils.getText(tv_goods_count));
                        if (count > 1) {
                            count--;
                            tv_goods_count.setText(String.valueOf(count));
                        }
                    }
                });
                iv_jia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int count = Integer.parseInt(AtyUtils.getText(tv_goods_count));
                        // The increment has no upper bound.
                        count++;
                        tv_goods_count.setText(String.valueOf(count));
                    }
                });
                tv_delete_good.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing a row shifts the index of each later row down by one.
                        // getRequestCode reads indexOfChild at call time, so picker results still
                        // reach the right row.
                        ll_goodshops.removeView(view);
                    }
                });
                // All rows read the same categoryLists object for their first spinner.
                act_newidea_sp1.setAdapter(new GroupAdapter(mActivity, categoryLists));
                act_newidea_sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the placeholder. Selecting it, including the selection a
                        // Spinner reports when its adapter is first set, fetches nothing and
                        // leaves the second spinner as it was.
                        if (position == 0) return;
                        ServiceCategoryList cate = categoryLists.get(position);
                        AtyUtils.i("TAG","cate.id="+cate.id);
                        // The second spinner is refilled asynchronously with the children of the
                        // chosen category.
                        getCategories2(act_newidea_sp2, cate.id, itemIndex);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                PhotoPickerGridView act_newidea_gv1 = (PhotoPickerGridView) view.findViewById(R.id.photopicker_gv1);
                // Each row takes up to 5 photos, with the camera allowed and video off.
                act_newidea_gv1.setMax(5);
                act_newidea_gv1.setCamera(true);
                act_newidea_gv1.setVideo(false);
                act_newidea_gv1.setImageLoader(new PhotoPickerGridView.PhotoPickerImageLoader() {
                    @Override
                    public void loadImage(String imgPath, ImageView imageView) {
                        AtyUtils.i("TAG","安装前图片=="+imgPath);
                        // An image is drawn only if its path exists as a local file; for any other
                        // path the ImageView is left as it was.
                        File imgFile = new File(imgPath);
                        if (imgFile.exists()) {
                            MyApplication.imageLoader.loadImage(imgPath, imageView);
                        }
                    }

                    @Override
                    public void onClickAddPic() {

                    }

                    @Override
                    public int getLayoutId() {
                        return 0;
                    }

                    @Override
                    public boolean isUploadSelf() {
                        return false;
                    }

                    @Override
                    public int getRequestCode() {
                        AtyUtils.i("TAG","多选图片的位置="+ll_goodshops.indexOfChild(view));
                        // The row's live index, not itemIndex. Example: with rows 0, 1 and 2,
                        // deleting row 0 makes the old row 2 report 1, and onActivityResult then
                        // adds the photos to child 1, which is that same row.
                        return ll_goodshops.indexOfChild(view);
                    }

                    @Override
                    public void deletePic() {

                    }
                });
                // itemIndex equals the child count, so this appends the row at the end.
                ll_goodshops.addView(view, itemIndex);
                break;
            case R.id.tv_address_info:
                dialogArea.showDialog();
                break;
        }
    }
    @OnClick(R.id.act_newidea_btn)
    public void uploadOrder(View view) {
        // The checks run in order and the first one that fails shows its message and stops. The
        // phone must be non-empty and also pass isMobile.
        if (!API.isLogin()) {
            AtyUtils.showShort(mActivity, "请先登录", false);
            return;
        }
        if(AtyUtils.isTextEmpty(act_addorder_uname)){
            AtyUtils.showShort(mActivity, "请输入名称", false);
            return;
        }
        if(AtyUtils.isTextEmpty(act_addorder_uphone)){
            AtyUtils.showShort(mActivity, "请输入手机号", false);
            return;
        }
        if (!AtyUtils.isMobile(AtyUtils.getText(act_addorder_uphone))) {
            AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
            return;
        }
        if(AtyUtils.isTextEmpty(act_userplus_address2_et)){
            AtyUtils.showShort(mActivity, "请输入详细地址", false);
            return;
        }
        // At least one item row is needed before anything is sent.
        if (ll_goodshops.getChildCount() == 0) {
            AtyUtils.showShort(mActivity, "请至少选择一个商品下单", false);
            dismissLoading();
            return;
        }
        // The loading indicator stays up through the whole row walk and the final request. Most
        // failure paths below close it themselves.
        showLoading("正在提交..");
        // Cleared so a retry after a rejected row does not keep rows from the earlier attempt.
        goodItems.clear();
        uploadOrder(0);
    }
    // Collects the photos of each item in turn, then submits the whole order
    private void uploadOrder(final int index) {
        // Base case of the row walk. Example: with 2 rows, uploadOrder(0) reads row 0 and its
        // callback calls uploadOrder(1); that reads row 1 and calls uploadOrder(2), which equals
        // the child count, so the request is sent here.
        if (index == ll_goodshops.getChildCount()) {
            String goods = null;
            try {
                // goodItems becomes a JSON array sent in the "files" parameter.
                goods = new Gson().toJson(goodItems);
            } catch (Exception e) {
                e.printStackTrace();
                AtyUtils.showShort(mActivity, "订单数据转换异常", true);
                dismissLoading();
            }
            Map<String, String> params = new HashMap<>();
            // truename and mobile come from the stored account, while uname and phone come from
            // the form.
            params.put("truename", (String) SpUtils.getData(mActivity, "user_truename", ""));
            params.put("mobile", API.getUserPhone());
            params.put("jobid", mCategoryId);
            params.put("uname", AtyUtils.getText(act_addorder_uname));
            params.put("phone", AtyUtils.getText(act_addorder_uphone));
            params.put("address", AtyUtils.getText(act_userplus_address2_et));
            params.put("files", goods);
            params.put("filepath", "upload/image/userinfo");
            params.put("user_id", String.valueOf(API.getUserShopId()));
            params.put("encrypt", API.getUserENCRYPT());
            params.put("sheng", sheng);
            params.put("shi", shi);
            params.put("qu", xian);
            params.put("remark", AtyUtils.getText(act_newidea_require_tv));
            AtyUtils.i("TAG", "添加订单=" + params.toString());
            // JsonUtil.filterJson decides success. On success the screen closes; on failure it
            // stays open so the user can submit again.
            ZmStringRequest request = new ZmStringRequest("https://shop-api.example/app/Orderform/businessAddGoods", params, new Response.Listener<String>() {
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
                // This override shows its own message and closes the loading indicator.
                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.showShort(mActivity, "网络传输错误，请稍后再试！", false);
                    dismissLoading();
                }
            });
            ZmVolley.request(request, REQUEST_TAG);
        } else {
            // Rows are read in child order, so the order of goodItems matches the order on screen.
            final View view = ll_goodshops.getChildAt(index);
            PhotoPickerGridView act_newidea_gv1 = (PhotoPickerGridView) view.findViewById(R.id.photopicker_gv1);
            if (act_newidea_gv1 != null) {
                // The photos come back as one string joined with "#".
                act_newidea_gv1.getBase64Photos(mActivity, "#", new PhotoPickerGridView.GetBase64PhotosListener() {
                    @Override
                    public void getBase64Photos(String base64Photos) {
                        // An empty string is mapped to a zero-length array because "".split("#")
                        // returns one empty element, which would pass the check below and let a
                        // row with no photos through.
                        String[] split = base64Photos.isEmpty() ? new String[0] : base64Photos.split("#");
                        if(split.length==0){
                            AtyUtils.showShort(mActivity,"下单的单个商品至少需要一张图片",true);
                            dismissLoading();
                            return;
                        }
                        AddorderGoodItem item = new AddorderGoodItem();
                        item.imglist = Arrays.asList(split);
                        TextView tv_goods_count = (TextView) view.findViewById(R.id.tv_goods_count);
                        item.installcount = AtyUtils.getText(tv_goods_count);
                        Spinner act_newidea_sp2 = (Spinner) view.findViewById(R.id.act_newidea_sp2);
                        Spinner act_newidea_sp1 = (Spinner) view.findViewById(R.id.act_newidea_sp1);
                        if (act_newidea_sp2 == null) {
                            return;
                        }
                        // The second spinner's selection is preferred. If it has none, for example
                        // because it never got an adapter, the first spinner's selection is used.
                        if (act_newidea_sp2.getSelectedItem() == null) {
                            item.jc_id = ((ServiceCategoryList) act_newidea_sp1.getSelectedItem()).id;
                        } else {
                            item.jc_id = ((ServiceCategoryList) act_newidea_sp2.getSelectedItem()).id;
                        }
                        // Id "0" is the placeholder. Example: a top-level category is picked and
                        // its subcategories load, but the second spinner is left on "请选择"; its
                        // selection then has id "0" and the submit stops here.
                        if (item.jc_id.equals("0")) {
                            AtyUtils.showShort(mActivity, "请选择安装服务类别", false);
                            dismissLoading();
                            return;
                        }
                        goodItems.add(item);
                        // Calling the next step from inside the photo callback keeps the rows
                        // strictly one after another.
                        uploadOrder(index + 1);
                    }
                });
            }
        }
    }
    @Override
    public void initData() {
        // Categories are fetched only when a category id came with the intent.
        if (!StringUtils.isEmptyString(mCategoryId)) {
            getCategories();
        }
    }
    private void setOdItemAdpter() {
        // After a successful fetch the list holds at least the placeholder, so the button appears
        // even if the server returns no categories.
        if (categoryLists.size() > 0) {
            tv_add_good.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Only codes 0 to 4, which match the row indexes from getRequestCode, are handled
            // here. The photos in "select_result" are added to the grid of the row at that index.
            if (requestCode >= 0 && requestCode < 5) {
                ArrayList<String> photos = data.getStringArrayListExtra("select_result");
                View view = ll_goodshops.getChildAt(requestCode);
                PhotoPickerGridView act_newidea_gv1 = (PhotoPickerGridView) view.findViewById(R.id.photopicker_gv1);
                if (act_newidea_gv1 != null) {
                    act_newidea_gv1.addPhotos(photos);
                }
            }
        }
    }
    @Override
    public void onGetAddressArea(String pCode, String cCode, String aCode, String pName, String cName, String aName) {
        this.sheng = pName;
        this.shi = cName;
        this.xian = aName;
        // The label joins the three names with no separator.
        tv_address_info.setText(sheng + shi + xian);
    }
    /**
     * On success, categoryLists is replaced in place with the placeholder followed by the server's
     * list, and the add-item button is shown.
     */
    private void getCategories() {
        Map<String, String> params = new HashMap<>();
        params.put("parentid", mCategoryId);
        ZmStringRequest request = new ZmStringRequest("https://shop-api.example/app/job/list", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (JsonUtil.filterJson(response, "获取服务分类")) {
                    List<ServiceCategoryList> list = JsonUtil.parseJsonArray(response, ServiceCategoryList.class);
                    ServiceCategoryList data = new ServiceCategoryList();
                    data.title = "请选择";
                    data.id = "0";
                    categoryLists.clear();
                    categoryLists.add(data);
                    categoryLists.addAll(list);
                    setOdItemAdpter();
                }
            }
        }, new VolleyErrorListener(this, "获取服务分类"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    /**
     * Each call builds a new list for this spinner only, with the placeholder at index 0, so each
     * row's second spinner has its own data.
     */
    private void getCategories2(final Spinner spinner, String cateId, final int itemIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("parentid", cateId);
        ZmStringRequest request = new ZmStringRequest("https://shop-api.example/app/job/list", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (JsonUtil.filterJson(response, "获取服务分类三级")) {
                    List<ServiceCategoryList> list = JsonUtil.parseJsonArray(response, ServiceCategoryList.class);
                    List<ServiceCategoryList> subCategories = new ArrayList<>();
                    ServiceCategoryList data = new ServiceCategoryList();
                    data.title = "请选择";
                    data.id = "0";
                    subCategories.clear();
                    subCategories.add(data);
                    subCategories.addAll(list);
                    if (spinner != null) {
                        spinner.setAdapter(new GroupAdapter(mActivity, subCategories));
                    }
                }
            }
        }, new VolleyErrorListener(this, "获取服务分类三级"));
        ZmVolley.request(request, REQUEST_TAG);
    }
    /**
     * Fills the name and phone fields from the stored account, but only when the user is logged
     * in.
     */
    public void setUserInfo() {
        if (API.isLogin()) {
            act_addorder_uname.setText((String) SpUtils.getData(mActivity, "user_truename", ""));
            act_addorder_uphone.setText(API.getUserPhone());
        }
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }
}
