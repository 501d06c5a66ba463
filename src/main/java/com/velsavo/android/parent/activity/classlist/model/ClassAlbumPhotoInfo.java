/*
 * Mutable holder for one photo being previewed: id, address, remark, uploader id and name, and
 * creation time. Every field has both getter and setter. The album list's DataBean extends this
 * class, so list entries carry the same fields when converted to JSON for the preview.
 */
package com.velsavo.android.parent.activity.classlist.model;

/**
 * 预览时的一张照片，由相册列表的照片（DataBean）转成 JSON 传来；createTime 是 yyyy/MM/dd
 */
public class ClassAlbumPhotoInfo {
    private int id;
    private String photoUrl;
    private String remark;
    private String userId;
    private String userName;
    /**
     * The format depends on the source. DataBean's comment gives the server form yyyy-MM-dd
     * HH:mm:ss, while the preview form is yyyy/MM/dd, so this one field may hold either.
     */
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
