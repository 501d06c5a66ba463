/*
 * Holds the class-space screen's data in three independent parts: the current parent's
 * permissions, the album covers and the class introduction sections. Nothing here links a cover to
 * an album entry or orders the sections. A caller picks a section by its type value.
 */
package com.velsavo.android.parent.activity.classlist.model;

import java.util.List;

/**
 * 班级空间：权限、相册封面、班级介绍（type 1 简介，2 目标，3 公约）
 */
public class ClassCultureInfo {
    private PerrmitBean perrmit;
    private List<PhotoAlbumBean> photoAlbum;
    private List<ClassInfoBean> classInfo;

    public PerrmitBean getPerrmit() {
        return perrmit;
    }

    public List<PhotoAlbumBean> getPhotoAlbum() {
        return photoAlbum;
    }

    public List<ClassInfoBean> getClassInfo() {
        return classInfo;
    }

    /**
     * 1 表示当前家长可以上传照片 / 添加荣誉
     */
    public static class PerrmitBean {
        /**
         * Both flags are ints, so an absent flag reads as 0 and grants nothing. Only 1 grants
         * upload or honor permission.
         */
        private int albumAble;
        private int honorAble;

        public int getAlbumAble() {
            return albumAble;
        }

        public int getHonorAble() {
            return honorAble;
        }
    }

    /**
     * 相册封面
     */
    public static class PhotoAlbumBean {
        private int id;
        private String name;
        /**
         * Cover image address, the same role as ClassAlbumInfo.conver.
         */
        private String conver;
        /**
         * The same banner flag as ClassAlbumInfo: an int that reads 0 when absent, which is not
         * the banner value.
         */
        private int banner;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getConver() {
            return conver;
        }

        public int getBanner() {
            return banner;
        }
    }

    /**
     * 一段班级介绍
     */
    public static class ClassInfoBean {
        private int id;
        /**
         * Holds 1, 2 or 3 per the outer class rule. For example, a screen showing the class goals
         * would pick the entry whose type is 2.
         */
        private int type;
        private String title;
        private String content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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
    }
}
