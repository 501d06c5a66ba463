/*
 * Covers the mine tab's screens end to end: each test logs in with the seed account, opens a
 * screen from the home screen or directly, works its fields, dialogs and popups as a user would,
 * then checks the toast, whether the screen finished and the records the school server stored. The
 * server's collections ("accounts", "children", "invitations") and its stored uploads are the
 * ground truth for whether a change was saved. Camera, crop and album results are handed back by
 * hand, because under Robolectric no other app answers those intents.
 */
package com.velsavo.android.parent.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.mine.InviteTeacherActivity;
import com.velsavo.android.parent.app.EbmApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The mine tab's screens: the profile and head photo, the child shown, inviting a teacher. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private AppHost host;
    /**
     * The screen logIn returned; open clicks its views.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        home = host.logIn();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Returns null when the click starts no screen within 3 s; the extra 300 ms lets the new
     * screen's first requests answer.
     */
    private Activity open(int id) throws Exception {
        home.findViewById(id).performClick();
        Activity screen = host.nextScreen(3000);
        host.settle(300);
        return screen;
    }

    private JsonObject child(String id) {
        // get(0) throws when the server has no child with that id.
        return host.server.find("children", "childId", id).get(0);
    }

    @Test
    public void editsProfile() throws Exception {
        Activity info = open(R.id.iv_min_head);
        ((EditText) info.findViewById(R.id.tv_mintitle)).setText("王大国");
        info.findViewById(R.id.tv_minsex).performClick();
        // The first entry of the sex dialog, which the server records as "0".
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        info.findViewById(R.id.tv_minremark).performClick();
        // The second entry of the relation dialog.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        info.findViewById(R.id.edu_bar_massage).performClick();
        // Saving calls the server, so its answer needs time before the toast and records are
        // checked.
        host.settle(800);

        assertEquals("保存成功！部分修改内容下次登录生效！", ShadowToast.getTextOfLatestToast());
        assertEquals("王大国", host.server.find("accounts", "userId", "p1001").get(0).get("userName").getAsString());
        assertEquals("0", child("s2001").get("sex").getAsString());
        assertEquals("妈妈", child("s2001").get("relation").getAsString());
    }

    @Test
    public void uploadsHeadPhotoFromCamera() throws Exception {
        Activity info = open(R.id.iv_min_head);
        info.findViewById(R.id.rl_myicon).performClick();
        // The first entry of the photo dialog opens the camera, as the next assertion confirms.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera runs, so the test writes a real JPEG to the file the camera intent was told to
        // fill.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shot.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(shot);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Null data: the picture travels through the output file, not through the result intent.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);

        // A successful camera result makes the screen request a crop of the same file next.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        // Waits up to 5 s for the upload, after which the screen finishes.
        for (int i = 0; i < 50 && !info.isFinishing(); i++) {
            host.settle(100);
        }

        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        String photo = host.server.find("accounts", "userId", "p1001").get(0).get("userPhoto").getAsString();
        // The account's photo path must match an upload the server keeps.
        assertTrue(photo, host.server.stored.containsKey(photo));
        // The app stores the full address, the server's URL followed by that path.
        assertEquals(host.server.url() + photo, ((EbmApplication) info.getApplication()).getLoginInfo().getUserPhoto());
    }

    @Test
    public void switchesToTheOtherChild() throws Exception {
        Activity children = open(R.id.rl_mime_checksubject);
        ListView list = (ListView) children.findViewById(R.id.lv_mine_chengstudent_list);
        // The seed account has two children; the second row switches to the other one.
        assertEquals(2, list.getCount());
        list.getChildAt(1).findViewById(R.id.linear_mine_student).performClick();

        // Picking a child closes the list screen at once, without waiting on the server.
        assertTrue(children.isFinishing());
        assertEquals("王小红", ((EbmApplication) children.getApplication()).getCurrentChildrenInfo().getName());
        // Both the application's current child and the shared child id follow the choice.
        assertEquals("s2002", Common.childId);
    }

    /**
     * Fills every field and picks the first way from the popup, but does not submit, so each test
     * chooses when to submit.
     */
    private Activity inviteForm(String phone, String email) throws Exception {
        Activity invite = host.launch(InviteTeacherActivity.class, new Intent());
        ((EditText) invite.findViewById(R.id.et_mine_invite_duty)).setText("班主任");
        ((EditText) invite.findViewById(R.id.et_mine_invite_name)).setText("赵老师");
        ((EditText) invite.findViewById(R.id.et_mine_invite_phone)).setText(phone);
        ((EditText) invite.findViewById(R.id.et_mine_invite_email)).setText(email);
        invite.findViewById(R.id.rl_isschool_way).performClick();
        // The popup opened by the click is taken from the application's shadow.
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        ListView ways = (ListView) popup.getContentView().findViewById(R.id.control_upward_list);
        ways.performItemClick(ways.getAdapter().getView(0, null, ways), 0, 0);
        // The choice counts only after the popup's confirm button.
        popup.getContentView().findViewById(R.id.tv_control_sure).performClick();
        return invite;
    }

    @Test
    public void invitesTeacher() throws Exception {
        Activity invite = inviteForm("13900001111", "zhao@school.cn");
        invite.findViewById(R.id.tv_mine_invite_submit).performClick();
        host.settle(800);

        assertEquals("邀请成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(invite.isFinishing());
        JsonObject row = host.server.find("invitations", "telNo", "13900001111").get(0);
        assertEquals("赵老师", row.get("teacherName").getAsString());
        assertEquals("1", row.get("inviteType").getAsString());
        // The invitation is recorded against the logged-in seed user.
        assertEquals("p1001", row.get("inviteUserId").getAsString());
    }

    @Test
    public void inviteRefusesBadEmailAndSecondInvitation() throws Exception {
        Activity invite = inviteForm("13900001111", "zhao-school");
        invite.findViewById(R.id.tv_mine_invite_submit).performClick();
        // A malformed email is refused on the screen, with no wait for the server.
        assertEquals("请输入有效的邮箱格式!", ShadowToast.getTextOfLatestToast());

        ((EditText) invite.findViewById(R.id.et_mine_invite_email)).setText("zhao@school.cn");
        invite.findViewById(R.id.tv_mine_invite_submit).performClick();
        host.settle(800);
        // A second form with the same phone lets the server refuse a repeat invitation.
        Activity again = inviteForm("13900001111", "zhao@school.cn");
        again.findViewById(R.id.tv_mine_invite_submit).performClick();
        host.settle(800);
        assertEquals("已经邀请过该老师", ShadowToast.getTextOfLatestToast());
        // Only the first valid submit created a record.
        assertEquals(1, host.server.find("invitations", "telNo", "13900001111").size());
    }
}
