package com.velsavo.android.parent.activity.classlist.model;

import java.util.List;

/**
 * 我添加的荣誉的一页
 */
public class ClassHonorMineBean {
    private int pageCount;
    private List<DataBean> data;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一条我添加的荣誉：status 0 待审核（可删除），1 已通过
     */
    public static class DataBean {
        private int id;
        private int model;
        private String title;
        private String type;
        private String level;
        private String agency;
        private String content;
        private List<String> images;
        private String uploadUser;
        private String uploadUserId;
        private String createTime;
        private String updateTime;
        private int status;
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

        public void setModel(int model) {
            this.model = model;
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

        public void setAgency(String agency) {
            this.agency = agency;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public String getUploadUser() {
            return uploadUser;
        }

        public void setUploadUser(String uploadUser) {
            this.uploadUser = uploadUser;
        }

        public String getUploadUserId() {
            return uploadUserId;
        }

        public void setUploadUserId(String uploadUserId) {
            this.uploadUserId = uploadUserId;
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

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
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

        public void setStus(List<StusBean> stus) {
            this.stus = stus;
        }

        /**
         * 获奖学生
         */
        public static class StusBean {
            private String stuId;
            private String userName;
            private String headImage;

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
        }
    }
}
