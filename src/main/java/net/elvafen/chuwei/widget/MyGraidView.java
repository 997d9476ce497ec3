package net.elvafen.chuwei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that shows all its rows, used in list headers (the master home's order-state grid).
 */
public class MyGraidView extends GridView {

    public MyGraidView(Context context) {
        super(context);
    }

    public MyGraidView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGraidView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
