/*
 * Backs a category list using the ll_category row layout. It keeps the context, a callback
 * listener and the label most recently highlighted. Its setSelected helper paints a label either
 * as selected, with the dark primary colour and a bottom-border drawable, or as plain text with no
 * background.
 */
package net.elvafen.chuwei.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.appoa.aframework.listener.OnCallbackListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.bean.ServiceCategoryList;

public class ServiceCategoryAdapter extends BaseQuickAdapter<ServiceCategoryList, BaseViewHolder>{

    private Context context;
    private LinearLayout lastLayout;

    public ServiceCategoryAdapter(Context context, @Nullable List<ServiceCategoryList> data, OnCallbackListener listener) {
        super(R.layout.ll_category, data);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Set only when a label is painted as selected; painting a label as plain does not clear it.
     */
    private TextView lastTv;
    private OnCallbackListener listener;
    /**
     * A null label makes this a no-op; the colour is looked up through the base adapter's
     * mContext, and the drawable through the context passed to the constructor.
     */
    private void setSelected(LinearLayout ll,TextView tv, boolean isSelected) {
        if (tv != null) {
            tv.setTextColor(ContextCompat.getColor(mContext, isSelected ? R.color.colorPrimaryDark : R.color.colorText));
            // Passing null removes the bottom-border drawable, so a deselected label has no
            // background.
            tv.setBackground(isSelected ?ContextCompat.getDrawable(context,R.drawable.text_boldbord_bottom_blue) : null);
            if (isSelected) {
                lastTv = tv;
            }
        }
    }
    @Override
    protected void convert(BaseViewHolder helper, ServiceCategoryList item) {
        int pos = helper.getLayoutPosition();
        LinearLayout layout = helper.getView(R.id.ll_category);
        final TextView tvName = helper.getView(R.id.tv_category_name);


    }
}
