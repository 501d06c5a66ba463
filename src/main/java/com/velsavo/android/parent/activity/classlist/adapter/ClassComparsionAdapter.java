/*
 * Adapter over ComparsionInfo rows, inflating class_comparsion_item. It also has a helper that
 * builds week-ordinal labels.
 */
package com.velsavo.android.parent.activity.classlist.adapter;

import android.content.Context;
import android.view.View;

import com.velsavo.android.parent.R;
import com.velsavo.jujianglibs.util.ChineseChangeToNumber;
import com.velsavo.jujianglibs.util.MyBaseAdapter;

import java.util.List;

public class ClassComparsionAdapter extends MyBaseAdapter<ComparsionInfo> {

    private final String Fitness = "健体星";
    private final String Civilized = "文明星";
    private final String Discipline = "纪律星";
    private final String Protection = "环保星";

    public ClassComparsionAdapter(Context mContext, List<ComparsionInfo> data) {
        super(mContext, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.class_comparsion_item;
    }

    @Override
    public void getItemView(int pos, View view, ViewHolder holder, ComparsionInfo item) {
    }

    /**
     * Builds "第" plus numberToChinese(position) plus "周". For position 3, that is "第", then what
     * numberToChinese returns for 3, then "周".
     */
    private String getWeek(int position) {
        StringBuffer sb = new StringBuffer();
        sb.append("第");
        sb.append(ChineseChangeToNumber.getInstance().numberToChinese(position));
        sb.append("周");
        return sb.toString();
    }
}
