/*
 * Response bean that carries the school list in result, the kind of list ChooseSchoolAdapter
 * takes; result stays null until set.
 */
package com.velsavo.android.parent.activity.newstutenterschool.addinfo.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

import java.util.ArrayList;

/**
 * 列表的数据：学校信息
 */

public class GetEduDataSchoolBean extends EmptyBean{

    public ArrayList<GetEduDataSchoolInfo> result;

    public ArrayList<GetEduDataSchoolInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<GetEduDataSchoolInfo> result) {
        this.result = result;
    }



}
