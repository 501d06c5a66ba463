/*
 * Declares show and hide, both taking no arguments and returning nothing, for views that open and
 * close.
 */
package com.velsavo.android.parent.activity.course.view;

/***
 * 展开View需实现该接口
 */
public interface ViewBaseAction {
    public void show();

    public void hide();
}
