/*
 * Reply wrapper carrying a list of album entries in result; the list is null until it is set.
 */
package com.velsavo.android.parent.activity.classlist.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

import java.util.List;

public class ClassAlbumInfoResult extends EmptyBean{
    private List<ClassAlbumInfo> result;

    public List<ClassAlbumInfo> getResult() {
        return result;
    }

    public void setResult(List<ClassAlbumInfo> result) {
        this.result = result;
    }


}
