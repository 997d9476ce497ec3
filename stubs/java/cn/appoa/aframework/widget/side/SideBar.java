// Stand-in for the framework's SideBar, written from the app's callers: a column of index
// letters ("↑", A-Z, "#"); touching it shows the letter in the dialog view and reports it.
package cn.appoa.aframework.widget.side;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SideBar extends View {

    public interface OnPressDownLetterListener {
        void onPressDownLetter(int position, String letter);
    }

    private static final String[] LETTERS = { "↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalLetterColor = 0xFF666666;
    private int pressedLetterColor = 0xFF333333;
    private int normalBackgroundColor = 0x00000000;
    private int pressedBackgroundColor = 0x33000000;
    private TextView dialogView;
    private OnPressDownLetterListener listener;
    private int choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDialogView(TextView tv) {
        this.dialogView = tv;
        tv.setVisibility(View.INVISIBLE);
    }

    public void setLetterColor(int normal, int pressed) {
        normalLetterColor = normal;
        pressedLetterColor = pressed;
        invalidate();
    }

    public void setBackgroundColor(int normal, int pressed) {
        normalBackgroundColor = normal;
        pressedBackgroundColor = pressed;
        setBackgroundColor(normal);
    }

    public void setOnPressDownLetterListener(OnPressDownLetterListener l) {
        this.listener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(desiredWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        float cell = height / (float) LETTERS.length;
        float maxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        paint.setTextSize(Math.min(maxSize, cell * 0.8f));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? pressedLetterColor : normalLetterColor);
            paint.setFakeBoldText(i == choose);
            float y = getPaddingTop() + cell * i + cell / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            setBackgroundColor(pressedBackgroundColor);
            if (index != choose) {
                choose = index;
                dialogView.setText(LETTERS[index]);
                dialogView.setVisibility(View.VISIBLE);
                listener.onPressDownLetter(index, LETTERS[index]);
                invalidate();
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            setBackgroundColor(normalBackgroundColor);
            choose = -1;
            dialogView.setVisibility(View.INVISIBLE);
            invalidate();
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

}
