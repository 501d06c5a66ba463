package com.velsavo.jujianglibs.callback;

public interface CacheClearCallback {
}
