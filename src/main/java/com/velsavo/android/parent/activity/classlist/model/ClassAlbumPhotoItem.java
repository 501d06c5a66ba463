/*
 * Groups album photos by upload day for display: one date string and that day's photos, both
 * written through setters.
 */
package com.velsavo.android.parent.activity.classlist.model;

import java.util.List;

/**
 * 相册里同一天上传的照片一组：time 是日期（yyyy/MM/dd）
 */
public class ClassAlbumPhotoItem {
    private String time;
    /**
     * Holds the DataBean subclass, so each photo keeps its computed position alongside the shared
     * photo fields.
     */
    private List<ClassAlbumDetailBean.DetailsBean.DataBean> photos;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<ClassAlbumDetailBean.DetailsBean.DataBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<ClassAlbumDetailBean.DetailsBean.DataBean> photos) {
        this.photos = photos;
    }
}
