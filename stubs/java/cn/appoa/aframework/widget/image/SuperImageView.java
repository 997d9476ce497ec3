// Stand-in for the framework's SuperImageView, written from the app's callers: a plain ImageView.
package cn.appoa.aframework.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SuperImageView extends ImageView {

    public SuperImageView(Context context) {
        super(context);
    }

    public SuperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
