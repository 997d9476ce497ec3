/*
 * Builds and submits an installation order. It first loads the service categories under the id
 * from the intent and user info through the presenter. The user can add up to five goods rows,
 * each with two category spinners (the second filled when the first changes), a quantity stepper
 * and a photo picker, and can pick a province, city and district in a wheel dialog. Submitting
 * walks the rows in order: each row's photos are encoded asynchronously, and the order is posted
 * only after the last row's callback. Real-name verification and photo selection return through
 * onActivityResult, the latter keyed by row index.
 */
package net.elvafen.chuwei.ui.first.activity;

import android.Manifest;
import android.app.Activity;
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
import net.elvafen.chuwei.bean.UserInfo;
import net.elvafen.chuwei.dialog.AreaWheelDialog3;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.UserInfoPresenter;
import net.elvafen.chuwei.ui.fourth.activity.ShimingActivity;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.UserInfoView;
import net.elvafen.chuwei.widget.PhotoPickerGridView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * @ClassName: AddOrderAcitvity
 * @Description: 下单
 */
public class AddOrderAcitvity extends BaseActivity<UserInfoPresenter> implements UserInfoView, AreaWheelDialog3.OnGetAddressAreaListener {

    @Bind(R.id.ll_goodshops)
    LinearLayout ll_goodshops;

    @Bind(R.id.tv_add_good)
    TextView tv_add_good;

    @Bind(R.id.tv_address_info)
    TextView tv_address_info;

    @Bind(R.id.act_userplus_address2_et)
    TextView act_userplus_address2_et;


    /**
     * Top-level categories shared by every row's first spinner. Index 0 is always a placeholder
     * titled 请选择 with id "0" once loaded.
     */
    List<ServiceCategoryList> categoryLists = new ArrayList<>();
    /**
     * Goods collected during one submission, in row order, then serialized into the request.
     */
    List<AddorderGoodItem> goodItems = new ArrayList<>();
    /**
     * Parent id for the first-level category request, also sent as jobid.
     */
    private String mCategoryId;
    /**
     * Stays null until the presenter calls setUserInfo. Submission silently does nothing while it
     * is null.
     */
    private UserInfo user;
    private AreaWheelDialog3 dialogArea;
    /**
     * Province, city and district names stay empty until the area dialog reports a choice. They
     * are sent as sheng, shi and qu.
     */
    private String sheng="";
    private String shi="";
    private String xian="";

    @Bind(R.id.act_addorder_uname)
    TextView act_addorder_uname;
    @Bind(R.id.act_addorder_uphone)
    TextView act_addorder_uphone;
    @Bind(R.id.act_newidea_require_tv)
    TextView act_newidea_require_tv;
    @Bind(R.id.act_newidea_btn)
    TextView act_newidea_btn;

    @Override
    public void initIntent(Intent intent) {
        // Reads the extra from getIntent() rather than from the intent parameter.
        mCategoryId = getIntent().getStringExtra("cid");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // Title 下单, with no divider line under the bar and a white back arrow.
        return new DefaultTitlebar.Builder(this)
                .setTitle("下单")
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

    @Override
    public void initView() {
        // The area dialog is created once and reused for every tap. Its selection arrives in
        // onGetAddressArea.
        dialogArea = new AreaWheelDialog3(mActivity);
        dialogArea.setOnAddressAreaListener(this);
        // Storage and camera permissions are needed by the photo pickers inside each goods row.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, null);
        // Adding goods stays hidden until the category list has loaded; setOdItemAdpter reveals
        // it.
        tv_add_good.setVisibility(View.GONE);
    }

    @OnClick({R.id.tv_address_info, R.id.tv_add_good})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_address_info:
                dialogArea.showDialog();
                break;
            case R.id.tv_add_good:
                // The current row count is both the limit check and the insertion index. For
                // example, with 2 rows the new one goes in at index 2; at 5 rows the tap is
                // refused.
                final int position = ll_goodshops.getChildCount();
                if (position >= 5) {
                    AtyUtils.showShort(mActivity, "最多可以添加5个商品", true);
                    return;
                }
                final View goodLayout = View.inflate(mActivity, R.layout.item_addorder_good_layout, null);
                final Spinner act_newidea_sp1 = (Spinner) goodLayout.findViewById(R.id.act_newidea_sp1);
                final Spinner act_newidea_sp2 = (Spinner) goodLayout.findViewById(R.id.act_newidea_sp2);
                ImageView iv_jian = (ImageView) goodLayout.findViewById(R.id.iv_jian);
                ImageView iv_jia = (ImageView) goodLayout.findViewById(R.id.iv_jia);
                final TextView tv_goods_count = (TextView) goodLayout.findViewById(R.id.tv_goods_count);
                TextView tv_delete_good = (TextView) goodLayout.findViewById(R.id.tv_delete_good);
                iv_jian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Minus stops at 1, so this button can never bring a row's quantity below
                        // 1. For example, 2 becomes 1, and 1 stays 1.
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
                        count++;
                        tv_goods_count.setText(String.valueOf(count));
                    }
                });
                tv_delete_good.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removing a row shifts the index of every later row. getRequestCode reads
                        // the index at call time, so photo results still map to the row's current
                        // position.
                        ll_goodshops.removeView(goodLayout);
                    }
                });
                // Each row gets its own adapter, but all of them read the same categoryLists.
                act_newidea_sp1.setAdapter(new GroupAdapter(mActivity,categoryLists));
                act_newidea_sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        // Position 0 is the placeholder, so no subcategory request is made and the
                        // second spinner keeps whatever it already showed.
                        if (pos == 0) return;
                        ServiceCategoryList cate = categoryLists.get(pos);
                        AtyUtils.i("TAG", "cate.id=" + cate.id);
                        // Fills only this row's second spinner with the children of the chosen
                        // category.
                        getCategories2(act_newidea_sp2,cate.id,position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                PhotoPickerGridView photoPicker = (PhotoPickerGridView) goodLayout.findViewById(R.id.photopicker_gv1);
                // Up to five photos per row, with camera capture allowed and video off.
                photoPicker.setMax(5);
                photoPicker.setCamera(true);
                photoPicker.setVideo(false);
                photoPicker.setImageLoader(new PhotoPickerGridView.PhotoPickerImageLoader() {

                    @Override
                    public int getLayoutId() {
                        return 0;
                    }

                    @Override
                    public void loadImage(String currPath, ImageView photo_iv) {
                        AtyUtils.i("TAG", "安装前图片==" + currPath);
                        File file = new File(currPath);
                        // Only paths that exist as local files are loaded into the thumbnail.
                        if (file.exists()) {
                            MyApplication.imageLoader.loadImage(currPath, photo_iv);
                        }
                    }

                    @Override
                    public void onClickAddPic() {
                    }

                    @Override
                    public int getRequestCode() {
                        AtyUtils.i("TAG", "多选图片的位置=" + ll_goodshops.indexOfChild(goodLayout));
                        // The row's live index becomes the picker's request code. This keeps it
                        // within the 0 to 4 range that onActivityResult accepts, since at most
                        // five rows exist.
                        return ll_goodshops.indexOfChild(goodLayout);
                    }

                    @Override
                    public void deletePic() {
                    }

                    @Override
                    public boolean isUploadSelf() {
                        return false;
                    }
                });

                ll_goodshops.addView(goodLayout, position);
                break;
        }
    }

    @OnClick(R.id.act_newidea_btn)
    public void uploadOrder(View view) {
            // With user info not yet delivered, the tap is ignored without any message.
            if (user == null) return;
            // Only shiming equal to "1" counts as verified. Anything else opens verification,
            // whose result is handled in onActivityResult.
            if (!user.shiming.equals("1")) {
                AtyUtils.showShort(mActivity, "未实名，请先实名", false);
                startActivityForResult(new Intent(mActivity, ShimingActivity.class),ShimingActivity.REQUEST_CODE_REALNAME);
                return;
            }

            if(ll_goodshops.getChildCount() == 0){
                AtyUtils.showShort(mActivity, "请至少选择一个商品下单", false);
                dismissLoading();
                return ;
            }
        showLoading("正在提交..");
            // Clearing first keeps a retried submission from appending to the goods left by an
            // earlier, failed attempt.
            goodItems.clear();
            uploadOrder(0);
    }

    /**
     * Called once per row, advancing only from inside the asynchronous photo callback. This keeps
     * goodItems in row order and ensures the post happens after every row has been read. Any row
     * that fails validation shows a toast, hides the loading indicator and ends the chain.
     */
    private void uploadOrder(int i){
        // With 3 rows, the chain runs 0, 1, 2, and the call with 3 equals the child count and
        // posts the order.
        if (i == ll_goodshops.getChildCount()) {
            String files = null;
            try {
                // The goods list becomes a JSON array string sent as the files parameter, with
                // each item holding its base64 images, quantity and category id.
                files = new Gson().toJson(goodItems);
            } catch (Exception e) {
                e.printStackTrace();
                AtyUtils.showShort(mActivity, "订单数据转换异常", true);
                dismissLoading();
            }
            Map<String, String> map = new HashMap<>();
            map.put("jobid", mCategoryId);
            map.put("uname", user.truename);
            map.put("phone", user.mobile);
            // The detailed address text is sent separately from the province, city and district
            // names.
            map.put("address",AtyUtils.getText(act_userplus_address2_et));
            map.put("files", files);
            map.put("filepath", "upload/image/userinfo");
            map.put("user_id", API.getUserId());
            map.put("encrypt", API.getUserENCRYPT());
            map.put("sheng", sheng);
            map.put("shi", shi);
            map.put("qu", xian);
            map.put("remark", AtyUtils.getText(act_newidea_require_tv));
            AtyUtils.i("TAG", "添加订单=" + map.toString());
            ZmVolley.request(new ZmStringRequest("https://api.example/xlaz/Orderform/add", map, new Response.Listener<String>() {
                @Override
                public void onResponse(String json) {
                    // filterJson decides success from the response body. On success the screen
                    // closes; otherwise the user may tap submit again.
                    if (JsonUtil.filterJson(json, "添加订单")) {
                        AtyUtils.showShort(mActivity, "下单成功", false);
                        finish();
                    } else {
                        AtyUtils.showShort(mActivity, "下单失败,请重试", false);
                    }
                    dismissLoading();
                }
            }, new VolleyErrorListener(this, "添加订单", "下单失败，请稍后再试！") {

                // This override shows its own network-error toast and hides the loading indicator.
                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.showShort(mActivity, "网络传输错误，请稍后再试！", false);
                    dismissLoading();
                }
            }), REQUEST_TAG);
        }else {
            final PhotoPickerGridView photoPicker = (PhotoPickerGridView) ll_goodshops.getChildAt(i).findViewById(R.id.photopicker_gv1);
            if (photoPicker != null) {
                final int index = i;
                // The photos come back as one string joined by "#", which is split again below.
                photoPicker.getBase64Photos(mActivity, "#", new PhotoPickerGridView.GetBase64PhotosListener() {
                    @Override
                    public void getBase64Photos(String base64Photos) {
                        // The empty check is needed because "".split("#") yields one empty
                        // element. Without it, a row with no photos would pass the length test.
                        String[] img_urls = base64Photos.isEmpty() ? new String[0] : base64Photos.split("#");
                        if (img_urls.length == 0) {
                            AtyUtils.showShort(mActivity, "下单的单个商品至少需要一张图片", true);
                            dismissLoading();
                            return;
                        }
                        AddorderGoodItem goodItem = new AddorderGoodItem();
                        goodItem.imglist = Arrays.asList(img_urls);
                        View childAt = ll_goodshops.getChildAt(index);
                        goodItem.installcount = AtyUtils.getText((TextView) childAt.findViewById(R.id.tv_goods_count));
                        Spinner act_newidea_sp2 = (Spinner) childAt.findViewById(R.id.act_newidea_sp2);
                        Spinner act_newidea_sp1 = (Spinner) childAt.findViewById(R.id.act_newidea_sp1);

                        if(act_newidea_sp2 == null)return;
                        // The second spinner has no adapter until a first-level category is
                        // picked, so its selection is null and the first spinner's choice is used
                        // instead.
                        if(act_newidea_sp2.getSelectedItem() == null){
                            goodItem.jc_id = ((ServiceCategoryList) act_newidea_sp1.getSelectedItem()).id;
                        }else {
                            goodItem.jc_id = ((ServiceCategoryList) act_newidea_sp2.getSelectedItem()).id;
                        }

                        // Id "0" is the placeholder in either spinner, meaning no real category
                        // was chosen.
                        if (goodItem.jc_id.equals("0")) {
                            AtyUtils.showShort(mActivity, "请选择安装服务类别", false);
                            dismissLoading();
                            return;
                        }
                        goodItems.add(goodItem);
                        // Moves to the next row only after this row's item has been added.
                        uploadOrder(index+1);
                    }
                });
            }
        }
    }

    @Override
    public void initData() {
        // With no category id, no categories load and the add-good button stays hidden.
        if (!StringUtils.isEmptyString(mCategoryId)) {
            getCategories();
        }
        // The presenter answers through setUserInfo, which fills user and the name and phone
        // views.
        mPresenter.getMyInfo();
    }

    private void setOdItemAdpter() {
        // After a successful load the list holds at least the placeholder, so the button shows
        // even when the server returns no categories.
        if(categoryLists.size()>0){
            tv_add_good.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data are ignored for both verification and photo
        // picking.
        if (resultCode != Activity.RESULT_OK || null == data) {
            return;
        }
        if(requestCode == ShimingActivity.REQUEST_CODE_REALNAME){
            // Marks the user verified locally and then reloads. initData clears and refills
            // categoryLists and requests user info again.
            user.shiming = "1";
            user.truename = data.getStringExtra("truename");
            initData();
            return ;
        }
        // Request codes 0 to 4 are row indices from getRequestCode. The selected paths are added
        // to that row's picker.
        if (requestCode >= 0 && requestCode < 5) {
            ArrayList<String> photos = data.getStringArrayListExtra("select_result");
            View childAt = ll_goodshops.getChildAt(requestCode);
            PhotoPickerGridView photoPicker = (PhotoPickerGridView) childAt.findViewById(R.id.photopicker_gv1);
            if (photoPicker != null) {
                photoPicker.addPhotos(photos);
            }
        }
    }

    @Override
    public void onGetAddressArea(String provinceId, String cityId, String districtId, String provinceName, String cityName, String districtName) {
        // Only the names are kept; the three ids passed in are not stored.
        this.sheng = provinceName;
        this.shi = cityName;
        this.xian = districtName;
        tv_address_info.setText(sheng + shi + xian);
    }

    /**
     * Asks for children of mCategoryId. On success, categoryLists is rebuilt as the placeholder
     * followed by the server items, and clearing first keeps a reload from duplicating entries.
     */
    private void getCategories() {
        Map<String, String> map = new HashMap<>();
        map.put("parentid", mCategoryId);
        ZmVolley.request(new ZmStringRequest("https://api.example/xlaz/job/list", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                if (JsonUtil.filterJson(json, "获取服务分类")) {
                    List<ServiceCategoryList> list = JsonUtil.parseJsonArray(json, ServiceCategoryList.class);
                    ServiceCategoryList cate = new ServiceCategoryList();
                    cate.title = "请选择";
                    cate.id = "0";
                    categoryLists.clear();
                    categoryLists.add(cate);
                    categoryLists.addAll(list);
                    setOdItemAdpter();
                }
            }
        }, new VolleyErrorListener(this, "获取服务分类")), REQUEST_TAG);
    }

    /**
     * Builds a fresh list on every call, so each row's second spinner gets its own
     * placeholder-first list of subcategories under the given id.
     */
    private void getCategories2(final Spinner act_newidea_sp2, String id,final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("parentid", id);
        ZmVolley.request(new ZmStringRequest("https://api.example/xlaz/job/list", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                if (JsonUtil.filterJson(json, "获取服务分类三级")) {
                    List<ServiceCategoryList> list = JsonUtil.parseJsonArray(json, ServiceCategoryList.class);
                    List<ServiceCategoryList> categoryLists2 = new ArrayList<ServiceCategoryList>();
                    ServiceCategoryList cate = new ServiceCategoryList();
                    cate.title = "请选择";
                    cate.id = "0";
                    categoryLists2.clear();
                    categoryLists2.add(cate);
                    categoryLists2.addAll(list);
                    if(act_newidea_sp2 != null){
                        act_newidea_sp2.setAdapter(new GroupAdapter(mActivity, categoryLists2));
                    }
                }
            }
        }, new VolleyErrorListener(this, "获取服务分类三级")), REQUEST_TAG);
    }

    @Override
    public void setUserInfo(UserInfo user) {
        // A null user clears the name and phone views and also blocks submission in uploadOrder.
        this.user = user;
        if(this.user != null){
            act_addorder_uname.setText(this.user.truename);
            act_addorder_uphone.setText(this.user.mobile);
        }else {
            act_addorder_uname.setText("");
            act_addorder_uphone.setText("");
        }
    }

    @Override
    public void updateShimingStatus(String status, String truename) {

    }
    @Override
    public void setUserPlusSuccess() {

    }

    @Override
    public void onAttachView() {
        // Attaching lets the presenter deliver its results to this activity's UserInfoView
        // methods.
        mPresenter.onAttach(this);
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }
}
