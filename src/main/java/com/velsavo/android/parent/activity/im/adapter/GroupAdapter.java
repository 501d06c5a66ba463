/*
 * Recycler adapter that shows each group as a colored tag plus the group name. getItemResource
 * names the row layout. getItemView reads the tag and name views from the holder and fills them
 * from one ImGroup.
 */
package com.velsavo.android.parent.activity.im.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.jujianglibs.util.MyRecycleAdapter;
import com.velsavo.jujianglibs.util.MyRecycleViewHolder;
import com.hyphenate.easeui.domain.ImGroup;

import java.util.List;

/**
 * @function 通讯录Adapter
 */

public class GroupAdapter extends MyRecycleAdapter<ImGroup> {

    public GroupAdapter(Context context, List<ImGroup> list) {
        super(context, list);
    }

    @Override
    public void getItemView(MyRecycleViewHolder holder, int position, ImGroup imGroup) {
        // Both views are looked up by id on every bind, so the item_group layout must contain
        // tv_group_icon and tv_group_name.
        TextView tvGroupIcon = (TextView) holder.getView(R.id.tv_group_icon);
        TextView tvGroupName = (TextView) holder.getView(R.id.tv_group_name);
        // Type codes map to tags: 4 school, 3 department, 2 grade, 1 class. Any other value clears
        // both background and text on the icon view.
        switch (imGroup.getType()) {
            case 4:
                tvGroupIcon.setBackgroundResource(R.drawable.group_school_bg);
                tvGroupIcon.setText("学校");
                break;
            case 3:
                tvGroupIcon.setBackgroundResource(R.drawable.group_department_bg);
                tvGroupIcon.setText("部门");
                break;
            case 2:
                tvGroupIcon.setBackgroundResource(R.drawable.group_grade_bg);
                tvGroupIcon.setText("年级");
                break;
            case 1:
                tvGroupIcon.setBackgroundResource(R.drawable.group_classes_bg);
                tvGroupIcon.setText("班级");
                break;
            default:
                // A resource id of 0 removes the background entirely, and together with the empty
                // text no tag is shown.
                tvGroupIcon.setBackgroundResource(0);
                tvGroupIcon.setText("");
                break;
        }
        // The name is set for every group, whatever its type code.
        tvGroupName.setText(imGroup.getGroupName());
    }

    @Override
    public int getItemResource() {
        return R.layout.item_group;
    }
}
