/*
 * Empty class with no fields or methods of its own.
 */
package com.velsavo.android.parent.activity.attendance.model;

public class StuAttBean {
}
