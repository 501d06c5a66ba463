/*
 * Shows a list of ApproveStateInfo rows as single-choice radio rows, with the stored position
 * deciding which row is checked. setPosition moves the check mark and redraws the list. getView
 * then compares each row's index with that stored index, so only the matching row is checked and
 * every other row is cleared.
 */
package com.velsavo.android.parent.activity.askforleave.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.askforleave.model.ApproveStateInfo;
import com.velsavo.android.parent.adapter.ArrayListAdapter;

public class ApproveStatusListAdapter extends ArrayListAdapter<ApproveStateInfo> {

    /**
     * Index of the row shown as checked; a value outside 0 to getCount()-1 leaves every radio
     * button unchecked.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    public ApproveStatusListAdapter(Activity context, int position) {
        super(context);
        this.position = position;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ApproveStateInfo getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HomeWorkState state = null;
        ApproveStateInfo homework = null;
        // A view with no tag is inflated fresh and given a holder tag, so later recycled views
        // skip the findViewById lookups.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.oa_leave_approve_state_item,
                    null);
            state = new HomeWorkState();
            state.name = (TextView) convertView.findViewById(R.id.workbook_text);
            state.checkButton = (RadioButton) convertView.findViewById(R.id.workbook_check);
            convertView.setTag(state);
        } else {
            state = (HomeWorkState) convertView.getTag();
        }
        try {
            homework = getItem(position);
        } catch (Exception e) {
        }
        state.name.setText(homework.getName());
        // Both branches set the checked state because a recycled view may still carry the check
        // from the row it showed before.
        if (this.position == position) {
            state.checkButton.setChecked(true);
        } else {
            state.checkButton.setChecked(false);
        }
        return convertView;
    }

    public final class HomeWorkState {
        public TextView name;
        public RadioButton checkButton;
    }
}
