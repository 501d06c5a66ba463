/*
 * Shows the six performance categories as rows in a dialog, each with an icon, an HTML-formatted
 * title and an example text taken from string arrays. A check box marks the row whose index equals
 * the hosting AddPerfermanceActivity's current position. Tapping a row ticks it, stores that index
 * back in the activity and dismisses the dialog. The activity therefore holds the selection
 * between openings, and the context passed in must be that activity or the casts fail.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.outsideschoolperformance.AddPerfermanceActivity;
import com.velsavo.jujianglibs.util.MyBaseAdapter;

import java.util.List;

public class TypePerformanceAdapter extends MyBaseAdapter {

    private String[] titles;
    private String[] examples;
    /**
     * Indexed by row position, so this order must match the order of entries in the title and
     * example string arrays.
     */
    private int[] drawables = {R.drawable.de, R.drawable.zhi, R.drawable.ti, R.drawable.mei, R.drawable.lao, R.drawable.qita};
    private Dialog dialog;
    private Context mContext;

    public TypePerformanceAdapter(Context context, List list, Dialog dialog) {
        super(context, list);
        titles = context.getResources().getStringArray(R.array.performance_type_title);
        examples = context.getResources().getStringArray(R.array.performance_type_example);
        this.dialog = dialog;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The row count is fixed at six and does not depend on the list passed in, so each
        // resource array and the drawable array must hold at least six entries, or position 5 goes
        // out of bounds.
        return 6;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_performance_type_layout;
    }

    @Override
    public void getItemView(final int position, View convertView, ViewHolder holder, Object object) {
        final LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.linear_performance_type);
        TextView tv_type = (TextView) holder.getView(R.id.tv_performance_type);
        TextView tv_content = (TextView) holder.getView(R.id.tv_performance_content);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_image);
        final CheckBox checkBox = (CheckBox) holder.getView(R.id.check_btn);
        imageView.setImageResource(drawables[position]);
        tv_type.setText(Html.fromHtml(titles[position]));
        tv_content.setText(examples[position]);
        // The tick state is set on every bind because rows are recycled; without the else branch,
        // a reused row would keep a tick from another position.
        if (((AddPerfermanceActivity) mContext).getCurPosition() == position) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the check box is the third child of the item layout
                CheckBox mcheckBox = (CheckBox) ((LinearLayout) view).getChildAt(2);
                mcheckBox.setChecked(true);
                ((AddPerfermanceActivity) mContext).setCurPosition(position);
                // Closing the dialog ends the choice; the activity's stored index is what the next
                // bind and any later reader see.
                dialog.dismiss();
            }
        });
    }
}
