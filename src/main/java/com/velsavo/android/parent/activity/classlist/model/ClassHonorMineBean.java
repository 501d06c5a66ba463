/*
 * Holds one page of honors the current parent added. It reuses the class honor entry unchanged, so
 * the same fields, including status, describe both lists.
 */
package com.velsavo.android.parent.activity.classlist.model;

import java.util.List;

/**
 * 我添加的荣誉的一页
 */
public class ClassHonorMineBean {
    private int pageCount;
    private List<DataBean> data;

    public int getPageCount() {
        return pageCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条我添加的荣誉：status 0 待审核（可删除），1 已通过；字段同班级荣誉
     */
    public static class DataBean extends ClassHonorBean.HonorDataBean {
    }
}
