/*
 * Holds one mutable static int shared across the process; it is zero until something assigns it.
 */
package com.velsavo.android.parent.constant;

/**
 * 打包类型
 */
public class PackType {
    public static  int packType ;
}
