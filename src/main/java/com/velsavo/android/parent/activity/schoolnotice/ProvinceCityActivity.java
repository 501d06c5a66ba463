/*
 * Base activity for these notice screens; its main job is showBotton, which builds a bottom
 * PopupWindow with title, confirm and cancel texts. The popup and its confirm text are static
 * fields, so subclasses can read tvSuredelet right after showBotton and put their own action on
 * it. Only the newest popup is kept. onDestroy releases it only when its view was inflated by the
 * activity being destroyed.
 */
package com.velsavo.android.parent.activity.schoolnotice;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有地市区的activity
 */
public class ProvinceCityActivity extends BaseActivity {
	/**
	 * Base for these screens: it provides the bottom confirmation popup, and its lifecycle hooks
	 * are empty except onDestroy, which drops the popup this screen showed.
	 */
	protected TextView tvTitle, tvConcel;
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
	protected String[] mProvinceDatas;
	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	protected String mCurrentDistrictName = "";
	protected String mCurrentZipCode = "";

	protected ListView myListView;

	/**
	 * Static, so every instance shares them and each showBotton call overwrites them.
	 */
	protected static TextView tvSuredelet, tvSure;
	protected static PopupWindow popus;
	public static String mpeopelnum = "";

	/**
	 * A new view and popup are made on every call. An empty title hides the title row, and the
	 * popup spans the parent's width at its bottom edge.
	 */
	protected void showBotton(Activity context, View parent, String title) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.control_upward_popuwindow, null);
		tvSuredelet = (TextView) view.findViewById(R.id.tv_control_sure);
		tvConcel = (TextView) view.findViewById(R.id.tv_control_cancel);
		tvTitle = (TextView) view.findViewById(R.id.tv_control_title);
		tvTitle.setText(title);
		if ("".equals(title)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.VISIBLE);
		}

		popus = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Focusable, outside-touchable and given a background drawable so that a tap outside or
		// the back key can close it.
		popus.setFocusable(true);

		// 点击外部可关闭
		popus.setOutsideTouchable(true);

		// 设置弹出窗体的背景
		popus.setBackgroundDrawable(new BitmapDrawable());

		popus.setAnimationStyle(R.style.popwin_anim_style);
		popus.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);// 解决软键盘遮盖Popupwindow

		// 软键盘不会挡着popupwindow
		popus.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The popup is shown before the listeners are set; subclasses set their own confirm
		// listener after this method returns.
		popus.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		// 点击取消
		tvConcel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popus.dismiss();
			}
		});
		// Default confirm action only closes the popup; callers replace it with their real action.
		tvSuredelet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popus.dismiss();
			}
		});

	}

	@Override
	public void setView() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void doRequest() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void onDestroy() {
		// Because popus is static, the context check keeps a closing activity from dismissing or
		// clearing a popup that a newer activity has shown.
		if (popus != null && popus.getContentView() != null
				&& popus.getContentView().getContext() == this) {
			if (popus.isShowing()) {
				popus.dismiss();
			}
			popus = null;
			tvSuredelet = null;
			tvSure = null;
		}
		super.onDestroy();
	}

}
