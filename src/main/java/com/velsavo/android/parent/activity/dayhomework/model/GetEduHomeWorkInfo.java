package com.velsavo.android.parent.activity.dayhomework.model;

/**
 * A homework as HomeWorkResult lists it: the fields of HisEduHomeWorkInfo with publishTime.
 */
public class GetEduHomeWorkInfo extends HisEduHomeWorkInfo {

    private String publishTime;

    public String getPublishTime() {
        return publishTime;
    }
}
