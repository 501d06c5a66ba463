/*
 * Binds each student in a choice list to a row showing the name, the head image and a checkbox
 * icon that mirrors the bean's checked flag. The adapter only reads getChecked, so changing a
 * selection means updating the bean and refreshing the list.
 */
package com.velsavo.android.parent.activity.classlist.adapter;

import android.content.Context;
import android.view.View;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classlist.model.ClassStudentInfoBean;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.MyBaseAdapter;

import java.util.List;

public class ClassStudentChooseAdapter extends MyBaseAdapter<ClassStudentInfoBean.StuListBean> {

    public ClassStudentChooseAdapter(Context context, List<ClassStudentInfoBean.StuListBean> list) {
        super(context, list);
    }

    @Override
    public void getItemView(int position, View convertView, ViewHolder holder, ClassStudentInfoBean.StuListBean bean) {

        // A null bean leaves every view in the row untouched.
        if (bean != null) {
            holder.setText(R.id.tv_name, bean.getUserName());
            holder.setHead(R.id.civ_photo, Tools.getCommpleteAddress(bean.getHeadImage()));
            holder.setImage(R.id.iv_check_box, bean.getChecked() ? R.drawable.icon_attendant_checkbox_select : R.drawable.icon_attendant_checkbox_unselect);
        }

    }

    @Override
    public int getItemResource() {
        return R.layout.class_attendant_unarrange_item;
    }
}
