package com.velsavo.jujianglibs.util;

public class DateUtil {
}
