/*
 * Serializable EmptyBean subclass wrapping one PreviewResponse in result; the fixed
 * serialVersionUID keeps already serialized instances readable while the class stays compatible.
 */
package com.velsavo.android.parent.activity.learnguide.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.Serializable;

public class PreviewResult extends EmptyBean implements Serializable {

    private static final long serialVersionUID = 1457787105905359425L;
    private PreviewResponse result;


    public PreviewResponse getResult() {
        return result;
    }

    public void setResult(PreviewResponse result) {
        this.result = result;
    }


}
