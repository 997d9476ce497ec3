// Stand-in for the framework's ArrayWheelAdapter, written from the app's callers:
// feeds an array of items (shown by toString()) to a WheelView.
package cn.appoa.aframework.widget.wheel.adapter;

import android.content.Context;

public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
