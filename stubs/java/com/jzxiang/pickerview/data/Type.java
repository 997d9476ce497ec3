// Stand-in for the pickerview's Type, written from the app's callers: which wheels to show.
package com.jzxiang.pickerview.data;

public enum Type {
    YEAR_MONTH_DAY,
    MONTH_DAY_HOUR_MIN
}
