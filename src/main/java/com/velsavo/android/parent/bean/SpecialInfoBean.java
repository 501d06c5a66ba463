package com.velsavo.android.parent.bean;

import java.io.Serializable;

/**
 * The BYOD (own device) introduction of the new-student enrolment: a video page and the
 * agreement page (result of GetSpecialInfoReq).
 */
@SuppressWarnings("serial")
public class SpecialInfoBean implements Serializable {

    private String videoUrl;
    private String agreementUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }
}
