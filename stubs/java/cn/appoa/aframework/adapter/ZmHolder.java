// Stand-in for the in-house framework's list row holder, written from the app's callers.
package cn.appoa.aframework.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;

/**
 * Caches the views of one ListView row by id.
 */
public class ZmHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<View>();

    public ZmHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public void setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener l) {
        ((CompoundButton) getView(viewId)).setOnCheckedChangeListener(l);
    }
}
