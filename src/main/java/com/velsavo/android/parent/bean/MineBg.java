package com.velsavo.android.parent.bean;

import java.io.Serializable;

/**
 * The background picture of the "mine" page (result of GetMineBgReq).
 */
@SuppressWarnings("serial")
public class MineBg implements Serializable {

    private String image;

    public String getImage() {
        return image;
    }
}
