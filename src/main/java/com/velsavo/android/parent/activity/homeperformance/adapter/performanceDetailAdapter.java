package com.velsavo.android.parent.activity.homeperformance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.homeperformance.model.PerformanceFormInfo;

import java.util.List;

/**
 * The recorded form of one day, read only: group headings, and for each item its level
 * (0 excellent, 1 normal, other bad) checked.
 */
public class performanceDetailAdapter extends BaseAdapter {

    private Context context;
    private List<PerformanceFormInfo> list;

    public performanceDetailAdapter(Context context, List<PerformanceFormInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_performancesub, null);
            holder.bad = (RadioButton) convertView.findViewById(R.id.bad);
            holder.normal = (RadioButton) convertView.findViewById(R.id.normal);
            holder.excellent = (RadioButton) convertView.findViewById(R.id.excellent);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.summary = (TextView) convertView.findViewById(R.id.summary);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PerformanceFormInfo bean = list.get(position);
        View levels = (View) holder.bad.getParent();
        if (bean.getBigTitle() != null) {
            levels.setVisibility(View.GONE);
            holder.summary.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(bean.getBigTitle());
        } else {
            levels.setVisibility(View.VISIBLE);
            holder.summary.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
            holder.summary.setText(bean.getTitleId() + "、" + bean.getTitleName());
            int level = bean.getLevel();
            holder.excellent.setChecked(level == 0);
            holder.normal.setChecked(level == 1);
            holder.bad.setChecked(level != 0 && level != 1);
            holder.excellent.setEnabled(false);
            holder.normal.setEnabled(false);
            holder.bad.setEnabled(false);
        }
        return convertView;
    }

    private static class Holder {
        RadioButton bad;
        RadioButton normal;
        RadioButton excellent;
        TextView title;
        TextView summary;
    }
}
