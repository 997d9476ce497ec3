// Stand-in for the in-house framework's default title bar, written from the app's callers. Its
// view is built in code.
package cn.appoa.aframework.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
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
 * right, above a divider line. Without a back listener the back icon finishes the activity.
 */
public class DefaultTitlebar extends BaseTitlebar {

    public final ImageView iv_back;
    public final TextView tv_title;
    public final TextView tv_menu;
    public final View line;

    private DefaultTitlebar(Builder b) {
        super(b.context);
        Context context = b.context;
        float density = context.getResources().getDisplayMetrics().density;
        int side = (int) (48 * density);

        FrameLayout bar = new FrameLayout(context);
        addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, side));

        tv_title = new TextView(context);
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

        iv_back = new ImageView(context);
        iv_back.setScaleType(ImageView.ScaleType.CENTER);
        if (b.backImage != 0) {
            iv_back.setImageResource(b.backImage);
        } else {
            iv_back.setVisibility(GONE);
        }
        final OnClickBackListener backListener = b.backListener;
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onClickBack(v);
                } else {
                    Activity activity = activityOf(getContext());
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
        bar.addView(iv_back, new FrameLayout.LayoutParams(side, side, Gravity.START | Gravity.CENTER_VERTICAL));

        tv_menu = new TextView(context);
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
                if (menuListener != null) {
                    menuListener.onClickMenu(v);
                }
            }
        });
        bar.addView(tv_menu, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        int lineHeight = b.lineHeight > 0 ? Math.max(1, (int) (b.lineHeight * density + 0.5f)) : 0;
        line.setVisibility(lineHeight > 0 ? VISIBLE : GONE);
        addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, lineHeight));
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class Builder {

        private final Context context;
        private String title;
        private int backImage;
        private float lineHeight;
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

        /** Drawable of the back icon; without it no back icon is shown. */
        public Builder setBackImage(int drawableRes) {
            this.backImage = drawableRes;
            return this;
        }

        /** Height of the bottom divider in dp; 0 hides it. */
        public Builder setLineHeight(float height) {
            this.lineHeight = height;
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
