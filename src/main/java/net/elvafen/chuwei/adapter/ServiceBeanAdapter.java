/*
 * Shows service categories in the grid_pic_item cell, each with an image loaded from the upload
 * host by the item's photo path and the item's name. Tapping any cell starts NewUserIdeaActivity1.
 */
package net.elvafen.chuwei.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.bean.ServiceCategoryBean;
import net.elvafen.chuwei.ui.first.activity.NewUserIdeaActivity1;

public class ServiceBeanAdapter extends BaseQuickAdapter<ServiceCategoryBean, BaseViewHolder> {


    public ServiceBeanAdapter(int layoutResId, @Nullable List<ServiceCategoryBean> list) {
        super(R.layout.grid_pic_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceCategoryBean item) {
        ImageView iv_pic = helper.getView(R.id.grid_item_img);
        TextView title = helper.getView(R.id.service_item_title);

        // The photo field is a relative path appended to the upload host.
        MyApplication.imageLoader.loadImage("https://files.example/upload"+ item.photo, iv_pic);
        title.setText(item.name);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras, so every cell opens the same screen, whichever
                // category was tapped.
                mContext.startActivity(new Intent(mContext, NewUserIdeaActivity1.class));
            }
        });
    }

}
