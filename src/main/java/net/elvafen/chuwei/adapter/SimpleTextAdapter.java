package net.elvafen.chuwei.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.appoa.aframework.utils.AtyUtils;

import java.util.List;

/**
 * One TextView per string. getItem returns the string.
 */
public class SimpleTextAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> data;

    public SimpleTextAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = new TextView(context);
        int pad = AtyUtils.dip2px(context, 12);
        textView.setPadding(pad, 0, pad, 0);
        textView.setText(getItem(position));
        return textView;
    }
}
