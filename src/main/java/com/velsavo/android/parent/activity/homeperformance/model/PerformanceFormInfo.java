package com.velsavo.android.parent.activity.homeperformance.model;

/**
 * One row of the performance form: either a group heading (bigTitle set) or an item
 * (titleId, titleName) with its level 0 excellent, 1 normal, 2 bad.
 */
public class PerformanceFormInfo {

    private String titleId;
    private String titleName;
    private int level;
    private String bigTitle;
    private int tmpPosition;

    public String getTitleId() {
        return titleId;
    }

    public String getTitleName() {
        return titleName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getBigTitle() {
        return bigTitle;
    }

    public void setBigTitle(String bigTitle) {
        this.bigTitle = bigTitle;
    }

    public int getTmpPosition() {
        return tmpPosition;
    }

    public void setTmpPosition(int tmpPosition) {
        this.tmpPosition = tmpPosition;
    }

    public PerformanceFormInfo() {
        tmpPosition = -1;
    }
}
