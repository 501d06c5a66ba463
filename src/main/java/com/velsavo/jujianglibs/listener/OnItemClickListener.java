package com.velsavo.jujianglibs.listener;

/**
 * Told which position of a list was clicked.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
