// Stand-in for the framework's SortBaseAdapter, written from the app's callers: a ListAdapter
// over Sort items (sorted by initial) that finds the first row of a letter and reports taps.
package cn.appoa.aframework.widget.side;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SortBaseAdapter extends BaseAdapter {

    public interface OnSortClickListener {
        void onSortClick(int position, Sort data);
    }

    protected List<Sort> list;
    protected OnSortClickListener onSortClickListener;

    public SortBaseAdapter(Context context, List<Sort> list) {
        this.list = list;
    }

    public void setOnSortClickListener(OnSortClickListener listener) {
        this.onSortClickListener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Sort getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position of the first item whose initial is the given letter, or -1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getInitialLetter().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /** True when the row starts a new letter group. */
    protected boolean isFirstOfSection(int position) {
        if (position == 0) {
            return true;
        }
        return !list.get(position).getInitialLetter().equals(list.get(position - 1).getInitialLetter());
    }
}
