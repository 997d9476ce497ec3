// Stand-in for the framework's DateWheelView, written from the app's callers: three WheelViews
// (year, month, day) side by side, keeping the day count in step with the chosen month.
package cn.appoa.aframework.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

import cn.appoa.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.appoa.aframework.widget.wheel.listener.OnWheelChangedListener;

public class DateWheelView extends LinearLayout implements OnWheelChangedListener {

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int YEARS_AFTER_TODAY = 50;

    public WheelView yearWheelView;
    public WheelView monthWheelView;
    public WheelView dayWheelView;

    private int startYear = DEFAULT_START_YEAR;
    private int endYear;
    /** When true no date after today can be chosen. */
    private boolean untilToday;

    private int year;
    private int month;
    private int day;
    /** True while refresh() moves the wheels itself. */
    private boolean updating;

    public DateWheelView(Context context) {
        this(context, null);
    }

    public DateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWheelView = new WheelView(context);
        monthWheelView = new WheelView(context);
        dayWheelView = new WheelView(context);
        addView(yearWheelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.2f));
        addView(monthWheelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(dayWheelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Calendar today = Calendar.getInstance();
        endYear = today.get(Calendar.YEAR) + YEARS_AFTER_TODAY;
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
        yearWheelView.addChangingListener(this);
        monthWheelView.addChangingListener(this);
        dayWheelView.addChangingListener(this);
        refresh();
    }

    /**
     * Limits the choice to dates from startYear up to today (untilToday true), or up to some
     * years after today (false), and selects today.
     */
    public void setToday(boolean untilToday, int startYear) {
        Calendar today = Calendar.getInstance();
        int thisYear = today.get(Calendar.YEAR);
        this.untilToday = untilToday;
        this.startYear = startYear;
        this.endYear = untilToday ? thisYear : thisYear + YEARS_AFTER_TODAY;
        year = thisYear;
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
        refresh();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * Whole years from the chosen date to today (0 for a date in the future).
     */
    public int getAge() {
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - year;
        int todayMonth = today.get(Calendar.MONTH) + 1;
        int todayDay = today.get(Calendar.DAY_OF_MONTH);
        if (todayMonth < month || (todayMonth == month && todayDay < day)) {
            age--;
        }
        return Math.max(0, age);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (updating) {
            return;
        }
        if (wheel == yearWheelView) {
            year = startYear + newValue;
        } else if (wheel == monthWheelView) {
            month = newValue + 1;
        } else if (wheel == dayWheelView) {
            day = newValue + 1;
            return;
        }
        refresh();
    }

    /** Rebuilds the three wheels for the current limits and keeps year/month/day valid. */
    private void refresh() {
        Calendar today = Calendar.getInstance();
        int thisYear = today.get(Calendar.YEAR);
        year = Math.max(startYear, Math.min(endYear, year));
        int maxMonth = untilToday && year == thisYear ? today.get(Calendar.MONTH) + 1 : 12;
        month = Math.max(1, Math.min(maxMonth, month));
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (untilToday && year == thisYear && month == today.get(Calendar.MONTH) + 1) {
            maxDay = today.get(Calendar.DAY_OF_MONTH);
        }
        day = Math.max(1, Math.min(maxDay, day));

        // onChanged ignores the moves made here, so rebuilding does not feed back into it.
        int y = year, m = month, d = day;
        yearWheelView.setAdapter(new ArrayWheelAdapter<String>(getContext(), numbers(startYear, endYear, "%d")));
        monthWheelView.setAdapter(new ArrayWheelAdapter<String>(getContext(), numbers(1, maxMonth, "%02d")));
        dayWheelView.setAdapter(new ArrayWheelAdapter<String>(getContext(), numbers(1, maxDay, "%02d")));
        updating = true;
        yearWheelView.setCurrentItem(y - startYear);
        monthWheelView.setCurrentItem(m - 1);
        dayWheelView.setCurrentItem(d - 1);
        updating = false;
        year = y;
        month = m;
        day = d;
    }

    private static String[] numbers(int from, int to, String format) {
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.format(Locale.US, format, from + i);
        }
        return values;
    }
}
