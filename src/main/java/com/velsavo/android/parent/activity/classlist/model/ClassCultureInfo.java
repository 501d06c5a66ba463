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

    public void setPerrmit(PerrmitBean perrmit) {
        this.perrmit = perrmit;
    }

    public List<PhotoAlbumBean> getPhotoAlbum() {
        return photoAlbum;
    }

    public void setPhotoAlbum(List<PhotoAlbumBean> photoAlbum) {
        this.photoAlbum = photoAlbum;
    }

    public List<ClassInfoBean> getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(List<ClassInfoBean> classInfo) {
        this.classInfo = classInfo;
    }

    /**
     * 1 表示当前家长可以上传照片 / 添加荣誉
     */
    public static class PerrmitBean {
        private int albumAble;
        private int honorAble;

        public int getAlbumAble() {
            return albumAble;
        }

        public void setAlbumAble(int albumAble) {
            this.albumAble = albumAble;
        }

        public int getHonorAble() {
            return honorAble;
        }

        public void setHonorAble(int honorAble) {
            this.honorAble = honorAble;
        }
    }

    /**
     * 相册封面
     */
    public static class PhotoAlbumBean {
        private int id;
        private String name;
        private String conver;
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

        public void setConver(String conver) {
            this.conver = conver;
        }

        public int getBanner() {
            return banner;
        }

        public void setBanner(int banner) {
            this.banner = banner;
        }
    }

    /**
     * 一段班级介绍
     */
    public static class ClassInfoBean {
        private int id;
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

        public void setContent(String content) {
            this.content = content;
        }
    }
}
