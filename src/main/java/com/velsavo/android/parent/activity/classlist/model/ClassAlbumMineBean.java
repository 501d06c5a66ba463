/*
 * Holds one page of the current user's uploads. Each entry is one upload with its album name,
 * upload and audit times, review status and photo addresses.
 */
package com.velsavo.android.parent.activity.classlist.model;

import java.util.List;

/**
 * 我上传的照片，按一次上传分组，一页
 */
public class ClassAlbumMineBean {
    private int pageCount;
    private List<DataBean> data;

    public int getPageCount() {
        return pageCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一次上传：status 0 待审核（可删除），1 已通过
     */
    public static class DataBean {
        private int id;
        private String albumName;
        /**
         * Both times are kept as the server's strings; nothing here parses them.
         */
        private String uploadTime;
        private String auditTime;
        /**
         * An absent status reads as 0, the pending state in which the upload can be deleted.
         * setStatus can overwrite it after the entry is built.
         */
        private int status;
        /**
         * One address per photo of this upload.
         */
        private List<String> photoUrlList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAlbumName() {
            return albumName;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public String getAuditTime() {
            return auditTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<String> getPhotoUrlList() {
            return photoUrlList;
        }
    }
}
