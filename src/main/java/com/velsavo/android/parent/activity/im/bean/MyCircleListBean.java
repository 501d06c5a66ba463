/*
 * Extends EmptyBean with a result field holding a list of MyCircleBean; setResult keeps the given
 * list reference and getResult returns it unchanged.
 */
package com.velsavo.android.parent.activity.im.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.Serializable;
import java.util.List;

public class MyCircleListBean extends EmptyBean implements Serializable {
    private List<MyCircleBean> result;

    public List<MyCircleBean> getResult() {
        return result;
    }

    public void setResult(List<MyCircleBean> result) {
        this.result = result;
    }

}
