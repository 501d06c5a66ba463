/*
 * Shows one row per weekday index, labelled from the row's position, each with a grid of attendees
 * drawn by ClassAttendantChildAdapter.
 */
package com.velsavo.android.parent.activity.classlist.adapter;

import android.content.Context;
import android.view.View;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classlist.model.ClassAttendantInfoList;
import com.velsavo.jujianglibs.util.ChineseChangeToNumber;
import com.velsavo.jujianglibs.util.MyBaseAdapter;
import com.velsavo.jujianglibs.widget.UnScrollGridView;

import java.util.List;

public class ClassAttendantAdapter extends MyBaseAdapter<ClassAttendantInfoList> {
    public ClassAttendantAdapter(Context mContext, List<ClassAttendantInfoList> data) {
        super(mContext, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.class_attendant_item;
    }

    @Override
    public void getItemView(int pos, View view, ViewHolder holder, ClassAttendantInfoList item) {
        if (item != null) {
            // The label comes only from the position, so the list must be in day order. Position 0
            // gives getWeek(1), and position 6 gives getWeek(7), which is "周日".
            holder.setText(R.id.tv_label, getWeek(pos + 1));
            UnScrollGridView gridView = (UnScrollGridView) holder.getView(R.id.grid_view);
            // A new child adapter over this row's attendee list is built on every bind.
            gridView.setAdapter(new ClassAttendantChildAdapter(mContext, item.getList()));
        }
    }

    /**
     * Prefixes "周". The number 7 maps to "日"; any other number is appended as whatever
     * numberToChinese returns for it.
     */
    private String getWeek(int number) {
        StringBuffer sb = new StringBuffer();
        sb.append("周");
        if (number == 7) {
            sb.append("日");
        } else {
            sb.append(ChineseChangeToNumber.getInstance().numberToChinese(number));
        }
        return sb.toString();
    }
}
