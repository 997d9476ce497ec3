// Stand-in for the in-house framework's title bar base, written from the app's callers.
package cn.appoa.aframework.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A title bar is an ordinary vertical layout placed above a screen's content.
 */
public class BaseTitlebar extends LinearLayout {

    public interface OnClickMenuListener {
        void onClickMenu(View v);
    }

    public interface OnClickBackListener {
        void onClickBack(View view);
    }

    public BaseTitlebar(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
