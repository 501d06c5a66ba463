/*
 * Drives the chat screens of the running app through Robolectric. Each test logs in via AppHost
 * and may seed the IM client's in-memory conversations with received text messages. It then taps
 * from the home grid into the conversation list, contact book, class members, contact details or a
 * chat, and checks the texts shown and the state left in the IM client or in the server's recorded
 * calls. setUp empties the static conversations, cached user data and pinned ids first, so no test
 * sees another's leftovers. The helpers chain: openClassMembers calls openContacts, which calls
 * openChat, and each returns the screen it reached.
 */
package com.velsavo.android.parent.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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
import com.velsavo.android.parent.activity.im.activity.ContactsInfoActivity;
import com.velsavo.android.parent.activity.im.activity.ContactsMainActivity;
import com.velsavo.android.parent.activity.im.service.SyncContactsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The chat (家校沟通) as the home grid opens it: conversations, the contact book by group and
 * class, search, a class's members, a contact's details, sending and reading messages, and the
 * background contact sync that names unknown senders.
 */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {

    /**
     * Made fresh for each test; its logIn, nextScreen, settle and waitFor calls drive the app, and
     * tearDown stops it.
     */
    private AppHost host;
    /**
     * The screen logIn returns, where openChat taps the chat entry of the home grid.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        home = host.logIn();
        // The IM stand-in, the known users and the pins live in static memory: start each test
        // empty.
        for (String id : new String[]{"t_t4001", "t_t4003"}) {
            // Brings back one removed from the list with its messages kept, to drop them too.
            EMClient.getInstance().chatManager().getConversation(id, EMConversation.EMConversationType.Chat);
        }
        // Each conversation is deleted with its messages (second argument true), so counts such as
        // 家校沟通(1) reflect only the messages a test itself receives.
        for (String id : EMClient.getInstance().chatManager().getAllConversations().keySet()) {
            EMClient.getInstance().chatManager().deleteConversation(id, true);
        }
        // Cleared so no sender keeps a name cached by an earlier test; the sync test expects its
        // sender to be unknown when the list first opens.
        IMSharePUtils.getUserData().clear();
        // The ids are copied into a new list first, so the loop does not walk the collection that
        // removeId changes.
        for (String id : new java.util.ArrayList<String>(SetTopConversations.getInstance().getIds())) {
            SetTopConversations.getInstance().removeId(id);
        }
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void conversationsShowIncomingMessageAndUnreadCount() throws Exception {
        // One received message in one conversation gives the header 家校沟通(1), and the message text
        // shows in that conversation's row.
        receive("t_t4001", "明天记得带美术工具");

        Activity im = openChat();

        List<String> texts = AppHost.texts(im);
        assertTrue(texts.toString(), texts.contains("家校沟通(1)"));
        // containsPart rather than contains, since the message text may sit inside a longer text
        // of the row.
        assertTrue(texts.toString(), containsPart(texts, "明天记得带美术工具"));
    }

    @Test
    public void openingConversationShowsItsMessagesAndMarksThemRead() throws Exception {
        receive("t_t4001", "明天记得带美术工具");
        Activity im = openChat();

        ListView list = AppHost.findList(im.getWindow().getDecorView());
        // A null view at position 0 opens the first conversation, the only one in this test.
        list.performItemClick(null, 0, 0);
        // Waits up to 5000 ms for the activity the click started.
        Activity chat = host.nextScreen(5000);

        assertTrue(chat instanceof ChatActivity);
        assertTrue(AppHost.texts(chat).contains("明天记得带美术工具"));
        // Showing the conversation in ChatActivity must have brought its unread count from 1 down
        // to 0.
        assertEquals(0, EMClient.getInstance().chatManager()
                .getConversation("t_t4001", EMConversation.EMConversationType.Chat).getUnreadMsgCount());
    }

    @Test
    public void conversationIsPinnedAndDeletedFromItsMenu() throws Exception {
        receive("t_t4001", "第一条");
        receive("t_t4003", "第二条");
        Activity im = openChat();
        View root = im.getWindow().getDecorView();

        // findText returns the first view that shows 置顶, so one of the two conversations is pinned
        // and its row then starts with the prefix [置顶] .
        AppHost.findText(root, "置顶").performClick();
        // Gives the list time to redraw before its texts are read.
        host.settle(200);
        assertTrue(AppHost.texts(im).toString(), startsWith(AppHost.texts(im), "[置顶] "));

        // 删除 is found the same way; after it one conversation remains, and no row keeps the pin
        // prefix.
        AppHost.findText(root, "删除").performClick();
        host.settle(200);
        assertEquals(1, EMClient.getInstance().chatManager().getAllConversations().size());
        assertFalse(startsWith(AppHost.texts(im), "[置顶] "));
        // With one conversation left, the header count goes from two conversations down to
        // 家校沟通(1).
        assertTrue(AppHost.texts(im).contains("家校沟通(1)"));
    }

    @Test
    public void unknownSenderIsNamedAfterTheBackgroundContactSync() throws Exception {
        receive("t_t4001", "请查收通知");
        openChat();

        // Robolectric records started services in order; the loop skips any that are not
        // SyncContactsService and ends at null once the queue runs out.
        Intent started = shadowOf(host.app).getNextStartedService();
        while (started != null && !SyncContactsService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(host.app).getNextStartedService();
        }
        assertNotNull("an unknown sender starts the contact sync", started);
        // A recorded service is not run by itself, so the test builds it from the recorded intent
        // and calls onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(SyncContactsService.class, started).create().startCommand(0, 1);
        // Lets the service's request to the contact server complete.
        host.settle(1000);

        // A non-null last call on this path shows the sync asked the server for departments and
        // classes.
        assertTrue(host.last("/ijinbu/app/contactService/getContactDepartAndClass") != null);
        // A newly launched conversation list is checked, so the name must come from data loaded
        // after the sync rather than from the screen opened before it.
        Activity again = host.launch(ImMainActivity.class, new Intent());
        assertTrue(AppHost.texts(again).toString(), AppHost.texts(again).contains("李老师"));
    }

    @Test
    public void contactBookListsGroupsAndClassesOfTheChildren() throws Exception {
        Activity contacts = openContacts();

        List<String> texts = AppHost.texts(contacts);
        assertTrue(texts.toString(), texts.contains("三年级(1)班家校群"));
        assertTrue(texts.contains("教务处通知群"));
        assertTrue(texts.contains("三年级(1)班"));
        assertTrue(texts.contains("一年级(2)班"));
        assertTrue(texts.contains("(王小红)"));
        // A group the parent is not in is not listed.
        assertFalse(texts.contains("一年级(2)班教师群"));
    }

    @Test
    public void searchFindsPeopleByNameOrInitialsAndGroupsOrNothing() throws Exception {
        Activity contacts = openContacts();
        // The search box opens as a screen of its own.
        contacts.findViewById(R.id.ll_list_search).performClick();
        Activity search = host.nextScreen(5000);
        EditText box = (EditText) search.findViewById(R.id.et_search);

        // Searching 李 gives a 联系人 section with the teacher and a group whose matching member shows
        // as 包含：李老师, while 张老师 does not match.
        box.setText("李");
        host.waitFor(search, "李老师");
        List<String> texts = AppHost.texts(search);
        assertTrue(texts.toString(), texts.contains("联系人"));
        assertTrue(texts.contains("李老师"));
        assertTrue(texts.contains("包含：李老师"));
        assertFalse(texts.contains("张老师"));

        // By the initials of the child's name, a parent is found under the child's name.
        box.setText("zym");
        // waitFor holds until 赵一鸣 appears, so the assertion below reads the finished result.
        host.waitFor(search, "赵一鸣");
        assertTrue(AppHost.texts(search).toString(), AppHost.texts(search).contains("赵一鸣"));

        box.setText("不存在的人");
        // settle rather than waitFor, because there is no text to wait for when nothing matches.
        host.settle(300);
        texts = AppHost.texts(search);
        assertFalse(texts.toString(), texts.contains("联系人"));
        // With no match, both section headers 联系人 and 群组 must be hidden.
        assertFalse(texts.contains("群组"));
    }

    @Test
    public void classMembersAreListedByTeachersAndParents() throws Exception {
        Activity members = openClassMembers();

        List<String> texts = AppHost.texts(members);
        // The two headers carry the member counts: two teachers and three parents for the first
        // class.
        assertTrue(texts.toString(), texts.contains("教师(2)"));
        assertTrue(texts.contains("家长(3)"));
        assertTrue(texts.contains("陈老师"));
        assertTrue(texts.contains("赵一鸣"));
        // 张老师 is not a member of this class, so the list is limited to the class.
        assertFalse(texts.contains("张老师"));
    }

    @Test
    public void contactInfoShowsDetailsAndStartsAChat() throws Exception {
        Activity members = openClassMembers();
        ListView list = (ListView) members.findViewById(R.id.lv_teacher);
        // positionOf gives the adapter position of the row showing 陈老师.
        int teacher = positionOf(list, "陈老师");
        // The row's own child view is passed so the click acts as a tap on that row.
        list.performItemClick(list.getChildAt(teacher), teacher, teacher);
        Activity info = host.nextScreen(5000);
        // Waits for the class and subject line, which only shows once the details have loaded.
        host.waitFor(info, "三年级(1)班(数学)");

        assertTrue(info instanceof ContactsInfoActivity);
        List<String> texts = AppHost.texts(info);
        assertTrue(texts.toString(), texts.contains("陈老师"));
        assertTrue(texts.contains("三年级(1)班(数学)"));

        // Sending a message from the details screen opens a chat titled with the contact's name.
        info.findViewById(R.id.tv_send_message).performClick();
        Activity chat = host.nextScreen(5000);
        assertTrue(chat instanceof ChatActivity);
        assertTrue(AppHost.texts(chat).contains("陈老师"));
    }

    @Test
    public void messageSentToAGroupShowsInChatAndConversations() throws Exception {
        Activity contacts = openContacts();
        ListView groups = (ListView) contacts.findViewById(R.id.lv_contacts_group);
        // Position 0 is the first group, 三年级(1)班家校群, and its chat is titled with that name.
        groups.performItemClick(null, 0, 0);
        Activity chat = host.nextScreen(5000);
        assertTrue(AppHost.texts(chat).contains("三年级(1)班家校群"));

        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("老师好，收到");
        chat.findViewById(R.id.tv_chat_send).performClick();
        // Gives the send time to add the message to the chat list.
        host.settle(300);

        assertTrue(AppHost.texts(chat).contains("老师好，收到"));
        // After a send the input field is emptied.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_chat_input)).getText().toString());
        // The group's conversation is keyed by its IM id g5001 and must be of group type.
        EMConversation conversation = EMClient.getInstance().chatManager().getAllConversations().get("g5001");
        assertNotNull(conversation);
        assertTrue(conversation.isGroup());
        // A new conversation list must show the sent text in the group's row.
        Activity im = host.launch(ImMainActivity.class, new Intent());
        assertTrue(containsPart(AppHost.texts(im), "老师好，收到"));
    }

    @Test
    public void blankMessageOrNoChatLoginIsNotSent() throws Exception {
        receive("t_t4001", "你好");
        Activity im = openChat();
        AppHost.findList(im.getWindow().getDecorView()).performItemClick(null, 0, 0);
        Activity chat = host.nextScreen(5000);
        EditText input = (EditText) chat.findViewById(R.id.et_chat_input);

        // Text of only spaces counts as blank: the send is refused with a toast.
        input.setText("   ");
        chat.findViewById(R.id.tv_chat_send).performClick();
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());

        // After the IM client logs out, a non-blank send is refused with the can_not_connect
        // message.
        EMClient.getInstance().logout(false, null);
        input.setText("在吗");
        chat.findViewById(R.id.tv_chat_send).performClick();
        assertEquals(chat.getString(R.string.can_not_connect_chat_server_connection), ShadowToast.getTextOfLatestToast());
        // Only the one received message remains, so neither refused send was added to the
        // conversation.
        assertEquals(1, EMClient.getInstance().chatManager()
                .getConversation("t_t4001", EMConversation.EMConversationType.Chat).getAllMessages().size());
    }

    /** A text message from the IM user comes in for the logged-in parent. */
    private void receive(String from, String text) {
        // The message is built as incoming, sent from the given id to the current IM user, and
        // appended to the sender's one-to-one conversation. There it counts as unread until a chat
        // screen shows it.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.setTo(EMClient.getInstance().getCurrentUser());
        message.addBody(new EMTextMessageBody(text));
        EMClient.getInstance().chatManager().getConversation(from, EMConversation.EMConversationType.Chat)
                .appendMessage(message);
    }

    /** Taps 家校沟通 in the home grid. */
    private Activity openChat() throws Exception {
        // tapHome finds the grid entry by its label string from the resources.
        AppHost.tapHome(home, home.getString(R.string.home_conversation));
        Activity im = host.nextScreen(5000);
        // Lets the conversation list load before the caller reads it.
        host.settle(300);
        return im;
    }

    /** 发起聊天 in the conversations opens the contact book. */
    private Activity openContacts() throws Exception {
        Activity im = openChat();
        AppHost.findText(im.getWindow().getDecorView(), "发起聊天").performClick();
        Activity contacts = host.nextScreen(5000);
        assertTrue(contacts instanceof ContactsMainActivity);
        // Waits until the class list shows 一年级(2)班, so callers find groups and classes already
        // loaded.
        host.waitFor(contacts, "一年级(2)班");
        return contacts;
    }

    /** The first class of the contact book (三年级(1)班). */
    private Activity openClassMembers() throws Exception {
        Activity contacts = openContacts();
        ((ListView) contacts.findViewById(R.id.lv_contacts_classes)).performItemClick(null, 0, 0);
        Activity members = host.nextScreen(5000);
        assertTrue(members instanceof AllGroupMemberActivity);
        // The parents' header 家长(3) marks the member list as loaded.
        host.waitFor(members, "家长(3)");
        return members;
    }

    /**
     * Walks only the rows the list has laid out and turns a child index into an adapter position
     * by adding getFirstVisiblePosition; for example, first visible 0 and a match in child 1 gives
     * position 1. A row not laid out is not found and fails the test.
     */
    private static int positionOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.findText(list.getChildAt(i), text) != null) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        throw new AssertionError("no " + text + " in the list");
    }

    /**
     * True if any text begins with the prefix; an empty list gives false.
     */
    private static boolean startsWith(List<String> texts, String start) {
        for (String t : texts) {
            if (t.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if any text contains the part; an empty list gives false.
     */
    private static boolean containsPart(List<String> texts, String part) {
        for (String t : texts) {
            if (t.contains(part)) {
                return true;
            }
        }
        return false;
    }

}
