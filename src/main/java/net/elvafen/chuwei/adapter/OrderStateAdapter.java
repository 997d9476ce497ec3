/*
 * Supplies the cells of an order-state grid from a list of Orderstate entries, one per position.
 * Each cell shows a title, a count badge that is hidden at zero, and an icon. The icon is either
 * loaded from the upload host by path or set from a drawable resource id.
 */
package net.elvafen.chuwei.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.bean.Orderstate;

public class OrderStateAdapter extends BaseAdapter {
    Context mContext;
    List<Orderstate> list;

    public OrderStateAdapter(Context context,List<Orderstate> data) {
        mContext = context;
        list = data;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call rather than reusing convertView, so nothing shown
        // carries over between positions.
        View v = View.inflate(mContext, R.layout.grid_orderstate_item, null);
        ImageView img = v.findViewById(R.id.grid_item_img);
        TextView title = v.findViewById(R.id.service_item_title);
        TextView count = v.findViewById(R.id.unread_msg_number);

        // A null entry keeps the layout's default title and badge and gets no icon.
        if (list.get(position) != null){
            title.setVisibility(View.VISIBLE);
            title.setText(list.get(position).title);
            count.setText(String.valueOf(list.get(position).cnt));
            // INVISIBLE rather than GONE keeps the badge's space in the layout when the count is
            // 0.
            if (list.get(position).cnt == 0){
                count.setVisibility(View.INVISIBLE);
            }else{
                count.setVisibility(View.VISIBLE);
            }
        }
        // A String icon is a path appended to the upload host, and an Integer is a drawable
        // resource id; any other type leaves the inflated image as is.
        Object icon = list.get(position) == null ? null : list.get(position).icon;
        if (icon != null){
            if (icon instanceof String){
                MyApplication.imageLoader.loadImage("https://files.example/upload" + icon, img);
            }else if (icon instanceof Integer){
                img.setImageResource((int)icon);
            }
        }
        return v;
    }
}
