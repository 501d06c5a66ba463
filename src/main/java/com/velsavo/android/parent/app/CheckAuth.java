package com.velsavo.android.parent.app;

/**
 * The module rights of the logged-in account (the auth value of the login reply), kept for the
 * home tabs.
 */
public class CheckAuth {

    private final String mAuth;

    public CheckAuth(String auth) {
        mAuth = auth == null ? "" : auth;
    }
}
