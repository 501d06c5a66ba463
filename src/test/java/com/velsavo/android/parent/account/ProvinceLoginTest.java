/*
 * Robolectric tests for login with a province platform account. provinceLogin goes from the login
 * screen to the province form, signs in and returns the screen that follows. Account fj350001
 * leads to the form that binds an existing app account, and fj350002 to the form that registers a
 * new one. Both forms take an SMS code read back from the host and end on TabHostActivity. The
 * resulting accounts are checked in the stub server's accounts table.
 */
package com.velsavo.android.parent.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.home.TabHostActivity;
import com.velsavo.android.parent.activity.login.LoginActivity;
import com.velsavo.android.parent.activity.login.OtherAccountBindActivity;
import com.velsavo.android.parent.activity.login.OtherAccountRegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login with a province platform account, binding or registering the app account it needs. */
@RunWith(RobolectricTestRunner.class)
public class ProvinceLoginTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Returns whatever screen opens after the province sign-in; the refusal test expects none for
     * a wrong password.
     */
    private Activity provinceLogin(String account, String password) throws Exception {
        Activity login = host.launch(LoginActivity.class, new Intent());
        host.agreeProtocol();
        login.findViewById(R.id.province_platform_login).performClick();
        Activity province = host.nextScreen(3000);
        AppHost.type(province, R.id.username_edit, account);
        AppHost.type(province, R.id.password_edit, password);
        province.findViewById(R.id.login_button).performClick();
        return host.nextScreen(3000);
    }

    /**
     * Takes the first account with this mobile; get(0) throws IndexOutOfBoundsException if none
     * exists.
     */
    private JsonObject account(String mobile) {
        return host.server.find("accounts", "mobile", mobile).get(0);
    }

    @Test
    public void bindsExistingAccountThenLogsInDirectly() throws Exception {
        Activity bind = provinceLogin("fj350001", "123456");
        assertTrue(bind instanceof OtherAccountBindActivity);
        AppHost.type(bind, R.id.tv_phone_number, AppHost.ACCOUNT);
        bind.findViewById(R.id.getcode_btn).performClick();
        AppHost.type(bind, R.id.authcode_edittext, host.lastCode(AppHost.ACCOUNT));
        bind.findViewById(R.id.commit_btn).performClick();

        assertTrue(host.nextScreen(3000) instanceof TabHostActivity);
        // Binding writes the province person id "per5001" onto the existing app account.
        assertEquals("per5001", account(AppHost.ACCOUNT).get("personId").getAsString());
        // A second province login with the same credentials must skip the binding form and go
        // straight to the home tabs.
        assertTrue(provinceLogin("fj350001", "123456") instanceof TabHostActivity);
    }

    @Test
    public void registersNewAccount() throws Exception {
        Activity register = provinceLogin("fj350002", "123456");
        assertTrue(register instanceof OtherAccountRegisterActivity);
        AppHost.type(register, R.id.tv_phone_number, "13900005002");
        register.findViewById(R.id.getcode_btn).performClick();
        AppHost.type(register, R.id.authcode_edittext, host.lastCode("13900005002"));
        AppHost.type(register, R.id.tv_pwd, "abc12345");
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
        register.findViewById(R.id.commit_btn).performClick();

        assertTrue(host.nextScreen(3000) instanceof TabHostActivity);
        JsonObject created = account("13900005002");
        // The new account carries the province person id, and its password is stored as the MD5 of
        // the typed one.
        assertEquals("per5002", created.get("personId").getAsString());
        assertEquals(com.velsavo.jujianglibs.util.JPushMD5.getMD5("abc12345"), created.get("password").getAsString());
    }

    @Test
    public void refusesWrongPasswordAndUnagreedRegistration() throws Exception {
        // A wrong province password opens no screen and shows a toast.
        assertNull(provinceLogin("fj350002", "654321"));
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());

        // Everything is filled in correctly except the agreement box, which is then left
        // unchecked.
        Activity register = provinceLogin("fj350002", "123456");
        AppHost.type(register, R.id.tv_phone_number, "13900005002");
        register.findViewById(R.id.getcode_btn).performClick();
        AppHost.type(register, R.id.authcode_edittext, host.lastCode("13900005002"));
        AppHost.type(register, R.id.tv_pwd, "abc12345");
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(false);
        register.findViewById(R.id.commit_btn).performClick();
        host.settle(300);
        assertEquals("请先阅读爱进步注册协议", ShadowToast.getTextOfLatestToast());
        // The refused registration must not create an account for the number.
        assertTrue(host.server.find("accounts", "mobile", "13900005002").isEmpty());
    }
}
