/*
 * Builds a vertical form with one row per entry of the new_student_student_info string array and
 * keeps the entered values in a SparseArray keyed by row index. Row 1 is a two-button sex choice,
 * row 2 opens a date picker, row 4 picks an ethnic group from a bottom menu, and every other row
 * is a free-text EditText. Every edit updates the array and tells the registered
 * NotifyButtonClickableImp whether every row now has a value. Callers must call setData before
 * init, since init reads isModify, and setContext before the row 4 menu is opened.
 */
package com.velsavo.android.parent.activity.newstutenterschool.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.widgets.ShowBottomMenu;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.util.DateUtil;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.DatePick;

@SuppressLint({ "NewApi", "UseSparseArrays" })
public class StudentInfoLayout extends LinearLayout {
	// Used only as the host for the ethnic-group bottom menu; all other views and resources use
	// context.
	private Activity mContext;
	private Context context;
	protected String[] mnumber;
	private EditText mTv; 
	private String[] infos;
	// Holds one trimmed value per filled row, keyed by row index, so its size equals infos.length
	// exactly when every row has a value.
	private SparseArray<String> details = new SparseArray<String>();
	private NotifyButtonClickableImp imp;
	private RadioButton btn1;
	private RadioButton btn2;
	private boolean isModify = false;
	private StudentInfoLayout layout;
	private String sex = ""; // 0为女，1为男;

	private RadioGroup.OnCheckedChangeListener radiogpchange = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == btn1.getId()) {
				sex = "1";
			} else if (checkedId == btn2.getId()) {
				sex = "0";
			}
			// Key 1 is only ever written here and never removed, so once a sex is chosen that row
			// stays counted as filled.
			details.put(1, sex);
			// If setNotifyButtonClickable was never called, imp is null and the exception is
			// swallowed, so the value is still stored but no notification is sent.
			try {
				if (details.size() == infos.length) {
					imp.NotifyButton(true);
				} else {
					imp.NotifyButton(false);
				}
			} catch (Exception e) {
			}
		}
	};
	private PopupWindow popupWindow;

	public StudentInfoLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		layout = this;
		this.context = context;

	}

	public StudentInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		layout = this;
		this.context = context;
	}

	// Keeps the caller's array itself, not a copy, so later edits also change the caller's array;
	// a non-empty array switches init into prefilling each row from it.
	public void setData(SparseArray<String> details) {
		this.details = details != null ? details : new SparseArray<String>();
		if (this.details.size() != 0) {
			isModify = true;
		} else {
			isModify = false;
		}
	}

	public void setContext(Activity context) {
		this.mContext = context;
	}

	// Creates each row as a label plus one input, followed by a one-pixel divider, so row r ends
	// up at child index 2r of this layout.
	public void init() {
		infos = context.getResources().getStringArray(R.array.new_student_student_info);
		String[] infoHints = context.getResources().getStringArray(R.array.new_student_student_info_hint);

		for (int i = 0; i < infos.length; i++) {

			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(R.dimen.new_student_add_info_height));

			LinearLayout line = new LinearLayout(context);
			line.setLayoutParams(lp2);
			line.setGravity(Gravity.CENTER_VERTICAL);
			line.setTag(i);
			line.setOrientation(LinearLayout.HORIZONTAL);
			// These padding values are raw pixels, not dp.
			line.setPadding(32, 0, 16, 0);

			TextView tv = new TextView(context);
			tv.setTextSize(17);
			tv.setText(infos[i]);
			line.addView(tv);

			// Weight 1 with zero width lets the input take all the width left after the label.
			lp2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			lp2.leftMargin = 8;

			if (i == 1) {
				RadioGroup rg = new RadioGroup(context);
				rg.setLayoutParams(lp2);
				rg.setOrientation(RadioGroup.HORIZONTAL);
				rg.setGravity(Gravity.RIGHT);

				// 男
				btn1 = new RadioButton(context);
				btn1.setButtonDrawable(getResources().getDrawable(R.drawable.fill_in_info_checkbok));
				btn1.setText(context.getResources().getString(R.string.male_label));
				btn1.setCompoundDrawablePadding(Tools.dp2px(context, 10));
				rg.addView(btn1);

				btn2 = new RadioButton(context);
				btn2.setText(context.getResources().getString(R.string.female_label));
				btn2.setButtonDrawable(getResources().getDrawable(R.drawable.fill_in_info_checkbok));
				btn2.setCompoundDrawablePadding(Tools.dp2px(context, 10));
				RadioGroup.LayoutParams lp3 = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp3.leftMargin = Tools.dp2px(context, 20);
				rg.addView(btn2, lp3);


				// The listener is attached before the prefill below, so setChecked fires it and
				// sets both sex and details key 1 when editing existing data.
				rg.setOnCheckedChangeListener(radiogpchange); // 绑定事件

				if (isModify) {
					if (details.get(i).equals("1")) { // "1" 男 (btn1), "0" 女
						btn1.setChecked(true);
					} else {
						btn2.setChecked(true);
					}
				}
				line.addView(rg);
			} else if (i == 2) {
				TextView tv2 = new TextView(context);
				lp2.rightMargin = 8;
				tv2.setLayoutParams(lp2);
				tv2.setHint(context.getResources().getString(R.string.please_choose_label));
				tv2.setGravity(Gravity.RIGHT);
				tv2.setOnClickListener(chooseOnClick);

				if (isModify) {
					// Keeps only the text before the first space, e.g. "2010-05-01 08:00" becomes
					// "2010-05-01".
					tv2.setText(details.get(i).split(" ")[0]);
				}
				tv2.addTextChangedListener(new textWatcher(i));
				line.addView(tv2);

				ImageView iv = new ImageView(context);
				iv.setBackgroundResource(R.drawable.attendance_right_arrow_gray);
				line.addView(iv);
			} else if (i == 4) {
				final View parent = LayoutInflater.from(context).inflate(R.layout.relation_mydeaprment, null);
				mTv = new EditText(context);
				mTv.setLayoutParams(lp2);
				mTv.setGravity(Gravity.RIGHT);
				// Not focusable, so no keyboard appears and the value can only come from the
				// bottom menu.
				mTv.setFocusable(false);
				mTv.setHint("请选择民族");
				mTv.setTextSize(15);
				mTv.setSingleLine(true);
				mTv.setBackgroundDrawable(null);

				mTv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager)context. getSystemService(Context. INPUT_METHOD_SERVICE);
						
						if (imm. isActive()) {
						    imm.hideSoftInputFromWindow( mTv. getApplicationWindowToken() , 0);
						}
						String mnumbber2[] = new String[] { "汉族", "阿昌族","白族","保安族",
	                            "布朗族","布依族","朝鲜族","达斡尔族","傣族","德昂族","侗族","东乡族",
	                            "独龙族","鄂伦春族","俄罗斯族","鄂温克族","高山族","仡佬族","哈尼族","哈萨克族","赫哲族",
	                            "回族","基诺族","京族","景颇族","柯尔克孜族","拉祜族","黎族","傈僳族","珞巴族","满族","毛南族",
	                            "门巴族","蒙古族","苗族","仫佬族","纳西族","怒族","普米族","羌族","撒拉族","畲族","水族","塔吉克族",
	                            "塔塔尔族","土族","土家族","佤族","维吾尔族","乌兹别克族","锡伯族","瑶族","彝族","裕固族","藏族","壮族"
	                            };
						if (mnumber != null) {
							mnumber = new String[0];
						}
						mnumber = mnumbber2;
						ShowBottomMenu.showMenu2(mContext, parent, mnumbber2);
						// Confirming copies ShowBottomMenu.mpeopelnum2 into mTv, which fires the
						// row 4 watcher and stores the choice.
						ShowBottomMenu.sa_complete.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								mTv.setText(ShowBottomMenu.mpeopelnum2);
								ShowBottomMenu.popu.dismiss();
							}
						});
						ShowBottomMenu.sa_close.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								ShowBottomMenu.popu.dismiss();
							}
						});
					}
				});

				if (isModify) {
					mTv.setText(details.get(i).split(" ")[0]);
				}
				mTv.addTextChangedListener(new textWatcher(i));
				line.addView(mTv);
			} else {
				EditText et = new EditText(context);
				et.setLayoutParams(lp2);
				et.setGravity(Gravity.RIGHT);
				et.setHint(infoHints[i]);
				et.setTextSize(15);
				et.setSingleLine(true);

				et.setBackgroundDrawable(null);

				// Row 5 accepts only letters, digits, dot and underscore; rows 7 and 11 get a
				// numeric keyboard.
				switch (i) {
				case 5:
					String digitss = "._0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ";
					et.setKeyListener(DigitsKeyListener.getInstance(digitss));
					break;
				case 7:
					et.setInputType(InputType.TYPE_CLASS_NUMBER);
					break;
				case 9:
					et.setInputType(InputType.TYPE_CLASS_TEXT);
					break;
				case 11:
					et.setInputType(InputType.TYPE_CLASS_NUMBER);
					break;
				}

				if (isModify) {
					et.setText(details.get(i));
				}
				// Row 0 takes the initial focus.
				if (i == 0) {
					et.requestFocus();
				}
				et.addTextChangedListener(new textWatcher(i));
				line.addView(et);
			}

			layout.addView(line);

			lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
			View v1 = new View(context);
			v1.setBackgroundColor(context.getResources().getColor(R.color.line_bg));
			v1.setLayoutParams(lp2);
			layout.addView(v1);
		}

	}

	public void setNotifyButtonClickable(NotifyButtonClickableImp imp) {
		this.imp = imp;
	}

	// Mirrors one row's text into details under that row's index and then re-checks whether every
	// row is filled.
	class textWatcher implements TextWatcher {
		private int position;

		public textWatcher(int position) {
			this.position = position;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				// Clearing a field removes its key, so the size drops below infos.length and the
				// button is reported not clickable.
				if (TextUtils.isEmpty(s.toString())) {
					details.remove(position);
				} else {
					details.put(position, s.toString().trim());
				}
				if (details.size() == infos.length) {
					imp.NotifyButton(true);
				} else {
					imp.NotifyButton(false);
				}
			} catch (Exception e) {
			}
		}
	}

	// Walks only the even children, which are the rows, so child i is row i/2: child 2 is the sex
	// row, checked through the sex field, and child 4 is the date row. It returns false at the
	// first empty row and, if asked, shows a toast.
	public boolean isAllFillIn(boolean isShowToast) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (i % 2 == 0) {
				LinearLayout line = (LinearLayout) layout.getChildAt(i);

				if (i == 2) {
					if (TextUtils.isEmpty(sex)) {
						if (isShowToast) {
							Toast.makeText(context, context.getResources().getString(R.string.choose_sex_label),
									Toast.LENGTH_SHORT).show();
						}
						return false;
					}

				} else {

					if (i == 4) {
						TextView tv = (TextView) line.getChildAt(1);
						if (TextUtils.isEmpty(tv.getText().toString())) {
							if (isShowToast) {
								Toast.makeText(context, context.getResources().getString(R.string.choose_birthday_label),
										Toast.LENGTH_SHORT).show();
							}
							return false;
						}
					} else {
						EditText et = (EditText) line.getChildAt(1);
						if (et.getText() == null || TextUtils.isEmpty(et.getText().toString().trim())) {
							if (isShowToast) {
								Toast.makeText(context, et.getHint(), Toast.LENGTH_SHORT).show();
							}
							return false;
						}
						// i==10 为身份证号码，需为18位
						if(i==10&&et.getText().toString().trim().length()!=18){
							if (isShowToast) {
						 		Toast.makeText(context,"请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
					 		}
							return false;
						}
					}
				}
			}

		}
		return true;
	}

	// Returns the live array itself, so it keeps changing as the user edits the form.
	public SparseArray<String> getFillInInfo() {
		return details;
	}

	public interface NotifyButtonClickableImp {
		void NotifyButton(boolean clickable);
	}

	private OnClickListener chooseOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			showDate((TextView) v, false);
		}
	};

	// Opens a date-only picker anchored to the tapped row and writes the chosen date back into it,
	// which fires the row 2 watcher.
	private void showDate(final TextView tv, boolean isTime) {
		DatePick datePick = new DatePick(context, new DatePick.OnDateTimeSelect() {
			@Override
			public void OnDateTimeSelect(String date) {
				tv.setText(DateUtil.changeDateFormat(date, "yyyy年MM月dd日", "yyyy-MM-dd"));
			}
		});
		datePick.setTimeEnable(false);
		datePick.show(tv);

		// If the field already holds a date, the picker starts from it, read as yyyy-MM-dd.
		if (!TextUtils.isEmpty(tv.getText().toString())) {
			datePick.setDateTime(tv.getText().toString(), "yyyy-MM-dd");
		}
	}

}
