/*
 * Reply wrapper whose result holds one album detail; the remaining reply fields come from
 * EmptyBean.
 */
package com.velsavo.android.parent.activity.classlist.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

public class ClassAlbumDetailResult extends EmptyBean {

    private ClassAlbumDetailBean result;

    public ClassAlbumDetailBean getResult() {
        return result;
    }

    public void setResult(ClassAlbumDetailBean result) {
        this.result = result;
    }
}
