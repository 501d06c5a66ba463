/*
 * Holds one page of the class milestone list: a page count and the entries. Each entry carries
 * server fields plus two display strings, uiDate and uiYear, which the list derives from
 * recordTime and writes back through setters. Only the entry class is Serializable, so a single
 * entry can be passed as a Serializable while the page wrapper cannot.
 */
package com.velsavo.android.parent.activity.classlist.model;

import java.util.List;
import java.io.Serializable;

/**
 * 班级大事记的一页
 */
public class ClassBigEvent {
    private int pageCount;
    private List<BigEventDataBean> data;

    public int getPageCount() {
        return pageCount;
    }

    public List<BigEventDataBean> getData() {
        return data;
    }

    /**
     * 一条大事记：image 为空时是纯文字；uiDate、uiYear 由列表从 recordTime 算出
     */
    public static class BigEventDataBean implements Serializable {
        private int id;
        private String title;
        private String content;
        /**
         * Per the class rule, an empty value marks a text-only entry. Because it is a String it
         * may also be null, and a check should treat null the same way as empty.
         */
        private String image;
        /**
         * This is the source string for uiDate and uiYear; nothing in this class parses it.
         */
        private String recordTime;
        private String createTime;
        /**
         * Computed rather than read: both ui fields stay null until the list sets them.
         */
        private String uiDate;
        private String uiYear;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getRecordTime() {
            return recordTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUiDate() {
            return uiDate;
        }

        public void setUiDate(String uiDate) {
            this.uiDate = uiDate;
        }

        public String getUiYear() {
            return uiYear;
        }

        public void setUiYear(String uiYear) {
            this.uiYear = uiYear;
        }
    }
}
