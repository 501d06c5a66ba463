package com.velsavo.android.parent.activity.dayhomework.model;

/**
 * One homework of the child as the lists show it. id is the homework-student record that the
 * feedback is sent for, workId the homework; status 0 not looked at, 1 no feedback, 2 not
 * evaluated, other evaluated.
 */
public class StudentsInfo {

    private long id;
    private long workId;
    private int status;
    private HisEduHomeWorkInfo work;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getWorkId() {
        return workId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public HisEduHomeWorkInfo getWork() {
        return work;
    }
}
