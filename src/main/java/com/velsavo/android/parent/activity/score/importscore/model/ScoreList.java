/*
 * One read-only row of a score sheet. The int fields id and type default to 0 when absent, and 0
 * falls into the single-subject case, since only 1 means several subjects.
 */
package com.velsavo.android.parent.activity.score.importscore.model;

/**
 * Describe:成绩单的一条：type 1 为多科成绩，其他为单科；rank 不为空时显示等级而不是分数。
 */
public class ScoreList {
    private int id;
    private int type;
    private String numName;
    private String coursesName;
    private String score;
    private String rank;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getNumName() {
        return numName;
    }

    public String getCoursesName() {
        return coursesName;
    }

    public String getScore() {
        return score;
    }

    public String getRank() {
        return rank;
    }
}
