/*
 * Response wrapper extending EmptyBean that holds a single PreviewListBean in result, read and
 * written through a plain getter and setter.
 */
package com.velsavo.android.parent.activity.learnguide.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;

/**
 * <p>功能描述：学习指导 历史预习、本周预习 结果实体</p>
 */
public class HisPreViewResult extends EmptyBean {

    private PreviewListBean result;

    public PreviewListBean getResult() {
        return result;
    }

    public void setResult(PreviewListBean result) {
        this.result = result;
    }

}
