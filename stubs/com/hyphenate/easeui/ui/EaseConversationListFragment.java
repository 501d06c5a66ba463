// Stand-in for the Hyphenate EaseUI kit's com.hyphenate.easeui.ui.EaseConversationListFragment:
// a screen part listing the current user's conversations that hold messages, pinned ones first,
// then newest first. It shows errorItemContainer while the IM connection is down. The views are
// built in code.
package com.hyphenate.easeui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.domain.SetTopConversations;
import com.hyphenate.easeui.widget.EaseConversationList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class EaseConversationListFragment extends Fragment {

    protected FrameLayout errorItemContainer;
    protected EaseConversationList conversationListView;
    /** The "发起聊天" button above the list. */
    protected TextView tvToChat;

    private final EMConnectionListener mConnectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            post(new Runnable() {
                @Override
                public void run() {
                    onConnectionConnected();
                }
            });
        }

        @Override
        public void onDisconnected(int errorCode) {
            post(new Runnable() {
                @Override
                public void run() {
                    onConnectionDisconnected();
                }
            });
        }
    };

    private void post(Runnable r) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(r);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        tvToChat = new TextView(getActivity());
        tvToChat.setText("发起聊天");
        tvToChat.setGravity(Gravity.CENTER);
        tvToChat.setTextColor(Color.BLACK);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        tvToChat.setPadding(pad, pad, pad, pad);
        root.addView(tvToChat, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        errorItemContainer = new FrameLayout(getActivity());
        errorItemContainer.setVisibility(View.GONE);
        root.addView(errorItemContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        conversationListView = new EaseConversationList(getActivity());
        root.addView(conversationListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, 1f));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    /** Finds the views; subclasses add to them. */
    protected void initView() {
    }

    /** Hooks up the views; subclasses call init on the list here. */
    protected void setUpView() {
        EMClient.getInstance().addConnectionListener(mConnectionListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only onResume refreshes in this stub. The EaseUI fragment also refreshes in
        // onHiddenChanged when it is shown again, and this stub does not override that method, so
        // a fragment unhidden while resumed keeps its old list until the next onResume.
        if (!isHidden()) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed here in onDestroyView, where the EaseUI fragment removes it in
        // onDestroy. setUpView adds it again on the next onActivityCreated, so a rebuilt view gets
        // it back.
        EMClient.getInstance().removeConnectionListener(mConnectionListener);
        super.onDestroyView();
    }

    protected void onConnectionConnected() {
        errorItemContainer.setVisibility(View.GONE);
    }

    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    /** Reloads the conversations into the list. */
    public void refresh() {
        if (conversationListView != null) {
            conversationListView.setConversations(loadConversationList());
        }
    }

    /** The conversations that hold messages: pinned ones first (pinned last first), then newest first. */
    protected List<EMConversation> loadConversationList() {
        Map<String, EMConversation> all = EMClient.getInstance().chatManager().getAllConversations();
        final List<String> pinned = SetTopConversations.getInstance().getIds();
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (EMConversation conversation : all.values()) {
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                int pa = pinned.indexOf(a.conversationId());
                int pb = pinned.indexOf(b.conversationId());
                if (pa >= 0 || pb >= 0) {
                    if (pa < 0) {
                        return 1;
                    }
                    if (pb < 0) {
                        return -1;
                    }
                    return pa - pb;
                }
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        return list;
    }
}
