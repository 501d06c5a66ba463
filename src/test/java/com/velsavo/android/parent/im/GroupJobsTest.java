/*
 * Robolectric tests that log a parent in, clear the IM conversations, user data and pinned ids,
 * and open a conversation's details either through the contact book's group list or through the
 * first entry of the conversation list. The group tests check the members, the rename and the
 * announcement edits on the server's imGroups rows and the request's operAccount, then hand the
 * sub-screen's result back to the details screen with giveBack before reading the details screen
 * again. The single-chat tests seed one received message so the conversation list has an entry,
 * then clear its history or pin it. Group ids g5001 and g5003 are the server rows behind the two
 * seeded groups named in the class comment.
 */
package com.velsavo.android.parent.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.SetTopConversations;
import com.hyphenate.easeui.utils.IMSharePUtils;
import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.im.ImMainActivity;
import com.velsavo.android.parent.activity.im.activity.AllGroupMemberActivity;
import com.velsavo.android.parent.activity.im.activity.ChatActivity;
import com.velsavo.android.parent.activity.im.activity.ChatDetailActivity;
import com.velsavo.android.parent.activity.im.activity.ContactsInfoActivity;
import com.velsavo.android.parent.activity.im.activity.EditGroupAnnouncementActivity;
import com.velsavo.android.parent.activity.im.activity.GroupAnnouncementActivity;
import com.velsavo.android.parent.activity.im.activity.GroupChatDetailActivity;
import com.velsavo.android.parent.activity.im.activity.GroupNameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation's details as its title bar's setting button opens them: a group's members, its
 * name and its announcement (changed by its owner only), and the details of a chat with one
 * person. The seed parent owns 三年级(1)班家委会 (no announcement yet) and is a member of
 * 三年级(1)班家校群 (李老师's, with an announcement).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    private AppHost host;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        home = host.logIn();
        // The IM stand-in and the pins live in static memory: start each test empty.
        EMClient.getInstance().chatManager().getConversation("p_p1002", EMConversation.EMConversationType.Chat);
        // The key set is copied before the loop so deleting does not walk the live key set while
        // conversations are being removed; the pinned ids are copied for the same reason.
        for (String id : new ArrayList<String>(EMClient.getInstance().chatManager().getAllConversations().keySet())) {
            EMClient.getInstance().chatManager().deleteConversation(id, true);
        }
        IMSharePUtils.getUserData().clear();
        for (String id : new ArrayList<String>(SetTopConversations.getInstance().getIds())) {
            SetTopConversations.getInstance().removeId(id);
        }
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void groupDetailsListAllMembers() throws Exception {
        Activity detail = openGroupDetail("三年级(1)班家委会");

        List<String> texts = AppHost.texts(detail);
        // The details header counts 3 members, matching the 1 teacher and 2 parents on the full
        // member list below.
        assertTrue(texts.toString(), texts.contains("沟通信息(3)"));
        assertTrue(texts.contains("三年级(1)班家委会"));
        assertTrue(texts.contains("赵一鸣的母亲"));

        detail.findViewById(R.id.tv_all_group_member).performClick();
        Activity members = host.nextScreen(5000);
        assertTrue(members instanceof AllGroupMemberActivity);
        texts = AppHost.texts(members);
        assertTrue(texts.toString(), texts.contains("教师(1)"));
        assertTrue(texts.contains("李老师"));
        assertTrue(texts.contains("家长(2)"));
        assertTrue(texts.contains("赵一鸣"));
        // The full list shows only this group's people, so 陈老师 must not appear.
        assertFalse(texts.contains("陈老师"));

        // A member in the details' grid opens the member's page.
        GridView grid = (GridView) detail.findViewById(R.id.gridview);
        // positionOf turns a laid-out child index into an adapter position, and the click passes
        // that position as both position and id.
        int teacher = positionOf(grid, "李老师");
        grid.performItemClick(grid.getChildAt(teacher), teacher, teacher);
        Activity info = host.nextScreen(5000);
        // The member page's class text is waited for before the type and text checks.
        host.waitFor(info, "三年级(1)班(语文)");
        assertTrue(info instanceof ContactsInfoActivity);
        assertTrue(AppHost.texts(info).toString(), AppHost.texts(info).contains("三年级(1)班(语文)"));
    }

    @Test
    public void ownerRenamesTheGroup() throws Exception {
        Activity detail = openGroupDetail("三年级(1)班家委会");
        detail.findViewById(R.id.rl_group_name).performClick();
        Activity name = host.nextScreen(5000);
        assertTrue(name instanceof GroupNameActivity);

        ((EditText) name.findViewById(R.id.et_update_group_name)).setText("三(1)班家委会");
        name.findViewById(R.id.edu_bar_send).performClick();
        host.settle(500);

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The rename must reach the server's g5003 row and be sent with operAccount "p_p1001".
        assertEquals("三(1)班家委会", group("g5003").get("groupName").getAsString());
        assertEquals("p_p1001", host.last("/ijinbu/app/im/updateImGroup").param("operAccount"));
        assertTrue(name.isFinishing());
        // The closed name screen's result is handed back to the details screen, which must then
        // show the new name.
        host.giveBack(detail, name);
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains("三(1)班家委会"));
    }

    @Test
    public void emptyNameIsNotSentAndAMembersRenameIsRefused() throws Exception {
        Activity detail = openGroupDetail("三年级(1)班家校群");
        detail.findViewById(R.id.rl_group_name).performClick();
        Activity name = host.nextScreen(5000);
        EditText box = (EditText) name.findViewById(R.id.et_update_group_name);

        // An empty name is stopped on the device: a toast appears and no updateImGroup request is
        // sent.
        name.findViewById(R.id.edu_bar_send).performClick();
        host.settle(300);
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        assertEquals(null, host.last("/ijinbu/app/im/updateImGroup"));

        box.setText("家校群");
        name.findViewById(R.id.edu_bar_send).performClick();
        host.settle(500);
        // The server refuses a member's rename: its message is toasted, the screen stays open and
        // g5001 keeps its name.
        assertEquals("只有群主可以修改群信息", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        assertEquals("三年级(1)班家校群", group("g5001").get("groupName").getAsString());
    }

    @Test
    public void memberReadsTheAnnouncementWithoutEditing() throws Exception {
        Activity detail = openGroupDetail("三年级(1)班家校群");
        assertTrue(AppHost.texts(detail).contains("本周五下午三点召开家长会，请各位家长准时参加。"));

        detail.findViewById(R.id.rl_group_announcement).performClick();
        Activity notice = host.nextScreen(5000);

        assertTrue(notice instanceof GroupAnnouncementActivity);
        List<String> texts = AppHost.texts(notice);
        assertTrue(texts.toString(), texts.contains("本周五下午三点召开家长会，请各位家长准时参加。"));
        assertTrue(texts.contains("李老师"));
        assertTrue(texts.contains("2025-04-07 09:30"));
        // A member sees the announcement but not the edu_bar_send button.
        assertFalse(notice.findViewById(R.id.edu_bar_send).isShown());
    }

    @Test
    public void ownerWritesTheFirstAnnouncementNotAnEmptyOne() throws Exception {
        Activity detail = openGroupDetail("三年级(1)班家委会");
        detail.findViewById(R.id.rl_group_announcement).performClick();
        Activity edit = host.nextScreen(5000);
        assertTrue(edit instanceof EditGroupAnnouncementActivity);

        // With no announcement yet the owner gets the edit screen, and sending it empty is stopped
        // before any request.
        edit.findViewById(R.id.edu_bar_send).performClick();
        host.settle(300);
        assertEquals("请输入群公告", ShadowToast.getTextOfLatestToast());
        assertEquals(null, host.last("/ijinbu/app/im/updateImGroup"));

        ((EditText) edit.findViewById(R.id.et_update_group_announcement)).setText("周六上午家委会开会");
        edit.findViewById(R.id.edu_bar_send).performClick();
        host.settle(500);

        assertEquals("周六上午家委会开会", group("g5003").get("notice").getAsString());
        host.giveBack(detail, edit);
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains("周六上午家委会开会"));
    }

    @Test
    public void ownerEditsTheAnnouncementAndPublishesItAfterConfirming() throws Exception {
        // A notice is set before the details load, so the owner gets GroupAnnouncementActivity
        // here rather than the edit screen the previous test gets.
        group("g5003").addProperty("notice", "请带好材料");
        Activity detail = openGroupDetail("三年级(1)班家委会");
        detail.findViewById(R.id.rl_group_announcement).performClick();
        Activity notice = host.nextScreen(5000);
        assertTrue(notice instanceof GroupAnnouncementActivity);
        TextView button = (TextView) notice.findViewById(R.id.edu_bar_send);
        EditText text = (EditText) notice.findViewById(R.id.et_update_group_announcement);

        button.performClick();
        text.setText("");
        // With the text cleared, the click after the first one must show the empty-announcement
        // toast.
        button.performClick();
        assertEquals("请输入群公告", ShadowToast.getTextOfLatestToast());

        text.setText("改为周日上午开会");
        // With text present, the click leads to a dialog, and only pressing its "发布" button writes
        // the notice to g5003.
        button.performClick();
        host.settle(200);
        AppHost.pressInDialog("发布");
        host.settle(500);

        assertEquals("改为周日上午开会", group("g5003").get("notice").getAsString());
        host.giveBack(detail, notice);
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains("改为周日上午开会"));
    }

    @Test
    public void chatDetailNamesThePersonAndClearsTheHistory() throws Exception {
        // A received message from p_p1002 gives the conversation list an entry for openSingleChat
        // to open.
        receive("p_p1002", "明天一起去接孩子吗");
        Activity chat = openSingleChat();
        chat.findViewById(R.id.edu_bar_setting).performClick();
        Activity detail = host.nextScreen(5000);
        host.waitFor(detail, "赵一鸣的母亲");

        assertTrue(detail instanceof ChatDetailActivity);
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains("赵一鸣的母亲"));

        // Clearing history asks for confirmation; after "确定" the toast must read
        // messages_are_empty and the conversation must hold no messages.
        detail.findViewById(R.id.tv_clean_chat_record).performClick();
        host.settle(200);
        AppHost.pressInDialog("确定");
        host.settle(200);
        assertEquals(detail.getString(R.string.messages_are_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, EMClient.getInstance().chatManager()
                .getConversation("p_p1002", EMConversation.EMConversationType.Chat).getAllMessages().size());
    }

    @Test
    public void chatDetailPinsTheConversation() throws Exception {
        receive("p_p1002", "收到");
        Activity chat = openSingleChat();
        chat.findViewById(R.id.edu_bar_setting).performClick();
        Activity detail = host.nextScreen(5000);

        detail.findViewById(R.id.switch_stick).performClick();

        // ImMainActivity is launched anew after the switch is clicked, and its list must show at
        // least one text beginning with "[置顶] "; the loop keeps the last such text.
        Activity im = host.launch(ImMainActivity.class, new Intent());
        host.settle(300);
        String pinned = null;
        for (String text : AppHost.texts(im)) {
            pinned = text.startsWith("[置顶] ") ? text : pinned;
        }
        assertTrue(AppHost.texts(im).toString(), pinned != null);
    }

    /** 家校沟通 in the home grid, then 发起聊天, the group in the contact book, its chat's setting button. */
    private Activity openGroupDetail(String groupName) throws Exception {
        Activity im = openConversations();
        AppHost.findText(im.getWindow().getDecorView(), "发起聊天").performClick();
        Activity contacts = host.nextScreen(5000);
        host.waitFor(contacts, groupName);
        ListView groups = (ListView) contacts.findViewById(R.id.lv_contacts_group);
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (AppHost.findText(groups.getChildAt(i), groupName) != null) {
                int position = groups.getFirstVisiblePosition() + i;
                groups.performItemClick(groups.getChildAt(i), position, position);
                Activity chat = host.nextScreen(5000);
                assertTrue(chat instanceof ChatActivity);
                chat.findViewById(R.id.edu_bar_setting).performClick();
                Activity detail = host.nextScreen(5000);
                assertTrue(detail instanceof GroupChatDetailActivity);
                host.waitFor(detail, groupName);
                return detail;
            }
        }
        throw new AssertionError("no " + groupName + " in the contact book");
    }

    /** The first conversation of the list. */
    private Activity openSingleChat() throws Exception {
        Activity im = openConversations();
        // An item click at position 0 with id 0 and no view opens the first conversation of the
        // first list in the screen.
        AppHost.findList(im.getWindow().getDecorView()).performItemClick(null, 0, 0);
        Activity chat = host.nextScreen(5000);
        assertTrue(chat instanceof ChatActivity);
        return chat;
    }

    private Activity openConversations() throws Exception {
        AppHost.tapHome(home, home.getString(R.string.home_conversation));
        Activity im = host.nextScreen(5000);
        host.settle(300);
        return im;
    }

    /**
     * Same search as openGroupDetail's, over the grid's laid-out children; a text outside them
     * throws AssertionError.
     */
    private static int positionOf(GridView grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppHost.findText(grid.getChildAt(i), text) != null) {
                return grid.getFirstVisiblePosition() + i;
            }
        }
        throw new AssertionError("no " + text + " in the grid");
    }

    /** A text message from the IM user comes in for the logged-in parent. */
    private static void receive(String from, String text) {
        // The message is built as received, from the given id to the current user, and appended to
        // the conversation keyed by the sender's id.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setTo(EMClient.getInstance().getCurrentUser());
        message.addBody(new EMTextMessageBody(text));
        EMClient.getInstance().chatManager().getConversation(from, EMConversation.EMConversationType.Chat)
                .appendMessage(message);
    }

    private com.google.gson.JsonObject group(String groupId) {
        // Returns the first imGroups row with this groupId; get(0) throws when there is none,
        // failing the test.
        return host.server.find("imGroups", "groupId", groupId).get(0);
    }

}
