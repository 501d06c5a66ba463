package com.velsavo.jujianglibs.util.recyclerView;

public class BaseRecycleHolder {
}
