package com.velsavo.jujianglibs.util.recyclerView;

public abstract class BaseRecyclerAdapter<T> {
}
