/*
 * Response holder whose result field is an InfomationList, which in turn wraps the list of
 * InformationInfoBean entries under data.
 */
package com.velsavo.android.parent.activity.develop.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;

import java.util.List;

public class InformationBean extends EmptyBean {

    public InfomationList result;

    public InfomationList getResult() {
        return result;
    }

    public void setResult(InfomationList result) {
        this.result = result;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing InformationBean instance.
     */
    public class InfomationList {
        private List<InformationInfoBean> data;

        public List<InformationInfoBean> getData() {
            return data;
        }

        public void setData(List<InformationInfoBean> data) {
            this.data = data;
        }
    }
}
