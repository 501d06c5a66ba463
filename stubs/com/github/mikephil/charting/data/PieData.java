// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieData: the slice names (x
// labels) and the data set of a pie chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieData {

    private final List<String> mXVals;
    private final PieDataSet mDataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return mDataSet;
    }

    /** The label of an entry's x index, or "" if there is none. */
    public String getXVal(int index) {
        return index >= 0 && index < mXVals.size() ? mXVals.get(index) : "";
    }
}
