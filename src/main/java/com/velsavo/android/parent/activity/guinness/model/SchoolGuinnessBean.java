package com.velsavo.android.parent.activity.guinness.model;

import java.util.List;

/**
 * 校园吉尼斯记录的一页
 */
public class SchoolGuinnessBean {
    private int pageCount;
    private List<DataBean> data;

    public int getPageCount() {
        return pageCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条记录
     */
    public static class DataBean {
        private String id;
        private String applyMan;
        private String className;
        private String challengeProject;
        private String challengerName;
        private String bestTime;
        private String createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getApplyMan() {
            return applyMan;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getChallengeProject() {
            return challengeProject;
        }

        public String getBestTime() {
            return bestTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
