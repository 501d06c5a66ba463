/*
 * Builds and shows a dialog with a date picker above a 24-hour time picker, both set from the
 * initial text or else the current time. Pressing "设置" writes the chosen moment into the given
 * text view as zero-padded "yyyy-MM-dd HH:mm", and "取消" leaves the view unchanged.
 */
package com.velsavo.android.parent.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog with a date and a time picker; the chosen time is written into a text view as
 * "yyyy-MM-dd HH:mm".
 */
public class DateTimePickDialogUtil {

    private final Activity mActivity;
    private final String mInitDateTime;

    /** initDateTime: the time shown first, "yyyy年MM月dd日  HH:mm" (now when empty or unreadable). */
    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        mActivity = activity;
        mInitDateTime = initDateTime;
    }

    public AlertDialog dateTimePicKDialog(final TextView inputView) {
        Calendar calendar = Calendar.getInstance();
        if (mInitDateTime != null) {
            try {
                // The text must follow this pattern, including the two spaces before the hour; on
                // a ParseException the calendar stays at the current time.
                calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日  HH:mm", Locale.CHINA).parse(mInitDateTime));
            } catch (ParseException e) {
                // now
            }
        }
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(mActivity);
        // Calendar months count from 0, as the picker expects. No change listener is set because
        // the values are read only when the user confirms.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(mActivity);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle("选择时间")
                .setView(layout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getMonth counts from 0, hence the +1: 5 March 2024 at 9:05 is read as
                        // year 2024, month 2, and written as "2024-03-05 09:05".
                        inputView.setText(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                                datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        // The dialog is already showing, so callers get it only to keep it or dismiss it.
        return dialog;
    }
}
