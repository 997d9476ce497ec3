/*
 * Lists the filter specs for goods screening, one row per spec, with its name above a
 * TagFlowLayout of the spec's values. Each row gets its own TagAdapter, which makes the values
 * single-choice: tapping a value selects it and clears the others, and tapping the selected value
 * clears it. The choice is stored in each ScreeningGoodsBean's isSelected flag, so it survives
 * rebinding and can be read back from the data.
 */
package net.elvafen.chuwei.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.appoa.aframework.widget.flowlayout.FlowLayout;
import cn.appoa.aframework.widget.flowlayout.TagAdapter;
import cn.appoa.aframework.widget.flowlayout.TagFlowLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.bean.dialog.ScreeningGoods;
import net.elvafen.chuwei.bean.dialog.ScreeningGoodsBean;

public class ScreeningGoodsAdapter extends BaseQuickAdapter<ScreeningGoods, BaseViewHolder> {


    public ScreeningGoodsAdapter(int layoutResId, List<ScreeningGoods> list) {
        super(R.layout.item_condition_filter, list);

    }


    @Override
    protected void convert(BaseViewHolder helper, ScreeningGoods item) {
        int pos=helper.getLayoutPosition();
        TextView tvName= helper.getView(R.id.tv_screening_name);
        TagFlowLayout tagLayout = helper.getView(R.id.tagLayout);
        // Hidden by default and shown only after an adapter is set for a non-empty value list, so
        // recycled rows never show stale tags.
        tagLayout.setVisibility(View.GONE);
        if(item!=null){
            tvName.setText(item.spec_name);
            if(item.values!=null&&item.values.size()>0) {
                // A new TagAdapter is created on every bind, so lastTv starts out null for each
                // row.
                tagLayout.setAdapter(new TagAdapter<ScreeningGoodsBean>(mContext, item.values) {

                    // The label last painted as selected in this row; the next selection repaints
                    // it as plain without rebuilding the tags.
                    private TextView lastTv;

                    // Paints a label white on the theme shape when selected, or text-coloured on
                    // the white shape when not; a null label is ignored.
                    private void setSelected(TextView tv, boolean isSelected) {
                        if (tv != null) {
                            tv.setTextColor(ContextCompat.getColor(mContext, isSelected ? R.color.colorWhite : R.color.colorText));
                            tv.setBackgroundResource(isSelected ? R.drawable.shape_solid_theme_50dp : R.drawable.shape_solid_white_20dp);
                            if (isSelected) {
                                lastTv = tv;
                            }
                        }
                    }


                    @Override
                    public View getView(FlowLayout parent, int position, ScreeningGoodsBean bean) {
                        View view = View.inflate(context, R.layout.item_condition_bean, null);
                        final TextView tv_name = view.findViewById(R.id.tv_name);
                        tv_name.setText(bean.value);

                        // The initial look comes from the bean's flag, and a preselected label
                        // becomes lastTv here.
                        setSelected(tv_name, bean.isSelected);
                        tv_name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With values A, B, C and B selected, tapping C clears all flags,
                                // sets C, repaints B's label through lastTv as plain, and paints C
                                // as selected so it becomes lastTv.
                                if (!bean.isSelected) {
                                    for (int i = 0; i < item.values.size(); i++) {
                                        item.values.get(i).isSelected = false;
                                    }
                                    item.values.get(position).isSelected = true;
                                    setSelected(lastTv, false);
                                    setSelected(tv_name, true);
                                } else {
                                    // Tapping the selected value only clears it; no value is
                                    // selected afterwards.
                                    item.values.get(position).isSelected = false;
                                    setSelected(tv_name, false);
                                }
                            }
                        });
                        return view;
                    }
                });
                tagLayout.setVisibility(View.VISIBLE);
            }
        }

    }
}
