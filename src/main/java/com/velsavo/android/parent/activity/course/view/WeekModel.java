package com.velsavo.android.parent.activity.course.view;

/**
 * One entry of the week list: id "1".."n" and the text shown ("第3周(本周)").
 */
public class WeekModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
