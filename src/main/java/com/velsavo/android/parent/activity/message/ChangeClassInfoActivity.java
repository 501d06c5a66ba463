/*
 * Subclasses BaseActivity with all four hooks empty, so it sets no layout, views, listeners or
 * requests.
 */
package com.velsavo.android.parent.activity.message;

import com.velsavo.android.parent.activity.BaseActivity;

public class ChangeClassInfoActivity extends BaseActivity {

    @Override
    public void setView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {
    }

    @Override
    public void doRequest() {

    }
}
