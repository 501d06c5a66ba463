// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieDataSet: the slice values
// with their colours and drawing options.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<Entry> mEntries;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<Integer>();
    private float mSliceSpace;
    private float mSelectionShift = 18f;
    private boolean mDrawValues = true;
    private ValueFormatter mValueFormatter;

    public PieDataSet(List<Entry> entries, String label) {
        mEntries = entries == null ? new ArrayList<Entry>() : entries;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<Entry> getEntries() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }

    /** Sum of all values. */
    public float getYValueSum() {
        float sum = 0f;
        for (Entry e : mEntries) {
            sum += e.getVal();
        }
        return sum;
    }

    /** Colours by position; they repeat when there are fewer colours than entries. */
    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    /** Gap between slices, in degrees. */
    public void setSliceSpace(float degrees) {
        mSliceSpace = Math.max(0f, Math.min(20f, degrees));
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    /** How far, in pixels, a touched slice would move out of the circle; slices are not selectable here. */
    public void setSelectionShift(float shift) {
        mSelectionShift = shift;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
