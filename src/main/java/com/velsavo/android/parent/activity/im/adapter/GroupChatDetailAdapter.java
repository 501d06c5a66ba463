/*
 * Adapter for the member grid on a group chat's detail screen. It shows at most the first 12
 * members. A member with user type "1" is labelled by user name; any other member is labelled as a
 * student's relative. Each row also loads the member's avatar from a full address built from the
 * stored image path. setItems swaps the backing list but ignores an empty one.
 */
package com.velsavo.android.parent.activity.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.im.bean.MembersInfoBean;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.CircleImageView;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;

import java.util.List;

public class GroupChatDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<MembersInfoBean> list;


    public GroupChatDetailAdapter(Context context, List<MembersInfoBean> list){
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The count is capped: for example, 20 members give 12 rows, and 5 members give 5.
        if(list.size()>12){
            return 12;
        }
        return list.size();
    }

    @Override
    public MembersInfoBean getItem(int position) {
        // Returns null instead of throwing when the list is null or the position is past its end,
        // and getView then skips binding.
        if(list !=null && list.size()>position){
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder;
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.item_group_chat_detail,null);
            holder = new ViewHolder();
            holder.name = (TextView)convertView.findViewById(R.id.tv_name);
            holder.icon = (CircleImageView)convertView.findViewById(R.id.civ_icon);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        MembersInfoBean bean = getItem(position);
        if(bean !=null) {

            // Only the exact string "1" counts as a teacher; a null or any other value takes the
            // relative branch.
            if("1".equals(bean.getUserType())) {//老师
                holder.name.setText(bean.getUserName());
            } else {//家长
                // Builds a label such as "小明的妈妈" from student name "小明" and relation "妈妈". A null
                // part is appended as "null".
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(bean.getStuName());
                stringBuffer.append("的");
                stringBuffer.append(bean.getRelation());
                holder.name.setText(stringBuffer.toString());
            }

            ImageLoaderUtil.displayHead(Tools.getCommpleteAddress(bean.getOperImg()), holder.icon);
        }
        return convertView;
    }

    public final class ViewHolder
    {
        public TextView name;
        public CircleImageView icon;
    }

    /**
     * An empty list is ignored and the old members stay. This method does not call
     * notifyDataSetChanged, so the caller must do so for the new list to appear.
     */
    public void setItems(List list) {
        if(!list.isEmpty()){
            this.list = list;
        }
    }
}
