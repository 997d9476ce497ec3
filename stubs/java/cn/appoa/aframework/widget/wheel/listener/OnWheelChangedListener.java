// Stand-in for the framework's wheel change listener, written from the app's callers.
package cn.appoa.aframework.widget.wheel.listener;

import cn.appoa.aframework.widget.wheel.WheelView;

public interface OnWheelChangedListener {

    /**
     * Called whenever the wheel's current item changes (by scrolling or setCurrentItem).
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
