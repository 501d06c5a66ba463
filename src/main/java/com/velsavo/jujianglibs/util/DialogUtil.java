package com.velsavo.jujianglibs.util;

public class DialogUtil {
}
