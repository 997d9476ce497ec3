/*
 * Shows ServiceCategoryList items as checkboxes and reports each real change of a box to an
 * optional listener: "+" when it becomes checked and "-" when it becomes unchecked. A per-position
 * boolean list, filled from the items' isSelected flags at construction, filters out events that
 * do not change the state. Each item's isSelected flag is kept in step with its box, so rebinding
 * restores what the user chose.
 */
package net.elvafen.chuwei.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.appoa.aframework.adapter.ZmAdapter;
import cn.appoa.aframework.adapter.ZmHolder;
import cn.appoa.aframework.listener.OnCallbackListener;
import cn.appoa.aframework.utils.AtyUtils;

import java.util.ArrayList;
import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.bean.ServiceCategoryList;

public class SimpleTextWithCheckboxAdapter extends ZmAdapter<ServiceCategoryList> {

    private OnCallbackListener listener;
    /**
     * Last reported state per position, indexed like the constructor's list; callbacks fire only
     * when a box differs from it.
     */
    private List<Boolean> booleanlist = new ArrayList<>();
    /**
     * Filled once, in the constructor, with the items already selected; checkbox changes do not
     * modify it.
     */
    private List<ServiceCategoryList> selDatas= new ArrayList<>();


    public SimpleTextWithCheckboxAdapter(Context context, List<ServiceCategoryList> list, OnCallbackListener listener) {
        super(context, list);
        this.listener = listener;
        selDatas.clear();
        for (int i = 0; i < list.size(); i++) {
           boolean selected= list.get(i).isSelected;
            booleanlist.add(selected);
            if(selected)
                selDatas.add(list.get(i));
        }

        AtyUtils.i("TAG","选中的事="+selDatas.size());
    }

    public SimpleTextWithCheckboxAdapter(Context context, List<ServiceCategoryList> list) {
        this(context, list, null);
    }

    /**
     * Marks a position as checked without touching the item or the listener, so a later check of
     * that box reports no "+".
     */
    public void setBooleanOne(int position ) {
            booleanlist.set(position, true);
    }

    @Override
    public void setList(List<ServiceCategoryList> list) {
        super.setList(list);
        notifyDataSetChanged();
    }

    public List<ServiceCategoryList> getSelectedData() {
        return selDatas;
    }

    @Override
    public void init(ZmHolder holder, final ServiceCategoryList item, final int position) {
        final CheckBox checkBox = holder.getView(R.id.mCheckBox);
        checkBox.setText(item.title);

        // The old listener (of a recycled cell) is removed before the checked state is restored,
        // and clicks keep item.isSelected, so a rebind shows the user's choice and reports nothing.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected);

        holder.setOnCheckedChangeListener(R.id.mCheckBox, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The item's flag is updated before the transition check, so it follows every
                // change even when no callback fires.
                item.isSelected = isChecked;
                if (buttonView.isChecked()) {
                    // Example: position 2 starts unchecked; checking it flips the entry to true
                    // and reports "+" once, and unchecking flips it back and reports "-" once.
                    if (booleanlist.get(position) == false) {
                        booleanlist.set(position, true);
                        if (listener != null)
                            listener.onCallback(position, item,"+");
                    }
                    AtyUtils.i("TAG","增加"+item.title);

                } else {
                    if (booleanlist.get(position) == true) {
                        booleanlist.set(position, false);
                        if (listener != null)
                            listener.onCallback(position, item,"-");
                    }
                    AtyUtils.i("TAG","移除"+item.title);
                }
            }
           }
        );
    }

    @Override
    public int setLayout() {
        return R.layout.item_text_and_checkbox;
    }
}
