/*
 * Shows the "other information" step, where eight yes/no answers held by OtherInfoLayout are
 * joined by an extra BYOD yes/no choice. The BYOD row is shown only for one stored school id. For
 * every other school, a broadcast carrying a "judge" extra is sent straight away to the layout's
 * own receiver. In edit mode the stored OtherInfo is split on commas to preset the layout and the
 * Next button starts enabled. Next maps answers 0–7 plus the BYOD flag into a new OtherInfo in
 * AllInfo and opens ParentPromiseActivity.
 */
package com.velsavo.android.parent.activity.newstutenterschool.addinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.IdRes;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.model.AllInfo;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.model.OtherInfo;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.receive.AddInfoSuccessReceiver;
import com.velsavo.android.parent.activity.newstutenterschool.widget.OtherInfoLayout;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SharedPreferencesUtil;

/**
 * 其他信息
 */
@SuppressLint("UseSparseArrays")
public class OtherInfoActivity extends BaseActivity
{

	private static final String TAG = "OtherInfoActivity";
	private OtherInfoLayout otherInfoLayout;
	private Button btnNext;
	/**
	 * Holds the BYOD answer as "1" or "0". It stays "0" unless the radio group selects yes.
	 */
	private String isSpecial = "0";
	private LinearLayout llByod;
	private LinearLayout llrgContainer;
	private TextView tvByod;
	private AddInfoSuccessReceiver broadcast;
	
	/**
	 * The custom action used only to reach otherInfoLayout.myReceiver, which is registered for it
	 * just before each send.
	 */
	private static final String ACTION = "com.czz.test.SENDBROADCAST";

	@Override
    public void setView()
    {
        Log.i(TAG, "其他信息");
        setContentView(R.layout.activity_other_info_layout);
        EduBar eduBar = new EduBar(4, this);
		eduBar.setTitle(getString(R.string.other_info_label));
		initReceive();
    }
	
	private void initReceive() {
		// 动态注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("CLOSE_EDIT_ACTIVITY");
		broadcast = new AddInfoSuccessReceiver();
		registerReceiver(broadcast, intentFilter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(broadcast);
		
		// 注销广播
		try {
			unregisterReceiver(otherInfoLayout.myReceiver);
		} catch (IllegalArgumentException e) {
			// The receiver is only registered once a judge broadcast has been sent.
		}
		super.onDestroy();
	}

	@Override
	public void initView()
	{
		btnNext = (Button) findViewById(R.id.btn_next);
		otherInfoLayout = (OtherInfoLayout) findViewById(R.id.otherInfoLayout);
        llByod = (LinearLayout)findViewById(R.id.ll_byod);
        tvByod = (TextView)findViewById(R.id.tv_byod_test);
        llrgContainer = (LinearLayout)findViewById(R.id.ll_rg_container);
		// The school id read from shared preferences decides whether the BYOD row is shown.
		String newStudentSchoolId = SharedPreferencesUtil.getInstance().getString("new_student_schoolId_");
        llByod.setVisibility(View.GONE);
            // The radio group is always built and added to its container; only the row's
            // visibility depends on the school id.
            addByodRg();
        // The receiver is registered before the broadcast is sent so that the layout receives this
        // first "judge" message.
        if("333622".equals(newStudentSchoolId)){
			llByod.setVisibility(View.VISIBLE);
		}else{
			//执行一次广播
			//动态注册广播接收者
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION);
			registerReceiver(otherInfoLayout.myReceiver, intentFilter);
			
			Intent intent = new Intent(ACTION);
			intent.putExtra("judge", "不是思明二小");
            sendBroadcast(intent);
		}
		
		// 如果正在修改信息
		if (AllInfo.isModify)
		{
			Log.i(TAG, "AllInfo.isModify:进来啦");
			// In edit mode every answer already exists, so the button is enabled without waiting
			// for the layout's callback.
			btnNext.setClickable(true);
			btnNext.setTextColor(getResources().getColor(R.color.white));
			btnNext.setBackgroundResource(R.drawable.btn_login_selected);
			// Expects the stored object's text form to be comma-separated values in the layout's
			// item order. For example, "1,0,1" gives {0:true, 1:false, 2:true}, and any segment
			// other than "1" counts as false.
			String otherInfoStr = AllInfo.getInStance().getOtherInfo()
					.toString();
			String[] otherInfoStrArray = otherInfoStr.split(",");
			SparseArray<Boolean> sparseArray = new SparseArray<>();
			for (int i = 0; i < otherInfoStrArray.length; i++)
			{
				if (otherInfoStrArray[i].equals("1"))
				{
					sparseArray.put(i, true);
				}else{
					sparseArray.put(i, false);
				}
			}
			// The preset answers are handed over before init() is called below.
			otherInfoLayout.setData(sparseArray);
		}
		otherInfoLayout.init();
		// The layout calls back here to enable Next; nothing in this class disables it again.
		otherInfoLayout
				.setNotifyButtonClickable(new OtherInfoLayout.NotifyButtonClickableImp()
				{
					@Override
					public void NotifyButton()
					{
						btnNext.setClickable(true);
						btnNext.setBackgroundResource(R.drawable.btn_login_selected);
						btnNext.setTextColor(getResources().getColor(
								R.color.white));
					}
				});
        tvByod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OtherInfoActivity.this,ByodVideoShowActivity.class));
            }
        });

	}

	/**
	 * Does nothing unless the layout reports every item answered. The index positions 0–7 must
	 * match the layout's item order.
	 */
	public void nextOnClick(View view)
	{
		//判断子布局里面是否填写完整
		if(otherInfoLayout.isAllFillIn()){
			OtherInfo otherInfo = new OtherInfo();
			
			// Each Boolean answer is stored as "1" for true and "0" otherwise.
			otherInfo.setIsArmy(otherInfoLayout.getFillInInfo().get(0) == true ? "1" : "0"); //是否是军属家庭
			otherInfo.setIsSingle(otherInfoLayout.getFillInInfo().get(1) == true ? "1" : "0"); //是否是单亲家庭
			otherInfo.setIsMartyr(otherInfoLayout.getFillInInfo().get(2) == true ? "1" : "0"); //是否是烈士子女
			otherInfo.setIsChoose(otherInfoLayout.getFillInInfo().get(3) == true ? "1" : "0"); //就择校生
			otherInfo.setIsOverseas(otherInfoLayout.getFillInInfo().get(4) == true ? "1" : "0"); //是否是海归
			otherInfo.setIsInline(otherInfoLayout.getFillInInfo().get(5) == true ? "1" : "0"); //是否是混血儿
			otherInfo.setIsTeachers(otherInfoLayout.getFillInInfo().get(6) == true ? "1" : "0"); //是否是教师子女
			otherInfo.setIsIntroduce(otherInfoLayout.getFillInInfo().get(7) == true ? "1" : "0"); //是否是介绍入学
			otherInfo.setIsSpecial(isSpecial); //BYOD选项：1是 0否
			
			// When editing, the existing record's id and the student's id are copied over, as in
			// the household step.
			if (AllInfo.isModify)
			{
				otherInfo.setId(AllInfo.getInStance().getOtherInfo().getId());
				otherInfo.setStudentId(AllInfo.getInStance().getStudentInfo()
						.getId());
			}

			AllInfo.getInStance().setOtherInfo(otherInfo);

			startActivity(new Intent(OtherInfoActivity.this,
					ParentPromiseActivity.class));
		}
	}

    /**
     * 添加BYOD是/否单选组
     */
    public void addByodRg()
    {
        // Zero width with weight 1 lets the group take the row space left beside its label.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        RadioGroup radioGroup_byod = new RadioGroup(this);

        radioGroup_byod.setLayoutParams(params);
        radioGroup_byod.setOrientation(RadioGroup.HORIZONTAL);
        radioGroup_byod.setGravity(Gravity.RIGHT);
        // 是
        final RadioButton byodYes = new RadioButton(OtherInfoActivity.this);
        byodYes.setButtonDrawable(getResources().getDrawable(
                R.drawable.fill_in_info_checkbok));
        byodYes.setText(getResources().getString(R.string.yes_label));
        byodYes.setCompoundDrawablePadding(Tools.dp2px(
                OtherInfoActivity.this, 10));
        radioGroup_byod.addView(byodYes);

        // 否
        final RadioButton byodNo = new RadioButton(OtherInfoActivity.this);
        byodNo.setButtonDrawable(getResources().getDrawable(
                R.drawable.fill_in_info_checkbok));
        byodNo.setText(getResources().getString(R.string.no_label));
        byodNo.setCompoundDrawablePadding(Tools.dp2px(OtherInfoActivity.this,
                10));
        // Only the "no" button gets explicit params, a 20dp left margin that separates it from
        // "yes".
        RadioGroup.LayoutParams rprams2 = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        rprams2.leftMargin = Tools.dp2px(OtherInfoActivity.this, 20);
        radioGroup_byod.addView(byodNo, rprams2);
            // 添加到容器
        llrgContainer.addView(radioGroup_byod);

        radioGroup_byod
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i)
                    {
                        // Choosing either option re-checks the layout, so the button can become
                        // enabled from here as well as from the layout callback.
                        if (otherInfoLayout.isAllFillIn())
                        {
                            btnNext.setClickable(true);
                            btnNext.setTextColor(getResources().getColor(
                                    R.color.white));
                            btnNext.setBackgroundResource(R.drawable.btn_login_selected);
                        }
                        // "Yes" sets the flag to "1" and any other selection sets it to "0". Both
                        // branches register the layout's receiver and send the same "judge" extra.
                        if (i == byodYes.getId())
                        {
                            Log.i(TAG, "111111111");
                            isSpecial = "1";
                            //动态注册广播接收者
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction(ACTION);
                            registerReceiver(otherInfoLayout.myReceiver, intentFilter);

                            Intent intent = new Intent(ACTION);
                            intent.putExtra("judge", "是思明二小");
                            sendBroadcast(intent);
                        } else
                        {
                            Log.i(TAG, "2222222222");
                            isSpecial = "0";
                            //动态注册广播接收者
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction(ACTION);
                            registerReceiver(otherInfoLayout.myReceiver, intentFilter);

                            Intent intent = new Intent(ACTION);
                            intent.putExtra("judge", "是思明二小");
                            sendBroadcast(intent);
                        }
                    }

                });

    }


	@Override
	public void doRequest()
	{
	}

	@Override
	public void setListener()
	{
	}

}
