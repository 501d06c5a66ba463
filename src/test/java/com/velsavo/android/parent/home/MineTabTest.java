/*
 * Tests the mine tab's child switcher and the account cancellation flow. Child switching edits
 * server data before logIn and opens ChangeStudentInfoActivity from the mine tab. It then picks
 * the second row and checks the current-child statics, AppoinUtils.isMajorParent and the refreshed
 * mine and home tabs. Both cancellation tests go through logoutScreen, which logs in, opens
 * LogoutActivity and presses its button. Each test then answers the confirmation dialog itself;
 * logoutScreen stores the home activity in mHome for the test that hands the return intent back to
 * it.
 */
package com.velsavo.android.parent.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.appoin.utils.AppoinUtils;
import com.velsavo.android.parent.activity.home.LogoutActivity;
import com.velsavo.android.parent.activity.home.TabHostActivity;
import com.velsavo.android.parent.activity.home.fragment.HomeFragment;
import com.velsavo.android.parent.activity.home.fragment.MineMainFragment;
import com.velsavo.android.parent.activity.login.LoginActivity;
import com.velsavo.android.parent.activity.mine.ChangeStudentInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The mine tab: switching the current child and cancelling the account. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private AppHost mHost;

    @Before
    public void setUp() throws Exception {
        mHost = new AppHost();
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    @Test
    public void switchingTheChildShowsTheOtherChildAndItsData() throws Exception {
        // This parent is the main guardian of the first child only.
        mHost.server.find("children", "sid", "s2002").get(0).addProperty("major", "0");
        // After login the first child is current, and only s2002 had major set to "0", so the flag
        // starts true.
        Activity home = mHost.logIn();
        assertTrue(AppoinUtils.isMajorParent);
        HomeTabsTest.tab(home, MineMainFragment.class).findViewById(R.id.rl_mime_checksubject).performClick();
        Activity children = mHost.nextScreen(2000);
        assertEquals(ChangeStudentInfoActivity.class, children.getClass());
        mHost.settle(300);
        assertTrue(AppHost.texts(children).containsAll(java.util.Arrays.asList("王小明", "王小红")));
        android.widget.ListView list = (android.widget.ListView) children.findViewById(R.id.lv_mine_chengstudent_list);
        // Row 1 is the second child, s2002. Clicking it finishes the picker and sets
        // Common.childId, the library's Common.classId and isMajorParent for that child.
        list.getChildAt(1).findViewById(R.id.linear_mine_student).performClick();
        assertTrue(children.isFinishing());
        assertEquals("s2002", Common.childId);
        assertEquals("c3002", com.velsavo.jujianglibs.Common.classId);
        // False now, because s2002's major field was set to "0" before login.
        assertFalse(AppoinUtils.isMajorParent);

        // Back at the home tabs: the mine tab and then the home tab are shown again.
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) home.findViewById(R.id.viewpager);
        // Page 2 holds the mine tab and page 0 the home tab. Each switch is followed by settling,
        // so the tab shows data for the newly chosen child.
        pages.setCurrentItem(2);
        mHost.settle(500);
        View mine = HomeTabsTest.tab(home, MineMainFragment.class);
        assertEquals("王小红", ((android.widget.TextView) mine.findViewById(R.id.tv_mymain_username)).getText().toString());
        assertEquals("一年级(2)班", ((android.widget.TextView) mine.findViewById(R.id.tv_mine_main_studentclass)).getText().toString());
        pages.setCurrentItem(0);
        mHost.settle(500);
        View start = HomeTabsTest.tab(home, HomeFragment.class);
        // The home badges now follow s2002: a work count of 3 and a hidden attendance badge.
        assertEquals("3", ((android.widget.TextView) start.findViewById(R.id.tv_work_message_num)).getText().toString());
        assertEquals(View.GONE, start.findViewById(R.id.tv_attendance_message_num).getVisibility());
    }

    /**
     * Set by logoutScreen and null until it runs; it gives the cancellation test the home activity
     * that receives the return intent.
     */
    private Activity mHome;

    /**
     * Returns the LogoutActivity after its button was pressed; the tests then expect the
     * confirmation to be the latest dialog shown.
     */
    private Activity logoutScreen() throws Exception {
        Activity home = mHost.logIn();
        mHome = home;
        HomeTabsTest.tab(home, MineMainFragment.class).findViewById(R.id.rl_mine_logout).performClick();
        Activity logout = mHost.nextScreen(2000);
        assertEquals(LogoutActivity.class, logout.getClass());
        logout.findViewById(R.id.logout_button).performClick();
        return logout;
    }

    @Test
    public void cancellingTheAccountAfterConfirmingLeavesForLogin() throws Exception {
        logoutScreen();
        Activity home = mHome;
        // The confirmation is a support AlertDialog, and its positive button confirms the
        // cancellation.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mHost.settle(800);
        // The account record is gone from the server data.
        assertTrue(mHost.server.find("accounts", "userAccount", AppHost.ACCOUNT).isEmpty());
        // The app first returns to TabHostActivity. deliver hands that intent to the existing home
        // activity, which then starts LoginActivity.
        Intent back = shadowOf(mHost.app).getNextStartedActivity();
        assertEquals(TabHostActivity.class.getName(), back.getComponent().getClassName());
        mHost.deliver(home, back);
        Intent next = shadowOf(mHost.app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void declinedConfirmationCancelsNothing() throws Exception {
        Activity logout = logoutScreen();
        // After the negative button the dialog is closed, the account stays, nothing is started
        // and the logout screen stays open.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        mHost.settle(500);
        assertFalse(confirm.isShowing());
        assertEquals(1, mHost.server.find("accounts", "userAccount", AppHost.ACCOUNT).size());
        assertNull(shadowOf(mHost.app).getNextStartedActivity());
        assertFalse(logout.isFinishing());
    }
}
