/*
 * Builds a bottom popup of number pickers for year, month, day, hour, minute and second, starting
 * at the current time. Changing the year or month recomputes the days allowed. setDateTime parses
 * a text through DateUtil and moves the pickers to it. 确定 dismisses the popup and passes
 * getResult() to the listener, while 取消 only dismisses it. The two enable flags decide both which
 * pickers are visible and which parts getResult() writes.
 */
package com.velsavo.jujianglibs.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.velsavo.android.parent.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date and time picker that slides up from the bottom of the screen. 确定 reports the chosen
 * value as "yyyy年MM月dd日HH时mm分ss秒": without the time ({@link #setTimeEnable}) as
 * "yyyy年MM月dd日", without the seconds ({@link #setSecondEnable}) as "yyyy年MM月dd日HH时mm分".
 */
public class DatePick {

    public interface OnDateTimeSelect {
        void OnDateTimeSelect(String result);
    }

    /** The pattern of {@link #setDateTime} when it is given none. */
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * May be null, in which case 确定 only closes the popup.
     */
    private final OnDateTimeSelect mListener;
    private final PopupWindow mPopup;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private final NumberPicker mHour;
    private final NumberPicker mMinute;
    private final NumberPicker mSecond;
    private boolean mTimeEnable = true;
    private boolean mSecondEnable = true;

    public DatePick(Context context, OnDateTimeSelect listener) {
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.jj_date_pick, null);
        mYear = (NumberPicker) view.findViewById(R.id.jj_pick_year);
        mMonth = (NumberPicker) view.findViewById(R.id.jj_pick_month);
        mDay = (NumberPicker) view.findViewById(R.id.jj_pick_day);
        mHour = (NumberPicker) view.findViewById(R.id.jj_pick_hour);
        mMinute = (NumberPicker) view.findViewById(R.id.jj_pick_minute);
        mSecond = (NumberPicker) view.findViewById(R.id.jj_pick_second);
        // The day picker gets no range here; setDate and updateDays set its bounds.
        range(mYear, 1900, 2100);
        range(mMonth, 1, 12);
        range(mHour, 0, 23);
        range(mMinute, 0, 59);
        range(mSecond, 0, 59);
        // Only the year and month pickers get this listener, since only they change how many days
        // the month has.
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        mYear.setOnValueChangedListener(days);
        mMonth.setOnValueChangedListener(days);
        // Starts at the current date and time; the ranges above are set first so that these values
        // fit the pickers.
        setDate(Calendar.getInstance());

        // The last argument makes the popup focusable. The transparent background together with
        // outside touch lets a tap outside the popup close it.
        mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(0));
        mPopup.setOutsideTouchable(true);
        view.findViewById(R.id.jj_pick_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });
        view.findViewById(R.id.jj_pick_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before reporting, so the listener runs with the popup already closed.
                mPopup.dismiss();
                if (mListener != null) {
                    mListener.OnDateTimeSelect(getResult());
                }
            }
        });
    }

    /**
     * Wrapping lets the wheel roll from the last value back to the first (59 to 0). Blocking
     * descendant focus keeps the inner edit field from taking focus, so values are chosen by
     * scrolling rather than typed.
     */
    private static void range(NumberPicker picker, int min, int max) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setWrapSelectorWheel(true);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /** Keeps the day within the days of the chosen month. */
    private void updateDays() {
        // clear() drops the current time so that only year, month and day 1 are set. The month
        // picker counts from 1, Calendar months from 0.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        // For example, 2024 and February give 29 and 2023 and February give 28; a day of 31 chosen
        // earlier then becomes 29 or 28.
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(mDay.getValue(), max);
        mDay.setMinValue(1);
        mDay.setMaxValue(max);
        mDay.setValue(Math.max(day, 1));
    }

    private void setDate(Calendar c) {
        mYear.setValue(c.get(Calendar.YEAR));
        mMonth.setValue(c.get(Calendar.MONTH) + 1);
        // The day picker is first opened up to 31 so that any day of any month can be set before
        // updateDays narrows it to the real length of the month.
        mDay.setMinValue(1);
        mDay.setMaxValue(31);
        mDay.setValue(c.get(Calendar.DAY_OF_MONTH));
        updateDays();
        mHour.setValue(c.get(Calendar.HOUR_OF_DAY));
        mMinute.setValue(c.get(Calendar.MINUTE));
        mSecond.setValue(c.get(Calendar.SECOND));
    }

    /**
     * Seconds show only when both flags are on, so turning the time back on does not bring back
     * seconds that were disabled.
     */
    public void setTimeEnable(boolean enable) {
        mTimeEnable = enable;
        mHour.setVisibility(enable ? View.VISIBLE : View.GONE);
        mMinute.setVisibility(enable ? View.VISIBLE : View.GONE);
        mSecond.setVisibility(enable && mSecondEnable ? View.VISIBLE : View.GONE);
    }

    public void setSecondEnable(boolean enable) {
        mSecondEnable = enable;
        mSecond.setVisibility(enable && mTimeEnable ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns the picker to the date of the text written with the pattern ("yyyy-MM-dd HH:mm"
     * when null); a text that does not fit leaves the picker as it is.
     */
    public void setDateTime(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            // DateUtil parses strictly, so an impossible date such as 2月30日 throws and is ignored
            // below.
            Date date = DateUtil.stringToDate(text, pattern == null ? DEFAULT_PATTERN : pattern);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            setDate(c);
        } catch (ParseException e) {
            // keep what the picker shows
        }
    }

    /** The chosen value in the reported form. */
    public String getResult() {
        StringBuilder sb = new StringBuilder();
        // For example, 2024, 3, 5 with 8, 7, 9 gives 2024年03月05日08时07分09秒, each part padded with
        // zeros.
        sb.append(String.format(Locale.CHINA, "%04d年%02d月%02d日", mYear.getValue(), mMonth.getValue(), mDay.getValue()));
        if (mTimeEnable) {
            sb.append(String.format(Locale.CHINA, "%02d时%02d分", mHour.getValue(), mMinute.getValue()));
            if (mSecondEnable) {
                sb.append(String.format(Locale.CHINA, "%02d秒", mSecond.getValue()));
            }
        }
        return sb.toString();
    }

    /** Shows the picker at the bottom of the window of the view. */
    public void show(View anchor) {
        // The anchor's root view places the popup at the bottom of the whole window, wherever the
        // anchor itself sits.
        mPopup.showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
    }
}
