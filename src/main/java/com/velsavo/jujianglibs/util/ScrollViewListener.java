package com.velsavo.jujianglibs.util;

public interface ScrollViewListener {
}
