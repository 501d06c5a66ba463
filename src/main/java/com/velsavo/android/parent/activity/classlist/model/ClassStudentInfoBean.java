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

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public List<StuListBean> getStuList() {
        return stuList;
    }

    public void setStuList(List<StuListBean> stuList) {
        this.stuList = stuList;
    }

    /**
     * 一个学生；checked 是选择界面里的勾选
     */
    public static class StuListBean {
        private String stuId;
        private String userName;
        private String headImage;
        private boolean checked;

        public String getStuId() {
            return stuId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public boolean getChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
