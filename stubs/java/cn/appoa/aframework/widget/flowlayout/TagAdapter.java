// Stand-in for the framework's TagAdapter, written from the app's callers: supplies one tag
// view per item to a TagFlowLayout.
package cn.appoa.aframework.widget.flowlayout;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    protected Context context;
    private final List<T> datas;

    public TagAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
