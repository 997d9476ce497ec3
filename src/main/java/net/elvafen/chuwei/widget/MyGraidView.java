package net.elvafen.chuwei.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GridView that shows all its rows, used in list headers (the master home's order-state grid).
 */
public class MyGraidView extends NoScrollGridView {

    public MyGraidView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
