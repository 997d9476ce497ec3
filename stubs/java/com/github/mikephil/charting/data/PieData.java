// Stand-in for MPAndroidChart's PieData, written from the app's callers: the data set of a PieChart.
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    /** The app turns values off; the stand-in chart never draws them. */
    public void setDrawValues(boolean enabled) {
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
