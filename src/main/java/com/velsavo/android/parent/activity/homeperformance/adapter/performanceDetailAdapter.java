package com.velsavo.android.parent.activity.homeperformance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.homeperformance.model.PerformanceFormInfo;

import java.util.List;

/**
 * The recorded form of one day, read only: the submit form's rows, with the level choices
 * disabled.
 */
public class performanceDetailAdapter extends PerformanceSubmitAdapter {

    public performanceDetailAdapter(Context context, List<PerformanceFormInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.findViewById(R.id.excellent).setEnabled(false);
        view.findViewById(R.id.normal).setEnabled(false);
        view.findViewById(R.id.bad).setEnabled(false);
        return view;
    }
}
