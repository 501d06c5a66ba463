package com.velsavo.android.parent.activity.im.bean;

import java.io.Serializable;

/**
 * One entry of MyCircleListBean's result. No screen reads its fields, so it holds none.
 */
public class MyCircleBean implements Serializable {
}
