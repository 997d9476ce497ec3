/*
 * Binds each ordered goods item into the item_order_good_list1 row. The name line shows the job
 * name or a category path, depending on the order type given at construction. The count and the
 * customer name are copied in, and a '#'-separated image string controls an optional cover
 * picture. Tapping the cover opens ShowBigImageListActivity on the item's image list, starting at
 * page 0.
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

public class OrderGoodsList2Adapter extends BaseQuickAdapter<OrderGoodItemBean, BaseViewHolder> {

    /**
     * Order type, fixed for the adapter: "0" shows the job name, "2" shows the category path, and
     * any other value leaves the name view untouched by convert.
     */
    private String oType;
    /**
     * Customer name written unchanged into every row.
     */
    private  String uname;

    public OrderGoodsList2Adapter(int layoutResId, List<OrderGoodItemBean> list,String oType,String uname) {
        super(R.layout.item_order_good_list1, list);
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

        // Hidden first because rows are recycled; it becomes visible again only when the image
        // string has a second segment.
        rlCover.setVisibility(View.GONE);
        if(oType.equals("0"))
        {
            tvName.setText(item.jobname);
        } else if(oType.equals("2"))
        {
            // Empty levels are dropped along with their separator, e.g. names "A", "", "C" give
            // "A" + "" + ">C" = "A>C".
            String c1= TextUtils.isEmpty(item.goodsclass_name1)?"":item.goodsclass_name1;
            String c2=TextUtils.isEmpty(item.goodsclass_name2)?"":(">"+item.goodsclass_name2);
            String c3=TextUtils.isEmpty(item.goodsclass_name3)?"":(">"+item.goodsclass_name3);
            tvName.setText(c1+c2+c3);
        }
        tvCount.setText(item.installcount);
        tvKehu.setText(uname);

        if(!TextUtils.isEmpty(item.goodsimgurl)){
            // For "#a.jpg#b.jpg" the split gives ["", "a.jpg", "b.jpg"], so index 1 is the first
            // image and the cover uses it.
            String[] pics=item.goodsimgurl.split("#");
            if(pics.length>1){
                rlCover.setVisibility(View.VISIBLE);
                MyApplication.imageLoader.loadImage("https://files.example/upload"+pics[1],ivCover);
            }

            final List<String> pic=new ArrayList<>();
            for (String s : pics){
                pic.add("https://files.example/upload"+s);
            }
            // Drops the entry built from the first segment, so the viewer gets the images from
            // index 1 on; a string without '#' leaves the list empty.
            pic.remove(0);
            ivCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the final list; it was created as an ArrayList, so the
                    // cast needed by putStringArrayListExtra holds.
                    mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
                            .putExtra("page",0)
                            .putStringArrayListExtra("images",(ArrayList<String>) pic));
                }
            });
        }
    }
}
