/*
 * Holds the string codes for the four household categories: mainland, Hong Kong/Macao, Taiwan and
 * foreign, coded "0" to "3". For each category, an enum maps every required attachment kind to the
 * string type code stored with uploaded files.
 */
package com.velsavo.android.parent.activity.newstutenterschool.utils;

/**
 * 新生工具类
 */
public class NewStudentUitls {
    /**
     * 大陆省份
     */
    public static final String HOUSEHOLD_TYPE_MAINLAND = "0";
    /**
     * 港澳
     */
    public static final String HOUSEHOLD_TYPE_HONGKON_MACAO = "1";
    /**
     * 台湾
     */
    public static final String HOUSEHOLD_TYPE_TAIWAN = "2";
    /**
     * 外国
     */
    public static final String HOUSEHOLD_TYPE_FOREGIGN = "3";

    /**
     * 大陆省份
     */
    public enum TypeMainLand {
        HOUSRHOLD("1"), PROPERTY_INFO("2"), OTHER_INFO("3");

        private final String value;

        TypeMainLand(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * 港澳
     */
    public enum TypeHongKongMacao {
        STUDNET_ID_CARD("1"), TEMPORARY_HOUSING("2"), PARENT_ID_CARD("3"), STUDY_APPLY_FORM("4"), SPECIAL("5");

        private final String value;

        TypeHongKongMacao(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * 台湾
     * 1:购房证明或工作时间证明 2.学生或家长身份证 3.暂住证明 4.就学申请表
     */
    public enum TypeTaiwan {
        /**
         * Taiwan numbering puts the ID card at "2" and temporary residence at "3", the reverse of
         * the Hong Kong/Macao enum. Codes must therefore be read through the enum for the matching
         * category.
         */
        WORK_OR_HOUSE_PROVE("1"), STU_OR_PARENT_ID_CARD("2"), TEMPORARY_HOUSING("3"), STUDY_APPLY_FORM("4");

        private final String value;

        TypeTaiwan(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * 外国
     * 1.工作证明或住房证明 2.推荐信 3.学生或家长身份证 4.暂住证明 5.就学申请表
     */
    public enum TypeForeign {
        /**
         * Foreign codes run from "1" to "5", so a shared name differs by category:
         * STUDY_APPLY_FORM is "4" under Taiwan but "5" here.
         */
        WORK_OR_HOUSE_PROVE("1"), RECOMMENDATION("2"), STU_OR_PARENT_ID_CARD("3"), TEMPORARY_HOUSING("4"), STUDY_APPLY_FORM("5");

        private final String value;

        TypeForeign(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

}
