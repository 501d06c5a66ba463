/*
 * Binds a list of daily performance records into a vertical timeline whose entries alternate
 * sides. getView fills the right-side panel for even positions and the left one for odd positions,
 * using a fixed label when a day has no status name. changeColor then styles the connector lines,
 * dot, day badge and trailing icon from the status name, and uses getLow so the top line takes the
 * previous entry's colour. getColor maps the three known status names to colours and gives any
 * other value a fallback colour.
 */
package com.velsavo.android.parent.activity.homeperformance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.homeperformance.model.PerformanceListInfo;

import java.util.List;

public class PerformanceListAdapter extends BaseAdapter {
    private Context context;
    private List<PerformanceListInfo> list;

    public PerformanceListAdapter(Context context, List<PerformanceListInfo> list) {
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
        PerformanceListInfo barn = list.get(position);
        // Holder pattern: child views are looked up once per inflated row and cached in its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.performance_item, null);
            holder.status_left = (TextView) convertView.findViewById(R.id.status_left);
            holder.status_right = (TextView) convertView.findViewById(R.id.status_right);

            holder.status_right_day = (TextView) convertView.findViewById(R.id.status_right_day);
            holder.status_left_day = (TextView) convertView.findViewById(R.id.status_left_day);

            holder.status_right_year = (TextView) convertView.findViewById(R.id.status_right_year);
            holder.status_left_year = (TextView) convertView.findViewById(R.id.status_left_year);

            holder.line_bottom = convertView.findViewById(R.id.line_bottom);
            holder.line_top = convertView.findViewById(R.id.line_top);
            holder.points = convertView.findViewById(R.id.points);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Even rows show only the right panel and odd rows only the left; both panels are set on
        // every bind because a recycled row may have shown the other side. INVISIBLE rather than
        // GONE keeps the hidden half's space in the layout.
        switch (position % 2) {
            case 0:
                ((View) holder.status_left.getParent()).setVisibility(View.INVISIBLE);
                ((View) holder.status_right.getParent()).setVisibility(View.VISIBLE);
                // With no status name, isOperFlag picks between two fixed labels; otherwise the
                // name itself is shown.
                if (TextUtils.isEmpty(barn.getOverPerformanceName())) {
                    if (barn.isOperFlag()) {
                        holder.status_right.setText("补评");
                    } else {
                        holder.status_right.setText("无记录");
                    }
                } else {
                    holder.status_right.setText(barn.getOverPerformanceName());
                }

                holder.status_right_day.setText(barn.getDay("-"));
                holder.status_right_year.setText(barn.getYearMonth("-"));
                break;
            case 1:
                ((View) holder.status_right.getParent()).setVisibility(View.INVISIBLE);
                ((View) holder.status_left.getParent()).setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(barn.getOverPerformanceName())) {
                    if (barn.isOperFlag()) {
                        holder.status_left.setText("补评");
                    } else {
                        holder.status_left.setText("无记录");
                    }
                } else {
                    holder.status_left.setText(barn.getOverPerformanceName());
                }
                holder.status_left_day.setText(barn.getDay("-"));
                holder.status_left_year.setText(barn.getYearMonth("-"));
                break;
        }
        // Styling is redone on every bind because the switch above only changed text and
        // visibility.
        changeColor(holder, position, position % 2 == 0);
        return convertView;
    }

    private void changeColor(Holder holder, int position, boolean isRight) {
        PerformanceListInfo bean = list.get(position);
        // pBean is the entry just above, so the top connector takes its colour and the bottom one
        // the current entry's; position 0 uses its own entry for both.
        PerformanceListInfo pBean = list.get(getLow(position));
        holder.line_bottom.setBackgroundColor(getColor(bean.getOverPerformanceName()));
        holder.line_top.setBackgroundColor(getColor(pBean.getOverPerformanceName()));
        // Both labels get the colour because which one is visible depends only on position parity.
        holder.status_left.setTextColor(getColor(bean.getOverPerformanceName()));
        holder.status_right.setTextColor(getColor(bean.getOverPerformanceName()));
        // Each known status sets matching dot, badge and icon drawables; the final branch clears
        // the icon and uses the empty styles, so a recycled row never keeps another entry's look.
        if (bean.getOverPerformanceName().equals("一般")) {
            holder.points.setBackgroundResource(R.drawable.round_normal_bg);
            ((View) holder.status_right_day.getParent()).setBackgroundResource(R.drawable.normal_right);
            ((View) holder.status_left_day.getParent()).setBackgroundResource(R.drawable.normal_left);
            Drawable drawable = context.getResources().getDrawable(R.drawable.evaluate_ketang_good_icon);
            holder.status_right.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            holder.status_left.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else if (bean.getOverPerformanceName().equals("优秀")) {
            holder.points.setBackgroundResource(R.drawable.round_excellent_bg);
            ((View) holder.status_right_day.getParent()).setBackgroundResource(R.drawable.excellent_right);
            ((View) holder.status_left_day.getParent()).setBackgroundResource(R.drawable.excellent_left);
            Drawable drawable = context.getResources().getDrawable(R.drawable.evaluate_ketang_excellent_icon);
            holder.status_right.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            holder.status_left.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else if (bean.getOverPerformanceName().equals("差")) {
            holder.points.setBackgroundResource(R.drawable.round_bad_bg);
            ((View) holder.status_right_day.getParent()).setBackgroundResource(R.drawable.bad_right);
            ((View) holder.status_left_day.getParent()).setBackgroundResource(R.drawable.bad_left);
            Drawable drawable = context.getResources().getDrawable(R.drawable.evaluate_ketang_bad_icon);
            holder.status_right.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            holder.status_left.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            holder.points.setBackgroundResource(R.drawable.round_empty_bg);
            ((View) holder.status_right_day.getParent()).setBackgroundResource(R.drawable.empty_right);
            ((View) holder.status_left_day.getParent()).setBackgroundResource(R.drawable.empty_left);
            holder.status_right.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.status_left.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Same three names as changeColor; anything else, including the empty name of a day without a
     * record, gets the fallback colour.
     */
    private int getColor(String status) {
        if (status.equals("一般")) {
            return Color.parseColor("#68eb77");
        } else if (status.equals("优秀")) {
            return Color.parseColor("#2a9bdd");
        } else if (status.equals("差")) {
            return Color.parseColor("#f95395");
        } else {
            return Color.parseColor("#ffd497");
        }
    }

    // Index of the previous item, never below 0
    private int getLow(int currentNum) {
        // E.g. currentNum 5 gives 4, while 1 and 0 both give 0.
        int one = currentNum - 1;
        if ((one - 1) < 0) {
            return 0;
        } else {
            return one;
        }
    }

    /**
     * Child views of one row, stored as that row's tag.
     */
    class Holder {
        TextView status_left;
        TextView status_right;
        TextView status_left_day;
        TextView status_right_day;
        TextView status_left_year;
        TextView status_right_year;
        View line_bottom;
        View line_top;
        View points;
    }
}
