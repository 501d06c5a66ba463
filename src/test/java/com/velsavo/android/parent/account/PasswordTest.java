/*
 * Robolectric tests that drive the password screens through AppHost as a user would: clicking
 * views, typing into fields and reading toasts and dialogs. One path goes from the login screen's
 * forget link through an SMS code to a new password. The other goes from the settings screen
 * through the change-password form. Each test gets a fresh host in setUp and stops it in tearDown,
 * so server data never carries over between tests. Results are checked in the stub server's
 * accounts table, whose password field holds the MD5 of the plain text as produced by JPushMD5.
 */
package com.velsavo.android.parent.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.login.LoginActivity;
import com.velsavo.android.parent.activity.login.ResetSuccessActivity;
import com.velsavo.jujianglibs.util.JPushMD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password reset with an SMS code, and the password changed in the settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Recreated before every test, so each test starts from the host's initial accounts and codes.
     */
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
     * Agrees to the protocol on the login screen, follows the forget-password link and returns the
     * screen it opens, with a limit of 3000 for it to appear.
     */
    private Activity forgetScreen() throws Exception {
        Activity login = host.launch(LoginActivity.class, new Intent());
        host.agreeProtocol();
        login.findViewById(R.id.forget_password).performClick();
        return host.nextScreen(3000);
    }

    @Test
    public void resetsForgottenPasswordWithSmsCode() throws Exception {
        Activity forget = forgetScreen();
        AppHost.type(forget, R.id.phone_num, AppHost.ACCOUNT);
        forget.findViewById(R.id.getcode_btn).performClick();
        // The SMS code is read back from the host for this number after the get-code click that
        // requests it, so no real message is needed.
        String code = host.lastCode(AppHost.ACCOUNT);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        AppHost.type(forget, R.id.authcode_edittext, code);
        forget.findViewById(R.id.regist_next).performClick();
        Activity reset = host.nextScreen(3000);
        AppHost.type(reset, R.id.reset_pw, "abc12345");
        reset.findViewById(R.id.reset_sure).performClick();
        Activity done = host.nextScreen(3000);

        assertTrue(done instanceof ResetSuccessActivity);
        // The account keeps an MD5 of the password, so comparing it with the MD5 of "abc12345"
        // shows the new password was stored.
        assertEquals(JPushMD5.getMD5("abc12345"),
                host.server.find("accounts", "mobile", AppHost.ACCOUNT).get(0).get("password").getAsString());
    }

    @Test
    public void wrongSmsCodeAndShortPasswordAreRefused() throws Exception {
        Activity forget = forgetScreen();
        AppHost.type(forget, R.id.phone_num, AppHost.ACCOUNT);
        forget.findViewById(R.id.getcode_btn).performClick();
        String code = host.lastCode(AppHost.ACCOUNT);
        // Picks a code that cannot match the real one: "1111" when the real code is "0000", and
        // "0000" otherwise.
        AppHost.type(forget, R.id.authcode_edittext, code.equals("0000") ? "1111" : "0000");
        forget.findViewById(R.id.regist_next).performClick();
        // A wrong code must leave the user on the same screen, so no next screen is expected
        // within the shorter limit of 1000.
        assertNull(host.nextScreen(1000));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Retrying with the right code on the same screen shows that the earlier wrong attempt did
        // not block the flow.
        AppHost.type(forget, R.id.authcode_edittext, code);
        forget.findViewById(R.id.regist_next).performClick();
        Activity reset = host.nextScreen(3000);
        // "ab1" has three characters, below the 6-to-25 range that the expected toast names.
        AppHost.type(reset, R.id.reset_pw, "ab1");
        reset.findViewById(R.id.reset_sure).performClick();
        assertEquals("请输入6到25个数字或字母的组合", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Logs in, opens settings from the home screen, then the change-password screen; each step
     * waits for the next screen.
     */
    private Activity changePasswordScreen() throws Exception {
        Activity home = host.logIn();
        home.findViewById(R.id.rl_mysetting).performClick();
        Activity settings = host.nextScreen(3000);
        settings.findViewById(R.id.change_password).performClick();
        return host.nextScreen(3000);
    }

    @Test
    public void changesPasswordWithSmsCode() throws Exception {
        Activity change = changePasswordScreen();
        AppHost.type(change, R.id.old_pw, AppHost.PASSWORD);
        AppHost.type(change, R.id.new_pw, "abc12345");
        AppHost.type(change, R.id.sure_pw, "abc12345");
        change.findViewById(R.id.get_code).performClick();
        AppHost.type(change, R.id.auth_code, host.lastCode(AppHost.ACCOUNT));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        change.findViewById(R.id.regist_ok).performClick();
        // Lets the pending request finish before the result dialog is read.
        host.settle(800);

        // Success is reported in a dialog rather than a toast, so the message view is found in the
        // latest dialog.
        TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.jj_alert_msg);
        assertEquals("密码修改成功", msg.getText().toString());
        assertEquals(JPushMD5.getMD5("abc12345"),
                host.server.find("accounts", "mobile", AppHost.ACCOUNT).get(0).get("password").getAsString());
    }

    @Test
    public void passwordChangeRefusesMismatchAndWrongOldPassword() throws Exception {
        Activity change = changePasswordScreen();
        // Both the old password ("654321") and the confirmation (last character differs) are
        // wrong; the mismatch toast is expected first.
        AppHost.type(change, R.id.old_pw, "654321");
        AppHost.type(change, R.id.new_pw, "abc12345");
        AppHost.type(change, R.id.sure_pw, "abc12346");
        change.findViewById(R.id.get_code).performClick();
        AppHost.type(change, R.id.auth_code, host.lastCode(AppHost.ACCOUNT));
        change.findViewById(R.id.regist_ok).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        // With the confirmation fixed, only the wrong old password remains, and the expected toast
        // says the original password is wrong.
        AppHost.type(change, R.id.sure_pw, "abc12345");
        change.findViewById(R.id.regist_ok).performClick();
        host.settle(800);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // The refused change must leave the stored hash equal to that of the account's original
        // password.
        assertEquals(JPushMD5.getMD5(AppHost.PASSWORD),
                host.server.find("accounts", "mobile", AppHost.ACCOUNT).get(0).get("password").getAsString());
    }
}
