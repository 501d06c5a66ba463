/*
 * Builds a vertical list of yes/no questions from a string-array resource, each row a label plus a
 * two-button RadioGroup, followed by a divider. Answers are recorded in a SparseArray of booleans
 * keyed by row index, and setData must come before init for existing answers to be checked. Each
 * selection stores true for the first button and false for the second. Once every row is answered,
 * the registered listener is notified, but only if checkNum matches one of two specific values;
 * checkNum is set from the "judge" extra of broadcasts received by myReceiver.
 */
package com.velsavo.android.parent.activity.newstutenterschool.widget;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.util.Tools;

@SuppressLint("UseSparseArrays")
public class OtherInfoLayout extends LinearLayout {

	private static final String TAG = "OtherInfoLayout";
	/**
	 * Maps row index to answer; a row gets an entry only once answered, so the size counts
	 * answered rows.
	 */
	private SparseArray<Boolean> booleans = new SparseArray<Boolean>();
	private boolean isModify = false;
	private String[] infos;
	private NotifyButtonClickableImp imp;
	private OtherInfoLayout layout;
	/**
	 * The initial value matches neither value the listener checks for, so no notification is sent
	 * until myReceiver stores one of them.
	 */
	private String checkNum = "1111";

	public OtherInfoLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		layout = this;
		this.context = context;
	}

	public OtherInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		layout = this;
		this.context = context;
	}

	/**
	 * @param details
	 */

	public void setData(SparseArray<Boolean> details) {
		// Keeps the caller's array itself, so later selections write into it.
		this.booleans = details != null ? details : new SparseArray<Boolean>();
		isModify = details != null && details.size() != 0;
	}

	public void init() {

		infos = context.getResources().getStringArray(
				R.array.new_student_other_info);

		int padding13 = (int) context.getResources().getDimension(
				R.dimen.margin_13);
		int margin5 = (int) context.getResources().getDimension(
				R.dimen.margin_5);

		for (int i = 0; i < infos.length; i++) {

			LayoutParams params1 = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params1.setMargins(margin5, 0, margin5, 0);

			LinearLayout linear = new LinearLayout(context);

			linear.setLayoutParams(params1);
			linear.setGravity(Gravity.CENTER_VERTICAL);
			linear.setTag(i);
			linear.setOrientation(LinearLayout.HORIZONTAL);
			linear.setPadding(padding13, padding13, padding13, padding13);

			/**
			 * **************************************************************
			 * *******创建每一个条目要显示的TextView对象*******
			 * **************************
			 * **********************************************
			 */

			TextView left = new TextView(context);
			left.setTextSize(17);
			left.setText(infos[i]);

			linear.addView(left);

			LayoutParams params2 = new LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1);

			RadioGroup right = new RadioGroup(context);

			right.setLayoutParams(params2);
			right.setOrientation(LinearLayout.HORIZONTAL);

			right.setGravity(Gravity.RIGHT);

			// 第一个选项
			RadioButton radio1 = new RadioButton(context);

			radio1.setButtonDrawable(getResources().getDrawable(
					R.drawable.fill_in_info_checkbok));
			radio1.setText(context.getResources().getString(
					R.string.yes_label));
			radio1.setCompoundDrawablePadding(Tools.dp2px(context, 10));

			right.addView(radio1);

			// 第二个选项
			RadioButton radio2 = new RadioButton(context);

			radio2.setButtonDrawable(getResources().getDrawable(
					R.drawable.fill_in_info_checkbok));
			radio2.setText(context.getResources().getString(R.string.no_label));
			radio2.setCompoundDrawablePadding(Tools.dp2px(context, 10));

			RadioGroup.LayoutParams params3 = new RadioGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params3.leftMargin = Tools.dp2px(context, 20);

			right.addView(radio2, params3);

			// The listener is attached before prefilling, so setChecked below fires it and writes
			// the same answer back, possibly notifying.
			right.setOnCheckedChangeListener(new radiogpchange(radio1, radio2,
					i));

			linear.addView(right);

			if (isModify) {
				// Prefill checks the yes button for true and the no button for false.
				if (booleans.get(i)) {
					radio1.setChecked(true);
				} else {
					radio2.setChecked(true);
				}
			}

			// Each row is followed by a divider, giving two children per question.
			layout.addView(linear);

			LayoutParams params4 = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1);

			View line = new View(context);
			line.setBackgroundColor(context.getResources().getColor(
					R.color.line_bg));
			line.setLayoutParams(params4);

			layout.addView(line);
		}

	}

	public void setNotifyButtonClickable(NotifyButtonClickableImp imp) {
		this.imp = imp;
	}

	public interface NotifyButtonClickableImp {

		void NotifyButton();
	}

	public boolean isAllFillIn() {

		// True when every row has an answer, since only answered rows have keys.
		if (booleans.size() == infos.length) {
			return true;
		} else {
			return false;
		}
	}

	public SparseArray<Boolean> getFillInInfo() {
		// Returns the live array, not a copy.
		return booleans;
	}

	// 选项的监听器
	public class radiogpchange implements RadioGroup.OnCheckedChangeListener {
		private RadioButton btn1;
		private RadioButton btn2;
		private int position;

		public radiogpchange(RadioButton radio1, RadioButton radio2, int position) {
			this.btn1 = radio1;
			this.btn2 = radio2;
			this.position = position;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// RadioGroup assigns ids to child buttons that have none, so comparing against each
			// button's id tells which one was chosen.
			if (checkedId == btn1.getId()) {
				booleans.put(position, true);
			} else if (checkedId == btn2.getId()) {
				booleans.put(position, false);
			}

			try {
				// Both accepted checkNum values lead to the same notification; if imp was never
				// set, the resulting exception is caught and ignored.
				if (isAllFillIn()) {
					if (checkNum.equals("不是思明二小")) {

						Log.i(TAG, "数据大小：" + booleans.size());
						imp.NotifyButton();

					} else if (checkNum.equals("是思明二小")) {

						Log.i(TAG, "数据大小：" + booleans.size());
						imp.NotifyButton();

					}
				}
			} catch (Exception e) {
			}
		}
	}

	private Context context;
	/**
	 * Public so the caller can register it; each received intent's "judge" extra replaces
	 * checkNum, and a missing extra sets it to null.
	 */
	public BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String judge = intent.getStringExtra("judge");
			checkNum = judge;


		}
	};

}
