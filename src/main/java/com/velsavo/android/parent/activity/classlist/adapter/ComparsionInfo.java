/*
 * Holds a moral-education rating result as parsed data. It is a list of rated items, each with its
 * names and an award flag. Awarded items also carry a nested display spec that chooses text or an
 * image. These classes only carry values. No method here reads one field to decide another.
 */
package com.velsavo.android.parent.activity.classlist.adapter;

import java.util.List;

/**
 * 德育评比结果
 */
public class ComparsionInfo {
    /**
     * There is no setter, so this list stays null until something outside these methods fills it.
     * Check for null before iterating.
     */
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    /**
     * 一项评比：award 1 得奖（按 itemShow 显示），其他没得奖
     */
    public static class ResultListBean {
        private String itemName;
        private String rateName;
        private String awardName;
        /**
         * This is an int, so a missing value reads as 0, and 0 counts as not awarded under the
         * class rule.
         */
        private int award;
        /**
         * Per the class rule, this is read for display only when award is 1.
         */
        private ItemShowBean itemShow;

        public String getItemName() {
            return itemName;
        }

        public String getRateName() {
            return rateName;
        }

        public String getAwardName() {
            return awardName;
        }

        public int getAward() {
            return award;
        }

        public ItemShowBean getItemShow() {
            return itemShow;
        }

        /**
         * showType 1 显示文字 showContent，否则显示图片：showImgType 1 奖杯，其他星星
         */
        public static class ItemShowBean {
            /**
             * A missing showType reads as 0 and so takes the image branch. A missing showImgType
             * also reads as 0, which means a star rather than a trophy.
             */
            private int showType;
            private String showContent;
            private int showImgType;

            public int getShowType() {
                return showType;
            }

            public String getShowContent() {
                return showContent;
            }

            public int getShowImgType() {
                return showImgType;
            }
        }
    }
}
