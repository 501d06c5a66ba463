/*
 * Collects a required first guardian and an optional second one into AllInfo, then opens
 * OtherInfoActivity. When AllInfo.isModify is set, each layout is pre-filled from the stored
 * GuardianInfo by splitting its toString on commas. The first layout's callback enables or
 * disables Next. The second layout's callback sets flag2 while that layout holds any text.
 * nextOnClick builds guardian 1. If flag2 is set it also checks all six fields of guardian 2 in
 * order, and only when every check passes does it replace the stored list and move on.
 */
package com.velsavo.android.parent.activity.newstutenterschool.addinfo;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.model.AllInfo;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.model.GuardianInfo;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.receive.AddInfoSuccessReceiver;
import com.velsavo.android.parent.activity.newstutenterschool.widget.GuardianLayout;
import com.velsavo.jujianglibs.util.EduBar;

import java.util.ArrayList;
import java.util.List;

public class EditGuardianInfoActivity extends BaseActivity {
	private Button btnNext;
	private GuardianLayout guardianLayout1;
	private GuardianLayout guardianLayout2;
	private boolean flag1 = false;
	/**
	 * While true, nextOnClick validates and saves a second guardian.
	 */
	private boolean flag2 = false;
	private AddInfoSuccessReceiver broadcast;
	private final static String TAG=EditGuardianInfoActivity.class.getSimpleName();
	@Override
	public void setView() {
		setContentView(R.layout.new_student_guardian_info_layout);
		EduBar bar=new EduBar(4,this);
		bar.setTitle(getString(R.string.guardian_info_label));
		initReceive();
	}
	/***
	 * 初始化receive
	 */
	private void initReceive(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("CLOSE_EDIT_ACTIVITY");
		broadcast = new AddInfoSuccessReceiver();
		// Registered for the activity's whole life; onDestroy unregisters it.
		this.registerReceiver(broadcast, myIntentFilter);
	}
	@Override
	public void onDestroy() {
		this.unregisterReceiver(broadcast);
		super.onDestroy();
	}
	@Override
	public void initView() {
		btnNext = (Button) findViewById(R.id.btn_next);
		guardianLayout1 = (GuardianLayout) findViewById(R.id.guardianLayout1);
		Log.i(TAG, "EditGuardianInfoActivity--\u300b\u521d\u59cb\u5316view");
        if(AllInfo.isModify){
        	Log.i(TAG, "\u8fdb\u6765\u4e00");
        	List<GuardianInfo> guardianInfos= AllInfo.getInStance().getGuardianInfos();
        	// Each comma-separated part goes to key i in order, so a value that itself contains a
        	// comma would shift all later fields by one.
        	String [] strings=guardianInfos.get(0).toString().split(",");
        	SparseArray<String> sparseArray = new SparseArray<String>();
        	for (int i = 0; i < strings.length; i++) {
				sparseArray.put(i, strings[i]);
			}
        	guardianLayout1.setData(sparseArray);
        	// In modify mode Next is enabled before any edit, because a guardian is already
        	// stored.
        	btnNext.setClickable(true);
        	btnNext.setTextColor(getResources().getColor(R.color.white));
        	btnNext.setBackgroundResource(R.drawable.btn_login_selected);
        }
		guardianLayout1.init();
		guardianLayout1.setNotifyButtonClickable(new GuardianLayout.NotifyButtonClickableImp() {
			@Override
			public void NotifyButton(boolean boo) {
				// true enables Next and shows it highlighted; false disables it and turns its text
				// grey.
				if (boo) {
					btnNext.setClickable(true);
					btnNext.setTextColor(getResources().getColor(
							R.color.white));
					btnNext.setBackgroundResource(R.drawable.btn_login_selected);
				} else {
					btnNext.setClickable(false);
					btnNext.setTextColor(Color.parseColor("#C7C7C7"));
					btnNext.setBackgroundResource(R.drawable.btn_next_bg);
				}
			}
		});
		guardianLayout2 = (GuardianLayout) findViewById(R.id.guardianLayout2);
		if(AllInfo.isModify && AllInfo.getInStance().getGuardianInfos().size() > 1){
        	List<GuardianInfo> guardianInfos= AllInfo.getInStance().getGuardianInfos();
        	// Layout 2 is filled only when a second guardian is stored.
        	String [] strings=guardianInfos.get(1).toString().split(",");
        	SparseArray<String> sparseArray = new SparseArray<String>();
        	for (int i = 0; i < strings.length; i++) {
				sparseArray.put(i, strings[i]);
			}
        	guardianLayout2.setData(sparseArray);
        	// split always returns at least one element, so flag2 is set whenever a second
        	// guardian is stored.
        	if (sparseArray.size() != 0) {
        	flag2 = true;}
        }
		guardianLayout2.init();
		guardianLayout2.setNotifyButtonClickable(new GuardianLayout.NotifyButtonClickableImp() {
			@Override
			public void NotifyButton(boolean boo) {
				// flag2 follows whether layout 2 holds any input; while it does, the second
				// guardian must be filled in completely.
				flag2 = hasAnyFillIn(guardianLayout2);
			}
		});
	}

	/**
	 * Checks keys 0 through 5. get(i, "") treats a missing key as empty, and trim makes a
	 * whitespace-only field count as empty.
	 */
	private boolean hasAnyFillIn(GuardianLayout layout) {
		for (int i = 0; i < 6; i++) {
			if (!layout.getFillInInfo().get(i, "").trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	public void nextOnClick(View view) {
		// When layout 1 is not fully filled in, this method does nothing further.
		if (guardianLayout1.isAllFillIn(true)) {
			Log.i(TAG, "\u76d1\u62a4\u4eba\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
			List<GuardianInfo> guardianInfos = new ArrayList<GuardianInfo>();
			GuardianInfo guardianInfo = new GuardianInfo();
			guardianInfo.setRelation(guardianLayout1.getFillInInfo().get(0)
					.trim());
			guardianInfo.setName(guardianLayout1.getFillInInfo().get(1).trim());
			guardianInfo
					.setMobile(guardianLayout1.getFillInInfo().get(2).trim());
			guardianInfo
					.setWorkAddr(guardianLayout1.getFillInInfo().get(3).trim());
			guardianInfo
					.setIdcard(guardianLayout1.getFillInInfo().get(4).trim());
			guardianInfo.setPosition(guardianLayout1.getFillInInfo().get(5).trim());
			// The order numbers "1" and "2" distinguish the two guardians in the saved list.
			guardianInfo.setOrderNo("1");
			if(AllInfo.isModify){
				// In modify mode the stored id is kept, so guardian 1 is updated rather than added
				// as a new one.
				guardianInfo.setId(AllInfo.getInStance().getGuardianInfos().get(0).getId());
			}
			guardianInfos.add(guardianInfo);

			// The six fields are checked in order 0 to 5. The first empty one shows a toast and
			// returns, so AllInfo stays unchanged and guardian 1 is not saved either.
			if(flag2){
			GuardianInfo guardianInfo2 = new GuardianInfo();
			if(guardianLayout2.getFillInInfo().get(0, "").trim().isEmpty()){
				Toast.makeText(this, "\u8bf7\u8f93\u5165\u79f0\u547c", Toast.LENGTH_SHORT).show();
				return;
			}else{
			guardianInfo2.setRelation(guardianLayout2.getFillInInfo().get(0)
					.trim());
			}
			if(guardianLayout2.getFillInInfo().get(1, "").trim().isEmpty()){
				Toast.makeText(this, "\u8bf7\u8f93\u5165\u59d3\u540d", Toast.LENGTH_SHORT).show();
				return;
			}else{
			guardianInfo2.setName(guardianLayout2.getFillInInfo().get(1)
					.trim());}
			if(guardianLayout2.getFillInInfo().get(2, "").trim().isEmpty()){
				Toast.makeText(this, "\u8bf7\u8f93\u5165\u7535\u8bdd", Toast.LENGTH_SHORT).show();
				return;
			}else{
			guardianInfo2.setMobile(guardianLayout2.getFillInInfo().get(2)
					.trim());}
			if(guardianLayout2.getFillInInfo().get(3, "").trim().isEmpty()){
				Toast.makeText(this, "\u8bf7\u8f93\u5165\u5de5\u4f5c\u5355\u4f4d", Toast.LENGTH_SHORT).show();
				return;
			}else{
			guardianInfo2.setWorkAddr(guardianLayout2.getFillInInfo().get(3)
					.trim());}
			if(guardianLayout2.getFillInInfo().get(4, "").trim().isEmpty()){
				Toast.makeText(this, "\u8bf7\u8f93\u5165\u8eab\u4efd\u8bc1\u53f7", Toast.LENGTH_SHORT).show();
				return;
			}else{
			guardianInfo2
					.setIdcard(guardianLayout2.getFillInInfo().get(4).trim());}
			if(guardianLayout2.getFillInInfo().get(5, "").trim().isEmpty()){
				Toast.makeText(this, "\u8bf7\u8f93\u5165\u804c\u52a1", Toast.LENGTH_SHORT).show();
				return;
			}else{
			guardianInfo2.setPosition(guardianLayout2.getFillInInfo().get(5).trim());}
			guardianInfo2.setOrderNo("2");
			// A second guardian entered during modify with only one stored guardian gets no id, so
			// it is saved as a new one.
			if(AllInfo.isModify && AllInfo.getInStance().getGuardianInfos().size() > 1){
				guardianInfo2.setId(AllInfo.getInStance().getGuardianInfos().get(1).getId());
			}
			guardianInfos.add(guardianInfo2);
			}
			// The whole stored list is replaced. If layout 2 is left empty, a previously stored
			// second guardian is dropped.
			AllInfo.getInStance().setGuardianInfos(guardianInfos);
			Intent intent = new Intent(this, OtherInfoActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void doRequest() {
		
	}

}
