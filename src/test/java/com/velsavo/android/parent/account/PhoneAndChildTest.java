/*
 * Robolectric tests for binding a different phone number to the logged-in account and for the
 * child-association screen. bindScreen goes from the home screen's bind-phone row to the binding
 * form and keeps the intermediate screen for the caller. The stored mobile of user p1001 is
 * checked in the stub server after each attempt. A fresh host per test keeps the seeded account
 * unchanged between tests.
 */
package com.velsavo.android.parent.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.TextView;

import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.login.AssociateSuccessActivity;
import com.velsavo.android.parent.activity.login.AssociatedChildActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Binding another phone number from the mine tab, and associating a child. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndChildTest {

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
     * Java returns one value, so the intermediate screen that shows the bound number is handed
     * back through shown[0]; bindsPhone reads it after the change.
     */
    private Activity bindScreen(Activity[] shown) throws Exception {
        Activity home = host.logIn();
        home.findViewById(R.id.rl_mine_bind_phone).performClick();
        shown[0] = host.nextScreen(3000);
        shown[0].findViewById(R.id.btn_to_bind_phone).performClick();
        return host.nextScreen(3000);
    }

    @Test
    public void bindsPhone() throws Exception {
        Activity[] shown = new Activity[1];
        Activity bind = bindScreen(shown);
        AppHost.type(bind, R.id.phone_num, "13900002222");
        bind.findViewById(R.id.getcode_btn).performClick();
        AppHost.type(bind, R.id.authcode_edittext, host.lastCode("13900002222"));
        bind.findViewById(R.id.edu_bar_complete).performClick();
        host.settle(800);

        // A successful binding finishes the form.
        assertTrue(bind.isFinishing());
        assertEquals("13900002222", host.server.find("accounts", "userId", "p1001").get(0).get("mobile").getAsString());
        // Calls onResume on the earlier screen by hand so it re-reads the number, as it would when
        // it comes back to the foreground.
        new Instrumentation().callActivityOnResume(shown[0]);
        // The masked form keeps the first three and last four digits: "13900002222" is shown as
        // "139****2222".
        assertEquals("139****2222", ((TextView) shown[0].findViewById(R.id.tv_bind_phone_number)).getText().toString());
    }

    @Test
    public void phoneBindingRefusesShortAndWrongCode() throws Exception {
        Activity bind = bindScreen(new Activity[1]);
        AppHost.type(bind, R.id.phone_num, "13900002222");
        bind.findViewById(R.id.getcode_btn).performClick();
        String code = host.lastCode("13900002222");
        // A two-digit code is refused with a toast that is read without any settle, so no request
        // is waited for.
        AppHost.type(bind, R.id.authcode_edittext, "12");
        bind.findViewById(R.id.edu_bar_complete).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());

        // A code guaranteed to differ from the real one: "1111" if the real code is "0000", else
        // "0000".
        AppHost.type(bind, R.id.authcode_edittext, code.equals("0000") ? "1111" : "0000");
        bind.findViewById(R.id.edu_bar_complete).performClick();
        host.settle(800);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After both refusals the account still has its original mobile, AppHost.ACCOUNT.
        assertEquals(AppHost.ACCOUNT, host.server.find("accounts", "userId", "p1001").get(0).get("mobile").getAsString());
    }

    @Test
    public void associatesChild() throws Exception {
        // No screen of the app opens this one (first commit); it is started as it stands.
        Activity associate = host.launch(AssociatedChildActivity.class, new Intent());
        // Completes the form with nothing entered and expects the success screen.
        associate.findViewById(R.id.edu_bar_complete).performClick();
        assertTrue(host.nextScreen(3000) instanceof AssociateSuccessActivity);
    }
}
