package com.velsavo.android.parent.model.course;

import java.io.Serializable;

/**
 * One day heading of the timetable week: cell "1".."7" (Monday..Sunday) and the date text shown
 * above that column.
 */
public class WeekDate implements Serializable {
    private String cell;
    private String value;

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
