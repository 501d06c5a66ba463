/*
 * Renders the flat form list as either group header rows or scorable item rows, and records the
 * user's choice in each item. A row whose bigTitle is non-null is a header showing only its title.
 * Any other row shows its numbered text and three radio buttons, checked according to its stored
 * level. OnChecked writes the tapped level back into the shared list object, which the activity
 * later reads to compute scores.
 */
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

public class PerformanceSubmitAdapter extends BaseAdapter {
    private List<PerformanceFormInfo> list;
    private Context context;

    public PerformanceSubmitAdapter(Context context, List<PerformanceFormInfo> list) {
        this.list = list;
        this.context = context;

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

    /**
     * Position of the header row bound most recently, used to number item rows within their group.
     */
    private int tmpPosition;
    private int lastPosition;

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
        String bigTitle = bean.getBigTitle();
        // Both branches reset the visibility of the radio group, summary and title, so a recycled
        // row switches cleanly between header and item.
        if (bigTitle != null) {
            tmpPosition = position;
            ((View) holder.bad.getParent()).setVisibility(View.GONE);
            holder.summary.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(bigTitle);
        } else {
            ((View) holder.bad.getParent()).setVisibility(View.VISIBLE);
            holder.summary.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
            // Items whose tmpPosition is still negative get their offset from the last bound
            // header, and only once: a header at 4 and an item at 6 give 2.
            if (bean.getTmpPosition() < 0) {
                int n = position - tmpPosition;
                bean.setTmpPosition(n);
            }
            holder.summary.setText(bean.getTitleId() + "、" + bean.getTitleName());
            // Level 0 checks excellent, 1 normal and any other value bad; OnChecked and the
            // activity's scoring use the same numbers.
            int level = bean.getLevel();
            if (level == 0) {
                holder.excellent.setChecked(true);
            } else if (level == 1) {
                holder.normal.setChecked(true);
            } else {
                holder.bad.setChecked(true);
            }
            // Listeners are replaced on every bind so a recycled row writes to the item now at
            // this position, not the one it showed before.
            holder.excellent.setOnClickListener(new OnChecked(position, 0));
            holder.normal.setOnClickListener(new OnChecked(position, 1));
            holder.bad.setOnClickListener(new OnChecked(position, 2));
        }
        return convertView;
    }

    class Holder {
        RadioButton bad;
        RadioButton normal;
        RadioButton excellent;
        TextView title;
        TextView summary;
    }

    class OnChecked implements View.OnClickListener {
        private int position;
        private int level;

        public OnChecked(int position, int level) {
            this.position = position;
            this.level = level;
        }

        @Override
        public void onClick(View v) {
            RadioButton button = (RadioButton) v;
            // Only a click that leaves the button checked updates the level.
            if (button.isChecked()) {
                PerformanceFormInfo info = list.get(position);
                info.setLevel(level);
            }
        }
    }
}
