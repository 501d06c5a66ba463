/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.velsavo.android.parent.activity.appoin.bean;

public class AppoinManageBean {
}
