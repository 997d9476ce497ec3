// Stand-in for MPAndroidChart's Description, written from the app's callers (only enabled/disabled).
package com.github.mikephil.charting.components;

public class Description {

    /** The stand-in chart draws no description either way. */
    public void setEnabled(boolean enabled) {
    }
}
