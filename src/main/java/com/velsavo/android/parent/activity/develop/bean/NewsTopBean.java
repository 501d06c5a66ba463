/*
 * Response holder whose result is a list of NewsEduTopBean items, stored and returned by reference
 * and null until set.
 */
package com.velsavo.android.parent.activity.develop.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.bean.NewsEduTopBean;

import java.util.List;

public class NewsTopBean extends EmptyBean {

    private List<NewsEduTopBean> result;

    public List<NewsEduTopBean> getResult() {
        return result;
    }

    public void setResult(List<NewsEduTopBean> result) {
        this.result = result;
    }
}
