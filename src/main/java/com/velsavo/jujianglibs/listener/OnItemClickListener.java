package com.velsavo.jujianglibs.listener;

public interface OnItemClickListener {
}
