/*
 * Holds one timetable entry of a course schedule as four strings, main and vice text, a color and
 * a cell value, each stored and returned as given.
 */
package com.velsavo.android.parent.model.course;

import java.io.Serializable;

/**
 * 跟详细课程内容对应的对象
 */
public class Course implements Serializable {
    private String main;
    private String vice;
    /**
     * The color is a raw string; nothing here parses or checks it.
     */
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
