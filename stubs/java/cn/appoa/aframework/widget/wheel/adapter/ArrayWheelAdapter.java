// Stand-in for the framework's ArrayWheelAdapter, written from the app's callers:
// feeds an array of items (shown by toString()) to a WheelView.
package cn.appoa.aframework.widget.wheel.adapter;

import android.content.Context;

public class ArrayWheelAdapter<T> {

    protected Context context;
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        if (item instanceof CharSequence) {
            return (CharSequence) item;
        }
        return item == null ? "" : item.toString();
    }
}
