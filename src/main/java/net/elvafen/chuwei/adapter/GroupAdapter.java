/*
 * Shows one text row per service category, filled with the category title, and reuses row views
 * through a holder kept in each view's tag.
 */
package net.elvafen.chuwei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.appoa.wximageselector.utils.StringUtils;

import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.bean.ServiceCategoryList;

public class GroupAdapter extends BaseAdapter {

    List<ServiceCategoryList> datas;
    Context mContext;

    public GroupAdapter(Context context, List<ServiceCategoryList> list) {
        mContext = context;
        datas = list;
    }

    public int getCount() {
        // The list passed to the constructor must not be null, or this throws.
        return this.datas.size();
    }

    public Object getItem(int i) {
        return this.datas.get(i);
    }

    public long getItemId(int i) {
        // Row position doubles as the item id, so ids are not stable across data changes.
        return i;
    }

    public View getView(final int position, View view, final ViewGroup viewGroup) {
        GroupAdapter.ViewHodler holder;
        // A new row is inflated only when none is offered for reuse; otherwise the holder stored
        // in its tag avoids another findViewById.
        if (view == null) {
            holder = new ViewHodler();
            view = LayoutInflater.from(this.mContext).inflate(R.layout.simple_text, null);
            holder.mTextView = ((TextView) view.findViewById(R.id.simple_tv1));
            view.setTag(holder);

        } else {
            holder = (ViewHodler) view.getTag();

        }

        // An empty title leaves the text view unchanged, so a reused row keeps the text of the
        // item it showed before.
        if (!StringUtils.isEmptyString(this.datas.get(position).title)) {
            holder.mTextView.setText(this.datas.get(position).title);
        }
        return view;
    }

    private static class ViewHodler {
        TextView mTextView;
    }
}
