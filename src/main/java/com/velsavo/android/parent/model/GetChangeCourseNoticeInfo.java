package com.velsavo.android.parent.model;

import java.io.Serializable;

/**
 * One course change notice (GetChangeCourseNoticeBean). No screen reads its fields yet, so it has none.
 */
@SuppressWarnings("serial")
public class GetChangeCourseNoticeInfo implements Serializable {
}
