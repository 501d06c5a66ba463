/*
 * Holds one page of class honors. Each honor carries its template kind, title, award type, level,
 * issuing body, text, images, uploader, times, review status and the winning students.
 * ClassHonorMineBean extends the entry class and ClassStudentInfoBean extends the student class. A
 * field added here therefore appears in both.
 */
package com.velsavo.android.parent.activity.classlist.model;

import java.util.List;

/**
 * 班级荣誉的一页
 */
public class ClassHonorBean {
    private int pageCount;
    private List<HonorDataBean> data;

    public int getPageCount() {
        return pageCount;
    }

    public List<HonorDataBean> getData() {
        return data;
    }

    /**
     * 一条荣誉：model 1 文字模板，2 图片模板；type "班级奖项"/"个人奖项"
     */
    public static class HonorDataBean {
        private int id;
        /**
         * There is no setter, so this keeps the value filled from outside. An absent value reads
         * as 0, which is neither template.
         */
        private int model;
        private String title;
        /**
         * A string rather than a code: either 班级奖项 or 个人奖项 per the class rule.
         */
        private String type;
        private String level;
        private String agency;
        private String content;
        /**
         * Image addresses; the type does not tie their presence to the model value.
         */
        private List<String> images;
        private String uploadUser;
        /**
         * There is neither getter nor setter for this field in this class.
         */
        private String uploadUserId;
        private String createTime;
        private String updateTime;
        /**
         * Carries the review state that ClassHonorMineBean documents: 0 pending and deletable, 1
         * approved. An absent value reads as 0.
         */
        private int status;
        /**
         * ClassStudentInfoBean.StuListBean extends StusBean, so the winner list and a class
         * student list share these fields.
         */
        private List<StusBean> stus;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getModel() {
            return model;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getAgency() {
            return agency;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImages() {
            return images;
        }

        public String getUploadUser() {
            return uploadUser;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<StusBean> getStus() {
            return stus;
        }

        /**
         * 获奖学生
         */
        public static class StusBean {
            /**
             * This field has no setter; userName is the only student field that can be changed
             * after the object is built.
             */
            private String stuId;
            private String userName;
            private String headImage;

            public String getStuId() {
                return stuId;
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
        }
    }
}
