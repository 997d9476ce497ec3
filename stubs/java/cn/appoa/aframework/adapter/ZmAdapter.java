// Stand-in for the in-house framework's ListView adapter, written from the app's callers.
package cn.appoa.aframework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * One row per list item: inflates setLayout(), reuses rows through ZmHolder and binds with init.
 */
public abstract class ZmAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> list;
    private int layoutId;

    public ZmAdapter(Context context, List<T> list) {
        this(context, list, 0);
    }

    public ZmAdapter(Context context, List<T> list, int layoutId) {
        this.mContext = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    /** Layout of one row; by default the one given to the constructor. */
    public int setLayout() {
        return layoutId;
    }

    public abstract void init(ZmHolder holder, T t, int position);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZmHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(setLayout(), parent, false);
            holder = new ZmHolder(convertView);
        } else {
            holder = (ZmHolder) convertView.getTag();
        }
        init(holder, getItem(position), position);
        return convertView;
    }
}
