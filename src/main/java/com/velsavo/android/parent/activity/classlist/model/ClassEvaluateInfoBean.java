/*
 * Holds one page of timely evaluations: a page count and entries. Each entry is one teacher's
 * evaluation made at one time, with its items. An item's effect depends only on its
 * evaluationType.
 */
package com.velsavo.android.parent.activity.classlist.model;

import java.util.List;

/**
 * 及时评价的一页
 */
public class ClassEvaluateInfoBean {
    private int pageCount;
    private List<DataBean> data;

    public int getPageCount() {
        return pageCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一次评价，含一到两项
     */
    public static class DataBean {
        private String id;
        /**
         * Kept as a string and settable; no format is fixed here.
         */
        private String createTime;
        private String teacherName;
        /**
         * The class rule says one or two items, but the type does not enforce that. Do not index
         * past size().
         */
        private List<AssBean> ass;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public List<AssBean> getAss() {
            return ass;
        }

        /**
         * 一项评价：evaluationType 1 加分项，其他减分项
         */
        public static class AssBean {
            /**
             * An absent type reads as 0, so the item counts as a deduction, not an addition.
             */
            private int evaluationType;
            private String evaluationName;

            public int getEvaluationType() {
                return evaluationType;
            }

            public String getEvaluationName() {
                return evaluationName;
            }
        }
    }
}
