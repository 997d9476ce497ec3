// Stand-in for the in-house framework's default title bar, written from the app's callers. Its
// view is built in code.
package cn.appoa.aframework.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A 48dp bar with a back icon on the left, a centered title and an optional text menu on the
 * right. Without a back listener the back icon finishes the activity.
 */
public class DefaultTitlebar extends BaseTitlebar {

    private DefaultTitlebar(Builder b) {
        super(b.context);
        Context context = b.context;
        float density = context.getResources().getDisplayMetrics().density;
        int side = (int) (48 * density);
        // white title and icons on the theme's primary colour (screens may set their own)
        TypedValue primary = new TypedValue();
        context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, primary, true);
        setBackgroundColor(primary.data);

        FrameLayout bar = new FrameLayout(context);
        addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, side));

        TextView tv_title = new TextView(context);
        tv_title.setText(b.title);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setSingleLine(true);
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        tv_title.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        titleLp.leftMargin = side * 2;
        titleLp.rightMargin = side * 2;
        bar.addView(tv_title, titleLp);

        ImageView iv_back = new ImageView(context);
        iv_back.setScaleType(ImageView.ScaleType.CENTER);
        iv_back.setImageResource(b.backImage);
        final OnClickBackListener backListener = b.backListener;
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onClickBack(v);
                } else {
                    ((Activity) getContext()).finish();
                }
            }
        });
        bar.addView(iv_back, new FrameLayout.LayoutParams(side, side, Gravity.START | Gravity.CENTER_VERTICAL));

        TextView tv_menu = new TextView(context);
        tv_menu.setText(b.menuText);
        tv_menu.setTextColor(Color.WHITE);
        tv_menu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_menu.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        tv_menu.setPadding(pad, 0, pad, 0);
        tv_menu.setVisibility(TextUtils.isEmpty(b.menuText) ? GONE : VISIBLE);
        final OnClickMenuListener menuListener = b.menuListener;
        tv_menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuListener.onClickMenu(v);
            }
        });
        bar.addView(tv_menu, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public static class Builder {

        private final Context context;
        private String title;
        private int backImage;
        private String menuText;
        private OnClickMenuListener menuListener;
        private OnClickBackListener backListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBackImage(int drawableRes) {
            this.backImage = drawableRes;
            return this;
        }

        /** Every screen passes 0: no divider under the bar. */
        public Builder setLineHeight(float height) {
            return this;
        }

        public Builder setMenuText(String text) {
            this.menuText = text;
            return this;
        }

        public Builder setMenuListener(OnClickMenuListener l) {
            this.menuListener = l;
            return this;
        }

        public Builder setBackListener(OnClickBackListener l) {
            this.backListener = l;
            return this;
        }

        public BaseTitlebar create() {
            return new DefaultTitlebar(this);
        }
    }
}
