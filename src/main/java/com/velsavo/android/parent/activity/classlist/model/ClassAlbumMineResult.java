/*
 * Reply wrapper holding one ClassAlbumMineBean; unlike most wrappers here, it does not extend
 * EmptyBean and its field is public.
 */
package com.velsavo.android.parent.activity.classlist.model;

public class ClassAlbumMineResult {

    public ClassAlbumMineBean result;

    public ClassAlbumMineBean getResult() {
        return result;
    }

    public void setResult(ClassAlbumMineBean result) {
        this.result = result;
    }
}
