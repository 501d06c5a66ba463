/*
 * One photo queued for upload to an album: album id, address and remark.
 */
package com.velsavo.android.parent.activity.classlist.model;

/**
 * 上传到相册的一张照片（转成 JSON 数组放在 UploadClassAlbumPhotoReq.data 里）
 */
public class UploadPhotoInfo {
    /**
     * Write-only through these methods: setAlbumId exists, but there is no getter.
     */
    private String albumId;
    private String photoUrl;
    private String remark;

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
