package com.velsavo.jujianglibs.util;

public abstract class MyRecycleAdapter<T> {
}
