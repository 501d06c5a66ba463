/*
 * Builds a vertical form of guardian fields from two string-array resources, one labelled row per
 * entry, each followed by a one-pixel divider. It keeps the entered text in a SparseArray keyed by
 * row index. Callers pass any existing values through setData before init, which creates the rows
 * and prefills them. A TextWatcher on each field adds or removes that row's entry as the user
 * types, and tells the registered listener whether every row now has text. isAllFillIn walks the
 * built rows to validate them, and getFillInInfo returns the same SparseArray the watchers write
 * to.
 */
package com.velsavo.android.parent.activity.newstutenterschool.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.widgets.ShowBottomMenu;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.util.Tools;

@SuppressLint({ "NewApi", "UseSparseArrays" })
public class GuardianLayout extends LinearLayout {

	private Context context;
	// Maps row index to current text; only rows with non-empty text have an entry, so its size
	// counts the filled rows.
	private SparseArray<String> details = new SparseArray<String>();
	// True when setData received a non-empty array; init then prefills each field from details.
	private boolean isModify = false;
	// Row labels loaded in init; its length is the row count the watchers compare against.
	private String[] infos;
	private NotifyButtonClickableImp imp;
	private GuardianLayout layout;

	public GuardianLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		layout = this;
		this.context = context;
	}

	public GuardianLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		layout = this;
		this.context = context;
	}

	/**
	 * @param details
	 */

	public void setData(SparseArray<String> details) {
		// Stores the caller's array itself, so the watchers later edit that same instance; null is
		// replaced by a new empty array.
		this.details = details != null ? details : new SparseArray<String>();
		isModify = details != null && details.size() != 0;
	}

	public void init() {

		infos = context.getResources().getStringArray(
				R.array.new_student_guardian_info);

		String[] hints = context.getResources().getStringArray(
				R.array.new_student_guardian_info_hint);

		// Each pass adds two children, the row and then its divider, so row i sits at child index
		// 2*i, which isAllFillIn relies on.
		for (int i = 0; i < infos.length; i++) {

			LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources()
					.getDimensionPixelSize(R.dimen.new_student_add_info_height));

			LinearLayout linear = new LinearLayout(context);
			linear.setGravity(Gravity.CENTER_VERTICAL);
			linear.setLayoutParams(params1);
			linear.setOrientation(LinearLayout.HORIZONTAL);
			linear.setPadding(32, 0, 32, 0);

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
			params2.leftMargin = 8;

			// Row 0 is the relation field: a non-focusable EditText that opens a bottom menu on
			// click instead of taking typed text.
			if (i == 0) {

				// Inflated view handed to ShowBottomMenu.showMenu3 each time the menu opens.
				View parent = LayoutInflater.from(context).inflate(R.layout.relation_mydeaprment, null);

				mTv = new EditText(context);
				
				mTv.setLayoutParams(params2);
				mTv.setGravity(Gravity.RIGHT);
				mTv.setFocusable(false);
				mTv.setHint("请选择");
				mTv.setTextSize(15);
				mTv.setSingleLine(true);
				mTv.setBackgroundDrawable(null);
				mTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 关闭键盘
						InputMethodManager imm = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						// Hides any open soft keyboard before the menu appears.
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(
									mTv.getWindowToken(),
									0);
						}

						String[] relations = new String[] { "父亲", "母亲", "其他"};

						if (mnumber != null) {
							mnumber = new String[] {};

						}
                        // Records the options just offered in mnumber.
                        mnumber = relations;

						ShowBottomMenu.showMenu3(context, parent, relations);

						// 完成
						ShowBottomMenu.sa_complete
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										// The Done button copies the selection ShowBottomMenu
										// holds in mpeopelnum3 into the field, which fires its
										// watcher and stores it as row 0.
										mTv.setText(ShowBottomMenu.mpeopelnum3);
										ShowBottomMenu.popu.dismiss();
									}
								});
						// 关闭弹窗
						ShowBottomMenu.sa_close
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ShowBottomMenu.popu.dismiss();
									}
								});
					}
				});
				
				// The prefilled relation keeps only the text before the first space of the stored
				// value, e.g. "A B" shows as "A".
				if (isModify) {
					mTv.setText(this.details.get(i).split(" ")[0]);
				}

				// Watchers are added after prefilling, so the setText calls above do not fire
				// them; the prefilled values are already in details.
				mTv.addTextChangedListener(new textWatcher(i));
				linear.addView(mTv);

			} else {

				EditText right = new EditText(context);

				right.setLayoutParams(params2);
				right.setGravity(Gravity.RIGHT);
				right.setHint(hints[i]);
				right.setSingleLine(true);
				right.setTextSize(15);
				right.setTag(i);
				right.setBackgroundDrawable(null);

				switch (i) {
				case 2:
					// Row 2 takes phone-style input; isAllFillIn checks it at child index 4.
					right.setInputType(InputType.TYPE_CLASS_PHONE);
					break;
				case 4:
					// Row 4 accepts only letters, digits, dot and underscore; its length is
					// checked at child index 8.
					String bject = "._0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ";
					right.setKeyListener(DigitsKeyListener.getInstance(bject));
					break;
				}

				if (isModify) {
					right.setText(this.details.get(i));
				}

				right.addTextChangedListener(new textWatcher(i));
				linear.addView(right);
			}
			layout.addView(linear);

			LayoutParams params3 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

			View line = new View(context);
			line.setBackgroundColor(context.getResources().getColor(
					R.color.line_bg));
			line.setLayoutParams(params3);

			layout.addView(line);
		}

	}

	/**
	 * 遍历布局中的每个条目数据，检查是否有未填为空的
	 * 
	 * @param showToast
	 *            是否弹出toast提示
	 * @return true 全部填写完成 false 有未填的
	 */
	public boolean isAllFillIn(boolean showToast) {

		// Child indices alternate between row and divider, so only even indices are rows and child
		// i holds row i/2; the check returns at the first failure.
		for (int i = 0; i < layout.getChildCount(); i++) {

			if (i % 2 == 0) {

				LinearLayout linear = (LinearLayout) layout.getChildAt(i);

				// Child 0 of a row is the label and child 1 is the field.
				EditText et = (EditText) linear.getChildAt(1);

				if (et.getText() == null
						|| TextUtils.isEmpty(et.getText().toString())) {

					if (showToast) {
						// The toast uses the field's hint as the prompt.
						Toast.makeText(context, et.getHint(),
								Toast.LENGTH_SHORT).show();
					}

					return false;
				}else if (i ==4&&(et.getText().toString().trim().length() != 11
						|| !Tools.isMobileNO(et.getText().toString().trim()))) {
					if (showToast) {
						Toast.makeText(context, context.getResources().getString(R.string.choose_identyfy_phone_label),
								Toast.LENGTH_SHORT).show();
					}

					return false;
				}else if (i ==8&&et.getText().toString().trim().length() != 18) {
					if (showToast) {
						Toast.makeText(context, context.getResources().getString(R.string.choose_identyfy_id_label),
								Toast.LENGTH_SHORT).show();
					}

					return false;
				}
			}
		}

		return true;
	}

	/**
	 * @return the details
	 */
	public SparseArray<String> getFillInInfo() {
		// Returns the live array the watchers write to, not a copy.
		return details;
	}

	// Configures a wrap-content, outside-touchable popup from choose_guardian_named_layout, whose
	// three options each just dismiss it.
	private void showPopupWindow() {
		PopupWindow popup = new PopupWindow(context);
		View popupView = LayoutInflater.from(context).inflate(
				R.layout.choose_guardian_named_layout, null);
		setPopupWindowListener(popupView, popup);
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setContentView(popupView);
		popup.setOutsideTouchable(true);
	}

	private void setPopupWindowListener(View popView, final PopupWindow popup) {
		View father = popView.findViewById(R.id.father);
		father.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		View mother = popView.findViewById(R.id.mother);
		mother.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		View other = popView.findViewById(R.id.other);
		other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}

	// Watches one field and mirrors its text into details under the row index it was created with.
	class textWatcher implements TextWatcher {

		private int position;

		public textWatcher(int position) {

			this.position = position;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			// Any exception thrown while updating or notifying is caught and dropped, so that edit
			// sends no notification.
			try {
				// Clearing a field removes its key, so details.size() equals infos.length only
				// when every row has text.
				if (TextUtils.isEmpty(s.toString())) {// 内容为空则移除该条目
					details.remove(position);
				} else {
					details.put(position, s.toString());
				}
				// Without a listener, details is still updated.
				if (imp == null) {
					return;
				}
				// For example, with five rows, filling the fifth sends true; clearing any one of
				// them then sends false.
				if (details.size() == infos.length) {

					imp.NotifyButton(true);

				} else {
					imp.NotifyButton(false);

				}
			} catch (Exception e) {
			}

		}
	}

	// Relation field from row 0, held as a field so the click listeners can set its text.
	private EditText mTv;
	/** 可选的监护人关系 */
	protected String[] mnumber;

	// Registers the listener that is told after every edit whether all rows are filled.
	public void setNotifyButtonClickable(NotifyButtonClickableImp imp) {
		this.imp = imp;
	}

	public interface NotifyButtonClickableImp {

		void NotifyButton(boolean clickable);
	}

}
