// Stand-in for MPAndroidChart's PieEntry, written from the app's callers: a slice value.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    /** The label is not drawn. */
    public PieEntry(float value, String label) {
        super(value);
    }
}
