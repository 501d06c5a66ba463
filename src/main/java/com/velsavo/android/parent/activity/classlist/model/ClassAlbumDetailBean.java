package com.velsavo.android.parent.activity.classlist.model;

import java.util.List;

/**
 * 相册详情：details 是一页照片，childAlbumList 是子相册
 */
public class ClassAlbumDetailBean {
    private DetailsBean details;
    private List<ChildAlbumListBean> childAlbumList;

    public DetailsBean getDetails() {
        return details;
    }

    public void setDetails(DetailsBean details) {
        this.details = details;
    }

    public List<ChildAlbumListBean> getChildAlbumList() {
        return childAlbumList;
    }

    public void setChildAlbumList(List<ChildAlbumListBean> childAlbumList) {
        this.childAlbumList = childAlbumList;
    }

    /**
     * 一页照片：pageCount 总页数，total 照片总数
     */
    public static class DetailsBean {
        private int pageCount;
        private int total;
        private List<DataBean> data;

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * 一张照片；createTime 服务器格式 yyyy-MM-dd HH:mm:ss，position 是列表里算出的序号
         */
        public static class DataBean {
            private int id;
            private String albumId;
            private String photoUrl;
            private String remark;
            private String userId;
            private String userName;
            private String createTime;
            private int position;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAlbumId() {
                return albumId;
            }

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

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }
        }
    }

    /**
     * 子相册
     */
    public static class ChildAlbumListBean {
        private int id;
        private String name;
        private String remark;
        private String conver;
        private int type;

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

        public void setConver(String conver) {
            this.conver = conver;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
