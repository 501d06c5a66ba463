/*
 * Shows one attendee per grid cell: the user name and a round head photo from the expanded photo
 * path.
 */
package com.velsavo.android.parent.activity.classlist.adapter;

import android.content.Context;
import android.view.View;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classlist.model.ClassAttendantInfo;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.MyBaseAdapter;

import java.util.List;

public class ClassAttendantChildAdapter extends MyBaseAdapter<ClassAttendantInfo> {
    public ClassAttendantChildAdapter(Context mContext, List<ClassAttendantInfo> data) {
        super(mContext, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.class_attendant_child_item;
    }

    @Override
    public void getItemView(int pos, View view, ViewHolder holder, ClassAttendantInfo item) {
        if (item != null) {
            holder.setText(R.id.tv_name, item.getUserName());
            // The photo path is made a full address by Tools before setHead loads it.
            holder.setHead(R.id.civ_photo,Tools.getCommpleteAddress(item.getPhotoImg()));
        }
    }
}
