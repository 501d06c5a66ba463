/*
 * Lists the students of one class. Each student is a winner-student record plus a checked flag for
 * selection screens.
 */
package com.velsavo.android.parent.activity.classlist.model;

import java.util.List;

/**
 * 班级的学生
 */
public class ClassStudentInfoBean {
    private String classId;
    private List<StuListBean> stuList;

    public String getClassId() {
        return classId;
    }

    public List<StuListBean> getStuList() {
        return stuList;
    }

    /**
     * 一个学生（字段同获奖学生）；checked 是选择界面里的勾选
     */
    public static class StuListBean extends ClassHonorBean.HonorDataBean.StusBean {
        /**
         * A boolean field defaults to false, so every new row starts unchecked until setChecked
         * changes it.
         */
        private boolean checked;

        public boolean getChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
