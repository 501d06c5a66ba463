/*
 * Drives the bind-mobile dialog that the home screen shows after logging in with an account whose
 * bindMoblie flag is false. setUp clears that flag on the first seeded account, logs in, and keeps
 * the view of the dialog found under the tag bindmobile. Each test types into the dialog, clicks
 * its buttons and lets AppHost settle. It then checks the latest toast, the server's smsCodes rows
 * and the account row.
 */
package com.velsavo.android.parent.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.app.EbmApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** An account without a bound mobile phone is asked to bind one at the home tabs. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileTest {

    /**
     * Eleven digits starting with 139, unlike the 12-prefixed number that the refusal test expects
     * to be rejected.
     */
    private static final String PHONE = "13900000009";

    private AppHost mHost;
    private JsonObject mAccount;
    private View mDialog;

    @Before
    public void setUp() throws Exception {
        mHost = new AppHost();
        // The flag is cleared on the server row before logIn, so the login sees an unbound
        // account. mAccount stays the live row, so the later read of mobile sees what the bind
        // wrote.
        mAccount = mHost.server.table("accounts").get(0);
        mAccount.addProperty("bindMoblie", false);
        Activity home = mHost.logIn();
        DialogFragment ask = (DialogFragment) home.getFragmentManager().findFragmentByTag("bindmobile");
        mDialog = ask.getView();
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    private void type(int id, String text) {
        ((EditText) mDialog.findViewById(id)).setText(text);
    }

    @Test
    public void phoneIsBoundWithTheCodeSentToIt() throws Exception {
        type(R.id.et_bind_mobile_phone, PHONE);
        mDialog.findViewById(R.id.btn_getcode).performClick();
        // The 800 ms settle gives the code request time to reach the server and its toast time to
        // post back.
        mHost.settle(800);
        assertEquals("系统已向手机号为" + PHONE + "的用户发送验证信息，请注意查收！", ShadowToast.getTextOfLatestToast());
        // The get-code button stays disabled during its countdown, and the close test relies on
        // that state.
        assertFalse(mDialog.findViewById(R.id.btn_getcode).isEnabled());
        // The code is read from the server's smsCodes rows for this number, as the phone would
        // receive it.
        List<JsonObject> codes = mHost.server.find("smsCodes", "mobile", PHONE);
        type(R.id.et_verify_code, codes.get(0).get("code").getAsString());
        // Apply is checked only after both the phone and the code are filled in.
        assertTrue(mDialog.findViewById(R.id.btn_apply).isEnabled());
        mDialog.findViewById(R.id.btn_apply).performClick();
        mHost.settle(800);
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        // A successful bind must show in three places: the server row, the app's login info and
        // the dismissed dialog.
        assertEquals(PHONE, mAccount.get("mobile").getAsString());
        assertTrue(((EbmApplication) mHost.app).getLoginInfo().isBindMoblie());
        assertFalse(mDialog.isShown());
    }

    @Test
    public void wrongNumberAndWrongCodeAreRefused() throws Exception {
        type(R.id.et_bind_mobile_phone, "12345678901");
        mDialog.findViewById(R.id.btn_getcode).performClick();
        mHost.settle(300);
        assertEquals(mHost.app.getString(R.string.login_legal_tel), ShadowToast.getTextOfLatestToast());
        assertTrue(mHost.server.find("smsCodes", "mobile", "12345678901").isEmpty());

        type(R.id.et_bind_mobile_phone, PHONE);
        mDialog.findViewById(R.id.btn_getcode).performClick();
        mHost.settle(800);
        String code = mHost.server.find("smsCodes", "mobile", PHONE).get(0).get("code").getAsString();
        // Chooses a four-digit code that differs from the one issued, so the apply fails whichever
        // code the server generated.
        type(R.id.et_verify_code, code.equals("0000") ? "1111" : "0000");
        mDialog.findViewById(R.id.btn_apply).performClick();
        mHost.settle(800);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code leaves the login info unbound and the dialog open for another try.
        assertFalse(((EbmApplication) mHost.app).getLoginInfo().isBindMoblie());
        assertTrue(mDialog.isShown());
    }

    @Test
    public void closingDuringTheCountdownLeavesNoLateTick() throws Exception {
        type(R.id.et_bind_mobile_phone, PHONE);
        mDialog.findViewById(R.id.btn_getcode).performClick();
        mHost.settle(800);
        assertFalse(mDialog.findViewById(R.id.btn_getcode).isEnabled());
        mDialog.findViewById(R.id.ib_dialog_cancel).performClick();
        // Running the main looper 61 s past the close fires every pending countdown tick after the
        // dialog is gone, so the test passes only if those ticks run without error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(mDialog.isShown());
    }
}
