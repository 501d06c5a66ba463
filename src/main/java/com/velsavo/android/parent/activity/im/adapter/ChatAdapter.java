/*
 * RecyclerView adapter for a chat message list. The row type is chosen only from the position, not
 * from the message data. getItemViewType maps the position to a type constant, and
 * onCreateViewHolder inflates the layout for that type. onBindViewHolder then fills text only for
 * the two plain-message types, reading each item's content from the shared list.
 */
package com.velsavo.android.parent.activity.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.im.bean.MessageItem;

import java.util.List;

public class ChatAdapter  extends  RecyclerView.Adapter<ChatAdapter.ChatViewHolder>
{
    private final LayoutInflater layoutInflater;
    private static final int TYPE_MY_MESSAGE = 1;
    private static final int TYPE_OTHER_MESSAGE = 2;
    private static final int TYPE_LAST_CHAT_TIME = 3;
    private static final int TYPE_MY_IMAGE = 5;
    private static final int TYPE_OTHER_IMAGE = 6;
    /**
     * The list is held by reference, not copied, so changes made by the owner show after a notify
     * call.
     */
    List<MessageItem> list;
    public ChatAdapter(Context mContext,List<MessageItem> listItem)
    {
        layoutInflater = LayoutInflater.from(mContext);
        this.list=listItem;

    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Each type constant selects its own row layout. An unlisted type leaves view null.
        switch (viewType) {
            case TYPE_OTHER_MESSAGE:
                view = layoutInflater.inflate(R.layout.item_im_chat_other_message_layout, parent, false);
                break;
            case TYPE_LAST_CHAT_TIME:
                view = layoutInflater.inflate(R.layout.item_im_chat_time_layout, parent, false);
                break;
            case TYPE_MY_MESSAGE:
                view = layoutInflater.inflate(R.layout.item_im_chat_me_message_layout, parent, false);
                break;
            case TYPE_OTHER_IMAGE:
                view = layoutInflater.inflate(R.layout.item_im_chat_other_image_layout,parent,false);
                break;
            case TYPE_MY_IMAGE:
                view = layoutInflater.inflate(R.layout.item_im_chat_me_image_layout,parent,false);
                break;
            default:
                break;
        }
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        if (holder instanceof ChatViewHolder) {
            // Only the two text-message types get data bound. Time and image rows show whatever
            // their layouts contain by default.
            if (getItemViewType(position) == TYPE_MY_MESSAGE) {
                holder.tvMyMessage.setText(list.get(position).getContent());
            } else if (getItemViewType(position) == TYPE_OTHER_MESSAGE) {
                holder.tvOtherMessage.setText(list.get(position).getContent());
            } else if (getItemViewType(position) == TYPE_LAST_CHAT_TIME) {

            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types depend on the index alone. For example, position 3 is always the time row and
        // position 4 falls through to the other-party message type, whatever the list holds there.
        if (position == 0) {
            return TYPE_MY_MESSAGE;
        }else if (position == 3) {
            return TYPE_LAST_CHAT_TIME;
        }else if (position == 5) {
            return TYPE_MY_IMAGE;
        }else if (position == 6) {
            return TYPE_OTHER_IMAGE;
        }

        return TYPE_OTHER_MESSAGE;
    }

    /**
     * Both text views are looked up in every inflated layout. findViewById returns null when a
     * layout lacks that id, and onBindViewHolder only touches the field that matches the row's
     * type.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView tvMyMessage;
        TextView tvOtherMessage;

        public ChatViewHolder(View view) {
            super(view);
            // Null here when the inflated layout has no tv_my_message view.
            tvMyMessage = (TextView) view.findViewById(R.id.tv_my_message);
            tvOtherMessage = (TextView) view.findViewById(R.id.tv_other_message);
        }
    }
}
