/*
 * Plain holder for one class album: id, name, remark, cover address, type and banner flag. There
 * are setters for all but the cover and the banner, so those two keep whatever was filled from
 * outside these methods.
 */
package com.velsavo.android.parent.activity.classlist.model;

/**
 * 班级的一个相册：conver 是封面图片地址，banner 为 1 时封面上班级空间的轮播
 */
public class ClassAlbumInfo {
    private int id;
    private String name;
    private String remark;
    private String conver;
    private int type;
    /**
     * This is an int, so an absent value reads as 0, which is not the banner value 1.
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getConver() {
        return conver;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBanner() {
        return banner;
    }
}
