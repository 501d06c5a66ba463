/*
 * Screen for inviting a teacher, with fields for duty, name, phone, email and invite way. The way
 * is picked from a multi-select popup that rises from the bottom. Submit checks the fields in
 * order and stops at the first problem, shown as a toast. It then builds an
 * AddInviteSchoolOrTeacherReq with type "1", maps the chosen way to a code and sends it through
 * DoNetWork. The screen closes when the returned status is 1 and otherwise shows the server's
 * message.
 */
package com.velsavo.android.parent.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.adapter.ButtonCheckBoxChooseAdapter;
import com.velsavo.android.parent.http.reply.AddInviteSchoolOrTeacherReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.StringUtil;

import java.util.ArrayList;

public class InviteTeacherActivity extends BaseActivity{
	private RelativeLayout rl_job;
	private RelativeLayout rl_name;
	private RelativeLayout rl_phone;
	private RelativeLayout rl_email;
	private RelativeLayout rl_way;
	private EditText etDuty;
	private EditText etEmail;
	private EditText etName;
	private EditText etPhone;
	private TextView tv_way;
	private TextView tvDety;
	private TextView tvEmail;
	private TextView tvName;
	private TextView tvPhone;
	private TextView tvSubmit;
	private View parent;

	
	protected TextView tvConcel;
	/**
	 * These fields are static, so all instances share them. Each showCheckBoxBotton call replaces
	 * them with the newest popup's views.
	 */
	protected static TextView tvSure;
	protected TextView tvTitle;
	protected static ListView myListView;
	
	@Override
	public void setView() {
		// The theme is set before setContentView so it applies to the inflated layout.
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		setContentView(R.layout.inviteschool_activity);	
	}

	@Override
	public void initView() {
		rl_job=(RelativeLayout)findViewById(R.id.rl_isschool_job);
		rl_name=(RelativeLayout)findViewById(R.id.rl_isschool_name);
		rl_phone=(RelativeLayout)findViewById(R.id.rl_isschool_phone);
		rl_email=(RelativeLayout)findViewById(R.id.rl_isschool_email);
		rl_way=(RelativeLayout)findViewById(R.id.rl_isschool_way);
		tv_way=(TextView)findViewById(R.id.tv_isschool_way);
		parent=(View)findViewById(R.id.is_school_parentid);
		etDuty=(EditText)findViewById(R.id.et_mine_invite_duty);
		etEmail=(EditText)findViewById(R.id.et_mine_invite_email);
		etName=(EditText)findViewById(R.id.et_mine_invite_name);
		etPhone=(EditText)findViewById(R.id.et_mine_invite_phone);
		tvDety=(TextView)findViewById(R.id.tv_isflag_job);
		tvEmail=(TextView)findViewById(R.id.tv_isflag_email);
		tvName=(TextView)findViewById(R.id.tv_isflag_name);
		tvPhone=(TextView)findViewById(R.id.tv_isflag_phone);
		tvSubmit=(TextView)findViewById(R.id.tv_mine_invite_submit);
		rl_way.setOnClickListener(new WayOnclick());
		EduBar bar = new EduBar(4, this);
		bar.setTitle(getString(R.string.activity_mine_inviteteacher_title));
	}

	@Override
	public void doRequest() {
		
	}
	
	@Override
	public void setListener() {
		tvSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 验证输入
				if (TextUtils.isEmpty(etDuty.getText())) {
					Tools.showToast("请输入被邀请人职务!", InviteTeacherActivity.this);
					return;
				}
				if (TextUtils.isEmpty(etName.getText())) {
					Tools.showToast("请输入被邀请人姓名!", InviteTeacherActivity.this);
					return;
				}

				if (TextUtils.isEmpty(etPhone.getText())) {
					Tools.showToast("请输入被邀请人联系手机!",
							InviteTeacherActivity.this);
					return;
				}
				// isNotMobile returning true means the number is rejected.
				if (StringUtil.isNotMobile(etPhone.getText().toString())) {
					Tools.showToast("请输入有效的手机号码!",
							InviteTeacherActivity.this);
					return;
				}
				if (TextUtils.isEmpty(etEmail.getText())) {
					Tools.showToast("请输入被邀请人邮箱!", InviteTeacherActivity.this);
					return;
				}
				if (!StringUtil.emailFormat(etEmail.getText().toString())) {
					Tools.showToast("请输入有效的邮箱格式!",
							InviteTeacherActivity.this);
					return;
				}
				// tv_way is filled only by the popup's confirm button, so empty means no way was
				// chosen or the selection was cleared.
				if (TextUtils.isEmpty(tv_way.getText())) {
					Tools.showToast("请选择邀请方式!", InviteTeacherActivity.this);
					return;
				}

				AddInviteSchoolOrTeacherReq req = new AddInviteSchoolOrTeacherReq();
				req.teacherName = etName.getText().toString();
				req.jobName = etDuty.getText().toString();
				req.telNo = etPhone.getText().toString();
				req.email = etEmail.getText().toString();
				req.type = "1";
				// Maps the way text to a code: "短信邀请" gives "1" and "邮件邀请" gives "2". Any other
				// text, such as both ways selected ("短信邀请,邮件邀请"), gives "3".
				String way = "1";
				if (tv_way.getText().equals("短信邀请")) {
					way = "1";
				} else if(tv_way.getText().equals("邮件邀请")){
					way = "2";
				}else{
					way = "3";
				}
				req.inviteType = way;
				// The logged-in user's id is sent as the inviter.
				req.inviteUserId = app.getLoginInfo().getUserId();
				new DoNetWork(InviteTeacherActivity.this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {
					
					@Override
					public void onResult(boolean isSuccess, Object data) {
						// A failed request shows nothing here. A success with a status other than
						// 1 shows the server's msg.
						if (isSuccess) {
							EmptyBean empty = (EmptyBean) data;
							if (empty.getStatus() == 1) {
								Tools.showToast("邀请成功!",
										InviteTeacherActivity.this);
								InviteTeacherActivity.this.finish();
							} else {
								Tools.showToast(empty.getMsg(),
										InviteTeacherActivity.this);
							}

						}

					}
				}).request(true);

			}
		});
	}

	class WayOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The two ways offered in the popup; their text must match the strings compared on
			// submit.
			ArrayList<String> mList = new ArrayList<String>();
			mList.add("短信邀请");
			mList.add("邮件邀请");
			showCheckBoxBotton(InviteTeacherActivity.this, parent,"请选择邀请方式", mList,tv_way);
		
		}
		
	}
	/**
	 * Shows a multi-select list in a bottom popup. defauleString holds the current selection as
	 * comma-joined text, starting from tv's text. Row taps toggle entries, confirm writes the text
	 * back to tv, and cancel drops the changes.
	 */
	protected void showCheckBoxBotton(final Activity mContext,
			View parent,String str,final ArrayList<String> mList,final TextView tv) {
		// 关闭虚拟键盘
		stopKeyboard();
		View layout = LayoutInflater.from(InviteTeacherActivity.this).inflate(
				R.layout.control_upward_popuwindow, null);
		myListView = (ListView) layout.findViewById(R.id.control_upward_list);
		// A final StringBuffer lets the row listener change the selection in place.
		final StringBuffer defauleString = new StringBuffer("");
		if(!TextUtils.isEmpty(tv.getText())){
			defauleString.append(tv.getText().toString());
		}
		ButtonCheckBoxChooseAdapter adapter = new ButtonCheckBoxChooseAdapter(
				mContext, mList, defauleString.toString());
		myListView.setAdapter(adapter);
		tvSure = (TextView) layout.findViewById(R.id.tv_control_sure);
		tvConcel = (TextView) layout.findViewById(R.id.tv_control_cancel);
		tvTitle = (TextView)layout.findViewById(R.id.tv_control_title);
		tvTitle.setText(str);
        if(TextUtils.isEmpty(str)){
        	tvTitle.setVisibility(View.GONE);
        }else{
        	tvTitle.setVisibility(View.VISIBLE);
        }
		final PopupWindow popu = new PopupWindow(layout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popu.setFocusable(true);
		popu.setOutsideTouchable(true);
		// A background drawable is set so that, with outside touch enabled, tapping outside the
		// popup dismisses it.
		popu.setBackgroundDrawable(new BitmapDrawable());
		popu.setAnimationStyle(R.style.popwin_anim_style);
		popu.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popu.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				ImageView cbk_isSelect = (ImageView) view.findViewById(R.id.cbk_isselect);
				int isDelete = -1;
				// Splitting an empty selection gives one empty entry, not zero. That case is
				// handled when appending below.
				String[] strArray = defauleString.toString().split(",");
				if (strArray != null && strArray.length > 0) {
					for (int i = 0; i < strArray.length; i++) {
						if (strArray[i].equals(mList.get(position))) {
							isDelete = i;
						}
					}
				}

				// Toggling example: starting from "短信邀请,邮件邀请", tapping 短信邀请 finds index 0 and
				// rebuilds the text as "邮件邀请". Tapping it again appends it to give "邮件邀请,短信邀请".
				if (isDelete >= 0) {
					String valueString = "";
					for (int i = 0; i < strArray.length; i++) {
						if (i != isDelete) {
							if (!TextUtils.isEmpty(valueString)) {
								valueString += ",";
							}
							valueString += strArray[i];
						}
					}
					defauleString.replace(0, defauleString.toString().length(),
							valueString);
					// Hides the tick on the tapped row only.
					cbk_isSelect.setVisibility(View.GONE);
				} else {
					// Skips the comma when the selection is empty, so "" plus 短信邀请 becomes "短信邀请",
					// not ",短信邀请".
					if (strArray.length > 0 && !strArray[0].equals("")) {
						defauleString.append(",");
					}
					defauleString.append(mList.get(position));
					cbk_isSelect.setVisibility(View.VISIBLE);
				}

			}
		});
		tvConcel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popu.dismiss();
			}
		});
		tvSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty selection is written too, which the submit check then rejects.
				tv.setText(defauleString.toString());
				popu.dismiss();
			}
		});
	}
    /**
     * Hides the soft keyboard for the focused view. With no focused view, the failure is caught
     * and nothing happens.
     */
    public void stopKeyboard(){
		try{
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  //隐藏键盘     
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
		}catch(Exception ex){

		}
	}
}
