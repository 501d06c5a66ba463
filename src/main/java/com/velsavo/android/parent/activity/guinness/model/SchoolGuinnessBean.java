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

        public void setApplyMan(String applyMan) {
            this.applyMan = applyMan;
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

        public void setChallengeProject(String challengeProject) {
            this.challengeProject = challengeProject;
        }

        public String getChallengerName() {
            return challengerName;
        }

        public void setChallengerName(String challengerName) {
            this.challengerName = challengerName;
        }

        public String getBestTime() {
            return bestTime;
        }

        public void setBestTime(String bestTime) {
            this.bestTime = bestTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
