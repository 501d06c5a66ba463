package com.velsavo.android.parent.activity.setting.bean;

/**
 * One push setting as the server keeps it: parentId 0 is the master message switch, any other
 * parentId a message module under it; isOpen "1" on, "0" off. Same fields as ModuleBean.
 */
public class ModuleSet extends ModuleBean {
}
