/*
 * Wraps an ArrayList of ImageInfo as result; the public field and its accessors share one
 * reference, so edits to a returned list are seen by every holder.
 */
package com.velsavo.android.parent.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.model.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class RollImageBean extends EmptyBean implements Serializable {

    public ArrayList<ImageInfo> result;

    public ArrayList<ImageInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<ImageInfo> result) {
        this.result = result;
    }
}
