/*
 * Carries one score record: student and teacher details, a numName string and a list of StuScore
 * entries, each reached through its getter and setter. Because it implements Serializable it can
 * be put into a Bundle or Intent extra. That serialization succeeds only if the student, teacher
 * and StuScore objects it holds are serializable too.
 */
package com.velsavo.android.parent.activity.score.importscore.model;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:成绩信息
 */
public class ScoreInfoBean implements Serializable {
    private StudentInfoOfScore student;
    private TeacherInfoOfScore teaMessage;
    private String numName;
    private List<StuScore> stuScoreList;

    public TeacherInfoOfScore getTeaMessage() {
        return teaMessage;
    }

    public void setTeaMessage(TeacherInfoOfScore teaMessage) {
        this.teaMessage = teaMessage;
    }

    public StudentInfoOfScore getStudent() {
        return student;
    }
    public void setStudent(StudentInfoOfScore student) {
        this.student = student;
    }

    public String getNumName() {
        return numName;
    }
    public void setNumName(String numName) {
        this.numName = numName;
    }

    public List<StuScore> getStuScoreList() {
        return stuScoreList;
    }
    public void setStuScoreList(List<StuScore> stuScoreList) {
        this.stuScoreList = stuScoreList;
    }
}
