// Stand-in for the pickerview's OnDateSetListener, written from the app's callers.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {

    /** Called when "sure" is pressed, with the chosen time in epoch milliseconds. */
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
