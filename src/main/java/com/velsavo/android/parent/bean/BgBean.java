/*
 * Wraps a list of BgImageInfo as result; getResult returns the same list object that setResult
 * stored, or null before any set.
 */
package com.velsavo.android.parent.bean;

import com.velsavo.android.parent.model.BgImageInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.Serializable;
import java.util.List;

public class BgBean extends EmptyBean implements Serializable {
    private  List<BgImageInfo> result;

    public List<BgImageInfo> getResult() {
        return result;
    }

    public void setResult(List<BgImageInfo> result) {
        this.result = result;
    }
}
