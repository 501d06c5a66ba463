package com.velsavo.jujianglibs;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens. DoNetWork calls these when a reply asks for them: the session has expired
 * (toLogin), the account of another platform must be bound or registered, or the province
 * platform login must be done again. The app's screens say where each goes.
 */
public class BaseActivity extends FragmentActivity {

    public void toLogin() {
    }

    public void toOtherAccountBind() {
    }

    public void toOtherAccountRegister() {
    }

    public void reProvinceLogin() {
    }

    /** Where a screen registers its broadcast receivers. */
    public void initReceiver() {
    }
}
