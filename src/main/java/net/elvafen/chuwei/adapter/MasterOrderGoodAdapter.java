/*
 * Fills order rows for goods to be installed with the product name, install count, the customer's
 * name and phone, and an optional cover image. Both the name format and the cover come from the
 * item's fields and the current user's role. Tapping the cover opens a full-screen image list of
 * the item's pictures.
 */
package net.elvafen.chuwei.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.appoa.wximageselector.ShowBigImageListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.bean.master.OrderGoodMasterItem;
import net.elvafen.chuwei.net.API;

public class MasterOrderGoodAdapter extends BaseQuickAdapter<OrderGoodMasterItem, BaseViewHolder> {

    public MasterOrderGoodAdapter(int layoutResId, List<OrderGoodMasterItem> data) {
        super(R.layout.item_order_goods_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderGoodMasterItem item) {

        RelativeLayout coverLayout = helper.getView(R.id.rl_order_cover);
        ImageView coverIv = helper.getView(R.id.iv_order_cover);
        TextView nameTv = helper.getView(R.id.tv_order_good_name);
        TextView countTv = helper.getView(R.id.tv_order_good_count);
        TextView customerTv = helper.getView(R.id.tv_order_kehu);

        // The cover is hidden by default and shown only when the image string holds at least one
        // picture after the first '#' piece.
        coverLayout.setVisibility(View.GONE);

        // Role "1" sees only the third-level class name. Role "2" sees every non-empty level
        // joined with '>', so names A, empty and C give "A>C", and an empty first level with B
        // gives ">B". For any other role the name view is left as it was.
        if (API.getUserRole().equals("1")) {
            nameTv.setText(item.goodsclass_name3);
        } else if (API.getUserRole().equals("2")) {

            nameTv.setText((TextUtils.isEmpty(item.goodsclass_name1) ? "" : item.goodsclass_name1) +
                    (TextUtils.isEmpty(item.goodsclass_name2) ? "" : ">"+item.goodsclass_name2) +
                    (TextUtils.isEmpty(item.goodsclass_name3) ? "" : ">"+item.goodsclass_name3));

        }
        countTv.setText(String.valueOf(item.installcount));
        // Shows the customer as name followed by the phone number in brackets.
        customerTv.setText(item.uname + "(" + item.phone + ")");

        if (!TextUtils.isEmpty(item.goodsimgurl)) {
            // The string is split on '#' and the first piece is never shown: "#a.jpg#b.jpg" splits
            // into an empty piece, a.jpg and b.jpg, so a.jpg becomes the cover.
            String[] pics = item.goodsimgurl.split("#");
            if (pics.length > 1) {
                coverLayout.setVisibility(View.VISIBLE);
                MyApplication.imageLoader.loadImage("https://api.example/xlaz" + pics[1], coverIv, R.drawable.logo_b);
            }
            final ArrayList<String> plist = new ArrayList<>();
            for (String s : pics) {
                plist.add("https://api.example/xlaz" + s);
            }
            // Dropping the first piece lines the list up with pics from index 1, so page 0 in the
            // viewer is the cover; with no '#' in the string the list ends up empty.
            plist.remove(0);
            coverIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mContext.startActivity(new Intent(mContext,
                            ShowBigImageListActivity.class).putExtra("page",
                            0).putStringArrayListExtra("images", plist));

                }
            });
        }

    }

}
