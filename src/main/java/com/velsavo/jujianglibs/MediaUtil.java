package com.velsavo.jujianglibs;

public class MediaUtil {
}
