// Stand-in for com.android.model.AllIteamstate: a school (id and name) in the school chooser's
// letter-grouped list.
package com.android.model;

public class AllIteamstate {

    private String mSchoolid;
    private String mName;

    public String getSchoolid() {
        return mSchoolid;
    }

    public void setSchoolid(String schoolid) {
        mSchoolid = schoolid;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
