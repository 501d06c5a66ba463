package com.velsavo.android.parent.activity.classlist.adapter;

import java.util.List;

/**
 * 德育评比结果
 */
public class ComparsionInfo {
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * 一项评比：award 1 得奖（按 itemShow 显示），其他没得奖
     */
    public static class ResultListBean {
        private String itemName;
        private String rateName;
        private String awardName;
        private int award;
        private ItemShowBean itemShow;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getRateName() {
            return rateName;
        }

        public void setRateName(String rateName) {
            this.rateName = rateName;
        }

        public String getAwardName() {
            return awardName;
        }

        public void setAwardName(String awardName) {
            this.awardName = awardName;
        }

        public int getAward() {
            return award;
        }

        public void setAward(int award) {
            this.award = award;
        }

        public ItemShowBean getItemShow() {
            return itemShow;
        }

        public void setItemShow(ItemShowBean itemShow) {
            this.itemShow = itemShow;
        }

        /**
         * showType 1 显示文字 showContent，否则显示图片：showImgType 1 奖杯，其他星星
         */
        public static class ItemShowBean {
            private int showType;
            private String showContent;
            private int showImgType;

            public int getShowType() {
                return showType;
            }

            public void setShowType(int showType) {
                this.showType = showType;
            }

            public String getShowContent() {
                return showContent;
            }

            public void setShowContent(String showContent) {
                this.showContent = showContent;
            }

            public int getShowImgType() {
                return showImgType;
            }

            public void setShowImgType(int showImgType) {
                this.showImgType = showImgType;
            }
        }
    }
}
