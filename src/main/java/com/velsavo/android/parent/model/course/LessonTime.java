/*
 * Holds one lesson's time entry as four strings, main and vice text, a color and a cell value,
 * each returned exactly as set and null until set; nothing converts them to times, so any parsing
 * is left to the code that shows them.
 */
package com.velsavo.android.parent.model.course;

import java.io.Serializable;

/**
 * 每节课上课时间
 */
public class LessonTime implements Serializable {
    /**
     * Has the same four string fields as Course, but is a separate type.
     */
    private String main;
    private String vice;
    private String color;
    private String cell;

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public String getVice() {
        return vice;
    }

    public void setVice(String vice) {
        this.vice = vice;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
