// Stand-in for the Hyphenate EaseUI kit's com.hyphenate.easeui.widget.EaseConversationList: the
// swipeable list of conversations; each row shows the name (nickname when known), the last
// message and the unread count, and swiping shows "置顶" (index 0) and "删除" (index 1).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.domain.SetTopConversations;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.utils.IMSharePUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationList extends SwipeMenuListView {

    private List<EMConversation> mConversations = new ArrayList<EMConversation>();
    private String mCurrentUser;
    private final ConversationAdapter mAdapter = new ConversationAdapter();

    public EaseConversationList(Context context) {
        this(context, null);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                getResources().getDisplayMetrics());
        setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem top = new SwipeMenuItem();
                top.setTitle("置顶");
                top.setBackgroundColor(Color.rgb(0xC9, 0xC9, 0xCE));
                top.setWidth(width);
                menu.addMenuItem(top);
                SwipeMenuItem delete = new SwipeMenuItem();
                delete.setTitle("删除");
                delete.setBackgroundColor(Color.rgb(0xF9, 0x3F, 0x25));
                delete.setWidth(width);
                menu.addMenuItem(delete);
            }
        });
    }

    /** The logged-in user; own messages in the preview start with "我: ". */
    public void setCurrentUser(String user) {
        mCurrentUser = user;
    }

    /** Shows the given conversations; refresh() later shows that same list again. */
    public void init(List<EMConversation> conversations) {
        mConversations = conversations;
        setAdapter(mAdapter);
    }

    /** Replaces the shown conversations with the given ones. */
    public void setConversations(List<EMConversation> conversations) {
        mConversations.clear();
        mConversations.addAll(conversations);
        refresh();
    }

    public EMConversation getItem(int position) {
        return position >= 0 && position < mConversations.size() ? mConversations.get(position) : null;
    }

    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mConversations.size();
        }

        @Override
        public Object getItem(int position) {
            return mConversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row;
            if (convertView == null) {
                row = new Row(getContext());
                convertView = row.root;
                convertView.setTag(row);
            } else {
                row = (Row) convertView.getTag();
            }
            EMConversation conversation = mConversations.get(position);
            EaseUser user = IMSharePUtils.getUserData().get(conversation.conversationId());
            String name = user != null ? user.getNickname() : conversation.conversationId();
            if (SetTopConversations.getInstance().getIds().contains(conversation.conversationId())) {
                name = "[置顶] " + name;
            }
            row.name.setText(name);
            // Rows in this stub show only the name, a preview and the unread count, with no
            // avatar, time or send-state icon as the EaseUI row has. A last message without a text
            // body shows its type name in brackets, such as "[IMAGE]", where the kit shows a
            // localized digest.
            EMMessage last = conversation.getLastMessage();
            String text = "";
            if (last != null) {
                text = last.getBody() instanceof EMTextMessageBody
                        ? ((EMTextMessageBody) last.getBody()).getMessage() : "[" + last.getType() + "]";
                if (mCurrentUser != null && mCurrentUser.equals(last.getFrom())) {
                    text = "我: " + text;
                }
            }
            if (conversation.isGroup() && EaseAtMessageHelper.get().hasAtMeMsg(conversation.conversationId())) {
                text = "[有人@我] " + text;
            }
            row.message.setText(text);
            int unread = conversation.getUnreadMsgCount();
            row.unread.setText(String.valueOf(unread));
            row.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    private static class Row {
        final LinearLayout root;
        final TextView name;
        final TextView message;
        final TextView unread;

        Row(Context context) {
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setPadding(pad, pad, pad, pad);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setTextColor(Color.BLACK);
            message = new TextView(context);
            message.setSingleLine(true);
            message.setTextColor(Color.GRAY);
            texts.addView(name);
            texts.addView(message);
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            unread = new TextView(context);
            unread.setTextColor(Color.WHITE);
            unread.setBackgroundColor(Color.RED);
            unread.setPadding(pad / 2, 0, pad / 2, 0);
            root.addView(unread, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
