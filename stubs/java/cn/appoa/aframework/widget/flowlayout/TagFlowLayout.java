// Stand-in for the framework's TagFlowLayout, written from the app's callers: a FlowLayout
// filled with the views of a TagAdapter (taps are handled by the tag views themselves).
package cn.appoa.aframework.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class TagFlowLayout extends FlowLayout {

    private static final int DEFAULT_MARGIN_DP = 5;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        removeAllViews();
        addTags(adapter);
    }

    private <T> void addTags(TagAdapter<T> adapter) {
        int margin = Math.round(DEFAULT_MARGIN_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Tag views are inflated without a parent and carry no margins; space them a little.
            MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            addView(adapter.getView(this, i, adapter.getItem(i)), params);
        }
    }
}
