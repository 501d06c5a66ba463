package com.velsavo.android.parent.activity.attendance.model;

import java.io.Serializable;

/**
 * One entry of the attendance list of AttendanceBean. No screen reads its fields yet, so it has none.
 */
@SuppressWarnings("serial")
public class AttendanceListBean implements Serializable {
}
