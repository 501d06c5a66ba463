/*
 * Carries an album's detail response: one page of photos with paging counts, plus the album's
 * child albums. Photo entries reuse ClassAlbumPhotoInfo's fields and add an album id and a list
 * position. Both are written through setters rather than parsed, per the class comment for
 * position.
 */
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

    public List<ChildAlbumListBean> getChildAlbumList() {
        return childAlbumList;
    }

    /**
     * 一页照片：pageCount 总页数，total 照片总数
     */
    public static class DetailsBean {
        /**
         * pageCount counts pages and total counts photos. The two are filled independently, and
         * nothing here checks that they agree.
         */
        private int pageCount;
        private int total;
        private List<DataBean> data;

        public int getPageCount() {
            return pageCount;
        }

        public int getTotal() {
            return total;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * 一张照片（字段见 ClassAlbumPhotoInfo）；createTime 服务器格式 yyyy-MM-dd HH:mm:ss，position 是列表里算出的序号
         */
        public static class DataBean extends ClassAlbumPhotoInfo {
            /**
             * There is a setter but no getter for this field in this class.
             */
            private String albumId;
            /**
             * This is not part of the photo data itself. The list writes the computed index with
             * setPosition and reads it back with getPosition.
             */
            private int position;

            public void setAlbumId(String albumId) {
                this.albumId = albumId;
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
     * 子相册，字段同相册
     */
    public static class ChildAlbumListBean extends ClassAlbumInfo {
    }
}
