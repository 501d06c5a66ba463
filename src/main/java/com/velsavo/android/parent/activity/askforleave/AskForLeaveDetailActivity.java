/*
 * Shows one leave request of the current child, with its approvers and pictures, and lets a major
 * parent edit or cancel it. onCreate sets up the views and listeners. getLeaveDetail then reads
 * the integer leave id and requests the detail; its callback stores mLeaveDetailInfo and calls
 * setData, which fills every view and decides which actions are visible. Cancel opens a
 * confirmation popup that calls doLeaveOpera. Edit opens ApplyAskForLeaveActivity with request
 * code 792. A successful cancel, or a RESULT_OK from the editor, sets needNotifyUpdate and reloads
 * the detail, and doFinish then passes RESULT_OK back to the caller. The edit and cancel handlers
 * read mLeaveDetailInfo, so they depend on the first load having finished.
 */
package com.velsavo.android.parent.activity.askforleave;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.appoin.utils.AppoinUtils;
import com.velsavo.android.parent.activity.askforleave.adapter.AskForLeaveStudentDetailProgramAdapter;
import com.velsavo.android.parent.activity.askforleave.bean.LeaveStudentDetailInfoBean;
import com.velsavo.android.parent.activity.askforleave.model.LeaveOperaResult;
import com.velsavo.android.parent.activity.askforleave.model.LeaveStudentDetailInfo;
import com.velsavo.android.parent.activity.askforleave.model.LeaveStudentDetailProgram;
import com.velsavo.android.parent.activity.askforleave.utils.AskForLeaveUtils;
import com.velsavo.android.parent.activity.schoolnotice.ProvinceCityActivity;
import com.velsavo.android.parent.http.reply.LeaveDetailReq;
import com.velsavo.android.parent.http.reply.LeaveTeacherLeaveOperaReq;
import com.velsavo.android.parent.model.login.ChildrenInfo;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.CircleImageView;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.widget.AutoHeightListView;
import com.velsavo.jujianglibs.widget.gallery.JujiangGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ProvinceCityActivity, which supplies the showBotton popup and the tvConcel, tvSuredelet
 * and popus fields that the cancel flow uses without declaring them here.
 */
public class AskForLeaveDetailActivity extends ProvinceCityActivity {

	public static final int LEAVE_DETAIL_RESULT = 148;
	/**
	 * Key for the int leave id. getLeaveDetail reads it from this activity's intent, and the edit
	 * button puts it on the intent that launches the editor.
	 */
	public static final String LEAVE_ID = "leave_id";
	private CircleImageView mCivPhoto;
	private TextView mTvName;
	private TextView mTvClass;
	private TextView mTvLeaveType;
	private TextView mTvLeaveDuration;
	private TextView mTvLeaveStartTime;
	private TextView mTvLeaveEndTime;
	private TextView mTvLeaveReason;
	private TextView mTvLeaveCreateTime;
	private TextView mTvLeaveApproveStatus;
	private ImageView mIvLeaveStatus;
	private LinearLayout mLlGallery;
	private AutoHeightListView mLvLeaveProgram;
	private JujiangGallery mJujiangGallery;
	private int mLeaveId;
	private ScrollView mScrollView;
	private EduBar mEduBar;
	private AskForLeaveStudentDetailProgramAdapter mAdapter;
	/**
	 * Approver entries shared by reference with mAdapter; setData clears and refills this same
	 * list.
	 */
	private final List<LeaveStudentDetailProgram> mDetailPrograms = new ArrayList<LeaveStudentDetailProgram>();
	private RelativeLayout mRlParent;
	private TextView mTvLeaveCancel;
	private TextView mTvLeaveEdit;
	private LinearLayout mLlOperaMine;
	private LeaveStudentDetailInfo mLeaveDetailInfo;
	private DisplayImageOptions mDefaultOptions;
	private final int DEFAULT_ICON = R.drawable.default_head_icon;
	/**
	 * Set to true after a successful cancel or a confirmed edit, and read by doFinish to decide
	 * whether to return RESULT_OK.
	 */
	private boolean needNotifyUpdate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_ask_for_leave_detail_activity);
		initViews();
		initLinsteners();
		getLeaveDetail();
	}

	private void initViews() {
		mEduBar = new EduBar(4, this);
		mEduBar.setTitle(getResources().getString(R.string.oa_ask_for_leave_mine_detail_title));
		mRlParent = (RelativeLayout) findViewById(R.id.rl_leave_detail_layout);
		mScrollView = (ScrollView) findViewById(R.id.sv_leave_detail);
		mIvLeaveStatus = (ImageView) findViewById(R.id.iv_oa_ask_for_leave_status);
		mCivPhoto = (CircleImageView) findViewById(R.id.civ_leave_person_info_photo);
		mTvName = (TextView) findViewById(R.id.tv_leave_person_info_name);
		mTvClass = (TextView) findViewById(R.id.tv_leave_person_info_organize);
		mTvLeaveType = (TextView) findViewById(R.id.tv_oa_leave_detail_type);
		mTvLeaveDuration = (TextView) findViewById(R.id.tv_oa_leave_detail_duration);
		mTvLeaveStartTime = (TextView) findViewById(R.id.tv_oa_leave_detail_start_time);
		mTvLeaveEndTime = (TextView) findViewById(R.id.tv_oa_leave_detail_end_time);
		mTvLeaveReason = (TextView) findViewById(R.id.tv_oa_leave_detail_reason);
		mTvLeaveCreateTime = (TextView) findViewById(R.id.tv_oa_leave_detail_create_time);
		mTvLeaveApproveStatus = (TextView) findViewById(R.id.tv_oa_leave_detail_approve_status);
		mLlGallery = (LinearLayout) findViewById(R.id.ll_oa_leave_detail_picture);
		mTvLeaveCancel = (TextView) findViewById(R.id.tv_oa_ask_for_leave_cancel);
		mTvLeaveEdit = (TextView) findViewById(R.id.tv_oa_ask_for_leave_edit);
		mLlOperaMine = (LinearLayout) findViewById(R.id.ll_oa_ask_for_leave_mine_opera);
		mLvLeaveProgram = (AutoHeightListView) findViewById(R.id.lv_oa_leave_detail_program_list);
		mLvLeaveProgram.setEmptyView(findViewById(R.id.tv_oa_leave_detail_empty));
		mJujiangGallery = (JujiangGallery) findViewById(R.id.jg_oa_leave_detail_gallery);
		mJujiangGallery.initGallery(this);
		disableAutoScrollToBottom();
		mAdapter = new AskForLeaveStudentDetailProgramAdapter(getApplicationContext(), mDetailPrograms);
		mLvLeaveProgram.setAdapter(mAdapter);
		mDefaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
				.showImageForEmptyUri(DEFAULT_ICON).showImageOnFail(DEFAULT_ICON).build();
	}

	private void initLinsteners() {
		mEduBar.mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doFinish();
			}
		});
		mTvLeaveCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is anchored to mRlParent and shows the cancel prompt. Its confirm
				// button sends status "4" with a fixed opinion text through doLeaveOpera and then
				// dismisses the popup.
				showBotton(
						AskForLeaveDetailActivity.this,
						mRlParent,
						getResources().getString(
								R.string.oa_ask_for_leave_mine_detail_cancel_prompt));
				tvConcel.setTextColor(getResources().getColor(R.color.red));
				tvSuredelet.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doLeaveOpera("4", "已撤销");
						popus.dismiss();
					}
				});
			}
		});
		mTvLeaveEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AskForLeaveDetailActivity.this, ApplyAskForLeaveActivity.class);
				// Reads the id from the loaded detail, so mLeaveDetailInfo must already be set
				// when this button is clicked.
				intent.putExtra(AskForLeaveDetailActivity.LEAVE_ID, mLeaveDetailInfo.getId());
				// Request code 792 is the one onActivityResult checks before reloading.
				AskForLeaveDetailActivity.this.startActivityForResult(intent, 792);
			}
		});
	}

	private void setData() {
		// The approver list is replaced only when the response has one; a null list keeps the
		// entries already shown. The adapter also receives the vacation status so it can render
		// approvers against it.
		if (mLeaveDetailInfo.getStudentApprover() != null) {
			mDetailPrograms.clear();
			mDetailPrograms.addAll(mLeaveDetailInfo.getStudentApprover());
			mAdapter.setApproveStatus(mLeaveDetailInfo.getVacationStatus());
			mAdapter.notifyDataSetChanged();
		}
		// Name and class come from the app's current child, not from the leave response. An empty
		// class name hides the class view.
		ChildrenInfo info = app.getCurrentChildrenInfo();
		if (info != null) {
			mTvName.setText(info.getName());
			if (TextUtils.isEmpty(info.getChildClazz().getName())) {
				mTvClass.setVisibility(View.GONE);
			} else {
				mTvClass.setText(info.getChildClazz().getName());
				mTvClass.setVisibility(View.VISIBLE);
			}
		}
		mTvLeaveType.setText(mLeaveDetailInfo.getVacationTypeName());
		mTvLeaveDuration.setText(AskForLeaveUtils.subZeroAndDot(mLeaveDetailInfo.getWorkDays()) + "天");
		mTvLeaveStartTime.setText(mLeaveDetailInfo.getBeginTimeStr());
		mTvLeaveEndTime.setText(mLeaveDetailInfo.getEndTimeStr());
		mTvLeaveReason.setText(mLeaveDetailInfo.getReason());
		mTvLeaveCreateTime.setText(mLeaveDetailInfo.getCreateTime());
		mTvLeaveApproveStatus.setText(mLeaveDetailInfo.getVacationStatusName());
		String url = Tools.getCommpleteAddress(mLeaveDetailInfo.getOperImg());
		ImageLoader.getInstance().displayImage(url, mCivPhoto, mDefaultOptions);
		// The status is compared as text: "2" shows the success icon, "3" shows the fail icon, and
		// any other value hides the icon and sets the status text to black.
		String approveStatus = String.valueOf(mLeaveDetailInfo.getVacationStatus());
		if ("2".equals(approveStatus)) {
			mIvLeaveStatus.setVisibility(View.VISIBLE);
			mIvLeaveStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_oa_leave_detail_status_success));
		} else if ("3".equals(approveStatus)) {
			mIvLeaveStatus.setVisibility(View.VISIBLE);
			mIvLeaveStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_oa_leave_detail_status_fail));
		} else {
			mIvLeaveStatus.setVisibility(View.GONE);
			mTvLeaveApproveStatus.setTextColor(getResources().getColor(R.color.black));
		}
		// The image field is a comma-separated list. For example, "a.jpg,,b.jpg" splits into three
		// parts; the empty middle part is skipped, so two complete addresses reach the gallery.
		String image = mLeaveDetailInfo.getImage();
		String[] images = null;
		if (image != null)
			images = image.split(",");
		List<String> list = new ArrayList<String>();
		if (images != null) {
			for (String singleImage : images) {
				if (TextUtils.isEmpty(singleImage))
					continue;
				list.add(Tools.getCommpleteAddress(singleImage));
			}
		}
		if (list.size() == 0) {
			mLlGallery.setVisibility(View.GONE);
		} else {
			mLlGallery.setVisibility(View.VISIBLE);
			// Existing images are removed before the new ones are added, so a reload after cancel
			// or edit does not show duplicates.
			mJujiangGallery.removeAllImage();
			mJujiangGallery.addImages(list);
		}
		// Action controls depend on the static AppoinUtils.isMajorParent flag. Edit is shown only
		// at status 0, and cancel at status 0 or 1.
		if (AppoinUtils.isMajorParent) {
			mLlOperaMine.setVisibility(View.VISIBLE);
			if ("0".equals(String.valueOf(mLeaveDetailInfo.getVacationStatus()))) {
				mTvLeaveEdit.setVisibility(View.VISIBLE);
			} else {
				mTvLeaveEdit.setVisibility(View.GONE);
			}

			if ("0".equals(String.valueOf(mLeaveDetailInfo.getVacationStatus()))
					|| "1".equals(String.valueOf(mLeaveDetailInfo.getVacationStatus()))) {
				mTvLeaveCancel.setVisibility(View.VISIBLE);
			} else {
				mTvLeaveCancel.setVisibility(View.GONE);
			}
		} else {
			mLlOperaMine.setVisibility(View.GONE);
		}
	}

	private void getLeaveDetail() {
		// -1 marks a missing extra. This method also runs on every reload and reads the same
		// intent extra each time.
		mLeaveId = getIntent().getIntExtra(LEAVE_ID, -1);
		if (mLeaveId == -1) {
			Tools.showToast(R.string.data_error, getApplicationContext());
			finish();
			return;
		}
		LeaveDetailReq req = new LeaveDetailReq();
		req.id = mLeaveId;
		DoNetWork doNetWork = new DoNetWork(this, mHttpConfig, LeaveStudentDetailInfoBean.class, req,
				new DoNetWork.MsgCallback() {
					@Override
					public void onResult(boolean successful, Object result) {
						if (successful) {
							// Unlike the course adjustment screen, no failure-dialog listener is
							// set, so a failed request leaves the screen open with its views
							// unfilled.
							if (null != result) {
								try {
									LeaveStudentDetailInfoBean leaveStudentDetailInfoBean = (LeaveStudentDetailInfoBean) result;
									mLeaveDetailInfo = leaveStudentDetailInfoBean.getResult();
									setData();
								} catch (Exception e) {
									e.printStackTrace();
									Tools.showToast(R.string.data_error, getApplicationContext());
									finish();
								}
							}
						}
					}
				});
		doNetWork.request(true);
	}

	private void doLeaveOpera(String leaveStatus, String leaveOpinion) {
		LeaveTeacherLeaveOperaReq req = new LeaveTeacherLeaveOperaReq();
		// The id and procInstId both come from the loaded detail, which identifies the leave and
		// its process instance to the server.
		req.id = mLeaveDetailInfo.getId();
		req.procInstId = mLeaveDetailInfo.getProcInstId();
		req.vacationStatus = leaveStatus;
		req.reason = leaveOpinion;
		DoNetWork doNetWork = new DoNetWork(this, mHttpConfig, LeaveOperaResult.class, req, new DoNetWork.MsgCallback() {
			@Override
			public void onResult(boolean successful, Object result) {
				if (successful) {
					if (null != result) {
						LeaveOperaResult leaveOperaResult = (LeaveOperaResult) result;
						if (leaveOperaResult != null && leaveOperaResult.getResult() != null) {
							// A result status of 1 counts as success: it flags the update and
							// reloads the detail. The server's message is shown as a toast
							// whatever the status is.
							if (1 == leaveOperaResult.getResult().getStatus()) {
								needNotifyUpdate = true;
								getLeaveDetail();
							}
							Tools.showToast(leaveOperaResult.getResult().getMsg(), getApplicationContext());
						}
					}
				}

			}
		});
		doNetWork.request("正在执行，请稍后");
	}

	/* 设置activity的scrollView不会默认定位到某一个点， */
	private void disableAutoScrollToBottom() {
		// Same focus setup as on the adjustment screen: the ScrollView keeps focus so that the
		// approver list does not pull the page down to it on load.
		mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mScrollView.setFocusable(true);
		mScrollView.setFocusableInTouchMode(true);
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				return false;
			}
		});
	}

	@Override
	public void onBackPressed() {
		// doFinish sets the result and calls finish before the default back handling runs.
		doFinish();
		super.onBackPressed();
	}

	private void doFinish() {
		if (needNotifyUpdate)
			setResult(RESULT_OK, getIntent());
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK with non-null data from the edit request (792) marks the leave as
		// changed and fetches it again.
		if (resultCode == RESULT_OK) {
			if (null != data && requestCode == 792) {
				needNotifyUpdate = true;
				getLeaveDetail();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
