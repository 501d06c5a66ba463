/*
 * Shows a searchable list of chat members in one of three modes chosen in initView. Pick mode
 * fetches a group's members from the server by group id. Otherwise a JSON member list passed in
 * the intent is shown, and when that list is missing or empty, a class's contacts are fetched by
 * class id and converted into MembersInfoBean entries. Every path fills mMembers and then calls
 * setData, which builds the adapter. A click either returns a chosen name and imid to the calling
 * screen (pick mode) or opens ContactsInfoActivity for that member.
 */
package com.velsavo.android.parent.activity.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.im.adapter.GroupMembersAdapter;
import com.velsavo.android.parent.activity.im.bean.ContactsInfoBean;
import com.velsavo.android.parent.activity.im.bean.ContactsInfoResult;
import com.velsavo.android.parent.activity.im.bean.ContactsParentInfo;
import com.velsavo.android.parent.activity.im.bean.ContactsTeacherInfo;
import com.velsavo.android.parent.activity.im.bean.GroupMemberListBean;
import com.velsavo.android.parent.activity.im.bean.MembersInfoBean;
import com.velsavo.android.parent.http.reply.GetGroupMemberReg;
import com.velsavo.android.parent.http.reply.GetImContactsClassesMemberReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.MobclickAgentUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

@ContentViewInject(ContentViewId = R.layout.activity_all_group_member)
public class AllGroupMemberActivity extends BaseActivity implements
		OnItemClickListener {

	/**
	 * 群成员
	 */
	public static final String MEMBERS = "members";
	/**
	 * Intent extra keys read by initView and getGroupUser; callers must use these same strings.
	 */
	public static final String IS_PICK_USER = "pick_user";
	public static final String GROUP_ID = "group_id";
	public static final String CLASS_ID = "class_id";
	public static final String TITLE = "title";

	private EduBar mEdubar;
	private Activity mActivity;
	private ListView mListView;
	private EditText mEtSearch;
	private RelativeLayout mRlSearch;
	private LinearLayout mLlSearchTopView;

	private GroupMembersAdapter mAdapter;
	/**
	 * isPickUser comes from the intent and decides both the loading path and the click behaviour.
	 * isOwner is set in setData and tells onItemClick that position 0 is the header row.
	 */
	private boolean isPickUser;
	private boolean isOwner;
	// 是否是班级通讯录
	private boolean isClassContacts = false;

	/**
	 * Shared list that all three loading paths append to; the adapter is given this list itself.
	 */
	private final List<MembersInfoBean> mMembers = new ArrayList<MembersInfoBean>();

	/**
	 * Keeps the search analytics event to one report per instance of this screen.
	 */
	private boolean isRecordEvent = false;

	@Override
	public void initView() {
		mActivity = this;
		mEdubar = new EduBar(4, mActivity);
		mEdubar.setTitle("群成员");

		mListView = getView(R.id.lv_teacher);
		mEtSearch = getView(R.id.et_list_search);
		mRlSearch = getView(R.id.rl_list_search);
		mLlSearchTopView = getView(R.id.ll_list_search_top);
		mListView.setEmptyView(getView(R.id.empty_view));
		isPickUser = getIntent().getBooleanExtra(IS_PICK_USER, false);
		if (isPickUser) {
			getGroupUser();
		} else {
			String members = getIntent().getStringExtra(MEMBERS);
			// A null or empty result falls to the class-contacts branch below.
			List<MembersInfoBean> list = new Gson().fromJson(members,
					new TypeToken<List<MembersInfoBean>>() {
					}.getType());
			if (list != null && list.size() > 0) {
				isClassContacts = false;
				mEdubar.setTitle("群成员(" + list.size() + ")");
				if (list != null && !list.isEmpty()) {
					mMembers.addAll(list);
				}
				setData();
			} else {
				// This flag only selects which analytics event name setSearcherBar reports.
				isClassContacts = true;
				String title = getIntent().getStringExtra(TITLE);
				mEdubar.setTitle(TextUtils.isEmpty(title) ? "班级成员" : title);
				String classId = getIntent().getStringExtra(CLASS_ID);
				requestClassesContacts(classId);
			}
		}

	}

	private void getGroupUser() {
		GetGroupMemberReg req = new GetGroupMemberReg();
		req.groupId = getIntent().getStringExtra(GROUP_ID);

		DoNetWork dowork = new DoNetWork(this, mHttpConfig,
				GroupMemberListBean.class, req, new DoNetWork.MsgCallback() {

					@Override
					public void onResult(boolean isOK, Object result) {
						// On failure, or if the reply cannot be read, nothing is added, but the
						// title and setData still run, so the list shows its empty view with a
						// count of 0.
						if (isOK) {
							try {
								List<MembersInfoBean> list = ((GroupMemberListBean) result)
										.getResult().getMembers();
								if (list != null && !list.isEmpty()) {
									mMembers.addAll(list);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						mEdubar.setTitle("群成员(" + mMembers.size() + ")");
						setData();
					}
				});
		dowork.setDialogEnable(true);
		dowork.request(true, "正在获取群成员");
	}

	/**
	 * The header takes list position 0, which onItemClick treats as choosing all members.
	 * Inflating against mListView without attaching gives the row the list's layout params.
	 */
	private void addHeadView() {
		View headView = LayoutInflater.from(this).inflate(
				R.layout.ease_row_contact, mListView, false);

		ImageView avatar = (ImageView) headView.findViewById(R.id.avatar);
		TextView name = (TextView) headView.findViewById(R.id.name);

		name.setText(getString(R.string.all_members));
		avatar.setImageResource(R.drawable.icon_im_all_member);

		mListView.addHeaderView(headView);
	}

	private void setData() {
		// The header is added only when a member flagged as owner (getIsOwner() == 1) has the same
		// imid as the logged-in user's hx account. It is added before setAdapter below.
		if (isPickUser) {
			for (MembersInfoBean bean : mMembers) {
				if (bean != null && bean.getIsOwner() == 1
						&& !TextUtils.isEmpty(bean.getImid())
						&& app.getLoginInfo() != null
						&& bean.getImid().equals(app.getLoginInfo().getHxAccount())) {
					isOwner = true;
					// 添加头部view
					addHeadView();
				}
			}
		}

		// Each loading path calls setData once, after mMembers has been filled.
		mAdapter = new GroupMembersAdapter(mActivity, mMembers);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(this);
		mEtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The adapter is null until data has loaded, so text typed earlier filters
				// nothing.
				if (mAdapter != null) {
					mAdapter.getFilter().filter(s);
					mAdapter.showKeyWordsColor(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mRlSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSearcherBar();
			}
		});
	}

	/**
	 * 设置在搜索过程中的布局
	 */
	private void setSearcherBar() {
		if (!isRecordEvent) {
			MobclickAgentUtils.onEvent(isClassContacts ? "kUMEvent_IM_SearchCount_CustomGroupMember_Class" : "kUMEvent_IM_SearchCount_SystemGroupMember");
			isRecordEvent = true;
		}
		// The edit field replaces the top bar, takes focus, and the soft keyboard is toggled open.
		mEtSearch.setVisibility(View.VISIBLE);
		mLlSearchTopView.setVisibility(View.GONE);
		mEtSearch.setFocusable(true);
		mEtSearch.setFocusableInTouchMode(true);
		mEtSearch.requestFocus();
		mEtSearch.findFocus();
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With the header present, position 0 maps to the header's data, which is null when it is
		// added through addHeaderView(View); that is why position 0 is handled before bean is
		// used.
		MembersInfoBean bean = (MembersInfoBean) mListView.getItemAtPosition(position);
		if (isPickUser) {
			Intent intent = getIntent();
			if (isOwner) {
				// Position 0 means the header only when isOwner is true; without a header,
				// position 0 is an ordinary member.
				if (0 == position) {
					intent.putExtra("username", getString(R.string.all_members));
					setResult(RESULT_OK, intent);
				} else {
					if (bean != null) {
						StringBuffer stringBuffer = new StringBuffer();
						// Type "1" (teachers) shows the user name. Other members show the student
						// name followed directly by the relation, so stuName "Tom" with relation
						// "father" gives "Tomfather".
						if("1".equals(bean.getUserType())){
							stringBuffer.append(bean.getUserName());
						}else {
							stringBuffer.append(bean.getStuName());
							stringBuffer.append(bean.getRelation());
						}
						intent.putExtra("username", stringBuffer.toString());
						intent.putExtra("imid", bean.getImid());
						setResult(RESULT_OK, intent);
					} else {
						Tools.showToast("该联系人不存在", getApplicationContext());
					}
				}
			} else {

				if (bean != null) {
					StringBuffer stringBuffer = new StringBuffer();
					if("1".equals(bean.getUserType())){
						stringBuffer.append(bean.getUserName());
					}else {
						stringBuffer.append(bean.getStuName());
						stringBuffer.append(bean.getRelation());
					}
					intent.putExtra("imid", bean.getImid());
					intent.putExtra("username", stringBuffer.toString());
					setResult(RESULT_OK, intent);
				} else {
					Tools.showToast("该联系人不存在", getApplicationContext());
				}
			}
			// Pick mode always closes. If no bean was found, setResult was never called, so the
			// caller receives the default RESULT_CANCELED.
			finish();
		} else {
			// Browse mode passes userId and the type string on to the details screen.
			if (bean != null) {
				Intent intent = new Intent(this, ContactsInfoActivity.class);
				intent.putExtra("userId", bean.getUserId());
				intent.putExtra("type", bean.getUserType());
				startActivity(intent);
			} else {
				Tools.showToast("该联系人不存在", getApplicationContext());
			}
		}
	}

	/**
	 * 班级通讯录
	 *
	 * @param classId
	 */
	private void requestClassesContacts(String classId) {
		GetImContactsClassesMemberReq req = new GetImContactsClassesMemberReq();
		req.classId = classId;
		DoNetWork doWork = new DoNetWork(this, mHttpConfig, ContactsInfoResult.class, req,
				new DoNetWork.MsgCallback() {

					@Override
					public void onResult(boolean isOk, Object arg1) {
						// Teachers are copied first with type "1", then parents with type "2", so
						// teachers appear ahead of parents. Null entries are skipped.
						if (isOk && arg1 != null) {
							try {
								ContactsInfoResult result = (ContactsInfoResult) arg1;
								ContactsInfoBean bean = null;
								if(result != null){
									bean = result.getResult();
								}
								if(bean != null){
									if(bean.getTeacherMembers() != null ){
										for(ContactsTeacherInfo bean1 : bean.getTeacherMembers()){
											if(bean1 != null){
												MembersInfoBean membersInfoBean = new MembersInfoBean();
												membersInfoBean.setClassMaster(bean1.getClassMaster());
												membersInfoBean.setCourse(bean1.getCourse());
												membersInfoBean.setImid(bean1.getImid());
												membersInfoBean.setOperImg(bean1.getOperImg());
												membersInfoBean.setPhone(bean1.getPhone());
												membersInfoBean.setUserId(bean1.getUserId());
												membersInfoBean.setUserName(bean1.getUserName());
												membersInfoBean.setUserType("1");
												mMembers.add(membersInfoBean);
											}
										}
									}

									if(bean.getParentMembers() != null){
										for(ContactsParentInfo bean1 : bean.getParentMembers()){
											if(bean1 != null){
												MembersInfoBean membersInfoBean = new MembersInfoBean();
												membersInfoBean.setImid(bean1.getImid());
												membersInfoBean.setOperImg(bean1.getOperImg());
												membersInfoBean.setPhone(bean1.getPhone());
												membersInfoBean.setUserId(bean1.getUserId());
												membersInfoBean.setStuName(bean1.getStuName());
												membersInfoBean.setRelation(bean1.getRelation());
												membersInfoBean.setUserType("2");
												mMembers.add(membersInfoBean);
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Runs even on failure, so an empty list still gets an adapter and the
						// search filter works.
						setData();
					}
				});
		doWork.request(true);
	}

	@Override
	public void doRequest() {

	}

	@Override
	public void setView() {

	}

}
