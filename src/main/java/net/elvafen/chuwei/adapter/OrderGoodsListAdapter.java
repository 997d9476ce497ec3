/*
 * Binds each ordered goods item into the item_order_goods_list row, with the same rules as the
 * item_order_good_list1 variant. The order type chosen at construction decides whether the name
 * line shows the job name or a '>'-joined category path. Count and customer name are copied in,
 * the second '#'-separated image segment becomes the cover, and a tap on the cover opens
 * ShowBigImageListActivity on the image list at page 0.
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
import net.elvafen.chuwei.bean.OrderGoodItemBean;

public class OrderGoodsListAdapter extends BaseQuickAdapter<OrderGoodItemBean, BaseViewHolder> {

    /**
     * "0" selects the job name and "2" the category path; other values leave the name text as it
     * was.
     */
    private String oType;
    private  String uname;

    public OrderGoodsListAdapter(int layoutResId, List<OrderGoodItemBean> list,String oType,String uname) {
        super(R.layout.item_order_goods_list, list);
        this.oType=oType;
        this.uname=uname;

    }


    @Override
    protected void convert(BaseViewHolder helper, OrderGoodItemBean item) {
        RelativeLayout rlCover=helper.getView(R.id.rl_order_cover);
        ImageView ivCover = helper.getView(R.id.iv_order_cover);
        TextView tvName=helper.getView(R.id.tv_order_good_name);
        TextView tvCount=helper.getView(R.id.tv_order_good_count);
        TextView tvKehu=helper.getView(R.id.tv_order_kehu);

        // Reset for recycled rows before deciding whether this item has a cover.
        rlCover.setVisibility(View.GONE);
        if(oType.equals("0"))
        {
            tvName.setText(item.jobname);
        } else if(oType.equals("2"))
        {
            // Each missing level contributes nothing, e.g. "A", "B", "" becomes "A>B".
            String c1= TextUtils.isEmpty(item.goodsclass_name1)?"":item.goodsclass_name1;
            String c2=TextUtils.isEmpty(item.goodsclass_name2)?"":(">"+item.goodsclass_name2);
            String c3=TextUtils.isEmpty(item.goodsclass_name3)?"":(">"+item.goodsclass_name3);
            tvName.setText(c1+c2+c3);
        }
        tvCount.setText(item.installcount);
        tvKehu.setText(uname);

        if(!TextUtils.isEmpty(item.goodsimgurl)){
            // Index 0 holds whatever comes before the first '#', so the cover is the segment at
            // index 1 and needs at least two segments.
            String[] pics=item.goodsimgurl.split("#");
            if(pics.length>1){
                rlCover.setVisibility(View.VISIBLE);
                MyApplication.imageLoader.loadImage("https://files.example/upload"+pics[1],ivCover);
            }

            final List<String> pic=new ArrayList<>();
            for (String s : pics){
                pic.add("https://files.example/upload"+s);
            }
            // Removing the first-segment entry aligns the viewer's page 0 with the cover image at
            // pics[1].
            pic.remove(0);
            ivCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
                            .putExtra("page",0)
                            .putStringArrayListExtra("images",(ArrayList<String>) pic));
                }
            });
        }
    }
}
