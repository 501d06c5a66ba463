/*
 * Searches the locally stored chat contacts as the user types and shows the matches in three
 * lists: groups, classes and people. initView finds the views and calls initData, which sets
 * showRemark from the children's class ids, fills the lists from ImHelper's contact data, gives
 * three adapters the same list objects and hides everything while the search box is empty. On each
 * text change the listener clears and refills those lists from database LIKE queries. It then
 * attaches matched member names to their group or class, merges people who share a user id, passes
 * the keyword to each adapter and calls updateView. Tapping an item opens a chat, a class member
 * list or a contact info screen.
 */
package com.velsavo.android.parent.activity.im.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.im.ImHelper;
import com.velsavo.android.parent.activity.im.adapter.ImPersonSearchAdapter;
import com.velsavo.android.parent.activity.im.adapter.NewGroupAdapter;
import com.velsavo.android.parent.activity.im.bean.ContactGroupData;
import com.velsavo.android.parent.model.login.ChildrenInfo;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.MobclickAgentUtils;
import com.velsavo.jujianglibs.widget.UnScrollListView;
import com.hyphenate.easeui.domain.ImGroup;
import com.hyphenate.easeui.domain.ImPerson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

@ContentViewInject(ContentViewId = R.layout.im_contacts_search_activity)
public class ContactsSearchActivity extends com.velsavo.android.parent.activity.BaseActivity
{
	private UnScrollListView mLvGroup;
	private UnScrollListView mLvPerson;
	private UnScrollListView mLvClasses;
	private TextView mTvGroupLabel;
	private TextView mTvPersonLabel;
	private TextView mTvClassesLabel;
	private EditText mEtSearch;
	private TextView mTvSearchCancel;
	private ScrollView mScrollView;
	
	private ImPersonSearchAdapter mPersonAdapter;
	private NewGroupAdapter mGroupAdapter;
	private NewGroupAdapter mClassesAdapter;
	/**
	 * These three lists are handed to the adapter constructors in initData, and the search code
	 * only clears and refills these same objects, never assigning new ones.
	 */
	private final List<ImPerson> mContacts = new ArrayList<ImPerson>();
	private final List<ImGroup> mGroups = new ArrayList<ImGroup>();
	private final List<ImGroup> mClasses = new ArrayList<ImGroup>();

	/**
	 * Set true in initData when some child's class id differs from the first child's, then passed
	 * to both NewGroupAdapter instances.
	 */
	private boolean showRemark = false;
	
	@Override
	public void setView() {
		
	}

	@Override
	public void initView() {
		mTvGroupLabel = (TextView) this.getView( R.id.tv_group_label);
		mTvPersonLabel = (TextView) this.getView( R.id.tv_person_label);
		mLvGroup = (UnScrollListView) this.getView( R.id.lv_contacts_group);
		mLvPerson = (UnScrollListView) this.getView( R.id.lv_person);
		mLvClasses = (UnScrollListView) this.getView( R.id.lv_contacts_classes);
		mTvClassesLabel = (TextView) this.getView( R.id.tv_group_classes);
		mEtSearch = (EditText) this.getView( R.id.et_search);
		mTvSearchCancel = (TextView) this.getView( R.id.tv_search_cancel);
		// Must run after the list views and search box are found, because initData sets their
		// adapters and updateView reads the search text.
		initData();
		mScrollView = (ScrollView) this.getView( R.id.scrollview);
		disableAutoScrollToBottom();
	}
	/**
	 * Lets the ScrollView take focus before its children and requests focus on every touch;
	 * returning false lets the touch still scroll and reach the children.
	 */
	private  void disableAutoScrollToBottom() 
    {
        mScrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);  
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
	public void doRequest() {
		
	}
	private void initData()
	{
		List<ChildrenInfo> listChildInfo = app.getListChildInfo();
		// Needs at least two children. Example: class cids 5, 5, 7 give a differing pair at index
		// 2, so showRemark becomes true and the loop stops; children with a null class are
		// skipped.
		if(listChildInfo!=null && listChildInfo.size()>1)
		{
			ChildrenInfo child0Info = listChildInfo.get(0);
			for(int i=1;i<listChildInfo.size();i++)
			{
				ChildrenInfo childInfo = listChildInfo.get(i);
				if(childInfo!=null && childInfo.getChildClazz()!=null)
				{
					if(child0Info!=null && child0Info.getChildClazz()!=null)
					{
						if(child0Info.getChildClazz().getCid() != childInfo.getChildClazz().getCid())
						{
							showRemark = true;
							break;
						}
					}
				}
			}
		}
		
		ContactGroupData contactGroupData = ImHelper.getInstance().getContactGroupData();
		if(contactGroupData!=null)
		{
			if(contactGroupData.getGroupList() != null)
			{
				// Only groups go into mGroups. Classes contribute only their members, so mClasses
				// stays empty until the first search. A failure loading one group's members is
				// printed and the remaining groups are still read.
				mGroups.addAll(contactGroupData.getGroupList());
				for(ImGroup groupInfo : contactGroupData.getGroupList())
				{
					try
					{
						mContacts.addAll(groupInfo.getMembers(app.getDbManager()));
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			if(contactGroupData.getClasses() != null)
			{
				for(ImGroup groupInfo : contactGroupData.getClasses())
				{
					try
					{
						mContacts.addAll(groupInfo.getMembers(app.getDbManager()));
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		mGroupAdapter = new NewGroupAdapter(this, mGroups);
		mGroupAdapter.setShowRemark(showRemark);
		mGroupAdapter.setIsSearch(true);
		
		mClassesAdapter = new NewGroupAdapter(this, mClasses);
		mClassesAdapter.setShowRemark(showRemark);
		mClassesAdapter.setIsSearch(true);
		mPersonAdapter = new ImPersonSearchAdapter(this, mContacts);
		mLvGroup.setAdapter(mGroupAdapter);
		mLvClasses.setAdapter(mClassesAdapter);
		mLvPerson.setAdapter(mPersonAdapter);
		// The search box is empty at this point, so all lists start hidden.
		updateView();
	}
	
	/**
	 * With empty search text, all six views are hidden whatever the adapters hold; otherwise each
	 * label and list pair shows only when its adapter has items.
	 */
	private void updateView()
	{
		if(TextUtils.isEmpty(mEtSearch.getText().toString()))
		{
			mTvGroupLabel.setVisibility(View.GONE);
			mLvGroup.setVisibility(View.GONE);
			mTvClassesLabel.setVisibility(View.GONE);
			mLvClasses.setVisibility(View.GONE);
			mTvPersonLabel.setVisibility(View.GONE);
			mLvPerson.setVisibility(View.GONE);
			return;
		}
		if(mPersonAdapter.getCount() == 0)
		{
			mTvPersonLabel.setVisibility(View.GONE);
			mLvPerson.setVisibility(View.GONE);
		}else
		{
			mTvPersonLabel.setVisibility(View.VISIBLE);
			mLvPerson.setVisibility(View.VISIBLE);
		}
		if(mGroupAdapter.getCount() == 0)
		{
			mTvGroupLabel.setVisibility(View.GONE);
			mLvGroup.setVisibility(View.GONE);
		}else
		{
			mTvGroupLabel.setVisibility(View.VISIBLE);
			mLvGroup.setVisibility(View.VISIBLE);
		}
		
		if(mClassesAdapter.getCount() == 0)
		{
			mTvClassesLabel.setVisibility(View.GONE);
			mLvClasses.setVisibility(View.GONE);
		}else
		{
			mTvClassesLabel.setVisibility(View.VISIBLE);
			mLvClasses.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void setListener() {
		mTvSearchCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mEtSearch.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				String key = mEtSearch.getText().toString();
				DbManager db = app.getDbManager();
				mContacts.clear();
				mGroups.clear();
				mClasses.clear();
				try
				{
					// Each query wraps the key as "%key%", so "ab" matches any pinyin initials or
					// name containing "ab"; an empty key matches every row, but updateView then
					// hides all lists anyway.
					List<ImGroup> groups = db.selector(ImGroup.class).where("contactsType","=","group").and(WhereBuilder.b("simpleSpelling", "LIKE", "%" + key + "%").or("groupName", "LIKE", "%" + key + "%")).findAll();
					if(groups != null)
					{
						mGroups.addAll(groups);
					}
					
					List<ImGroup> classes = db.selector(ImGroup.class).where("contactsType", "=", "class").and(WhereBuilder.b("simpleSpelling", "LIKE", "%" + key + "%").or("groupName", "LIKE", "%" + key + "%")).findAll();
					if(classes != null)
					{
						mClasses.addAll(classes);
					}
					
					// Teachers (userType "1") are matched on userName and students (userType "2")
					// on stuName; each result is null-checked before it is added.
					List<ImPerson> listTeacher = db.selector(ImPerson.class).where("userType","=","1").and(WhereBuilder.b("simpleSpelling", "LIKE", "%" + key + "%").or("userName", "LIKE", "%" + key + "%")).findAll();
					if(listTeacher != null)
					{
						mContacts.addAll(listTeacher);
					}
					List<ImPerson> listStudent = db.selector(ImPerson.class).where("userType","=","2").and(WhereBuilder.b("simpleSpelling", "LIKE", "%" + key + "%").or("stuName", "LIKE", "%" + key + "%")).findAll();
					if(listStudent != null)
					{
						mContacts.addAll(listStudent);
					}
					
					// Each matched person's name (userName for userType "1", otherwise stuName) is
					// appended to the contain text of their group or class, joined by "、".
					// Example: A in g1, where g1's own name did not match, makes the code load g1
					// with contain "A"; a later B in g1 finds it in the list and contain becomes
					// "A、B".
					for(ImPerson person : mContacts)
					{
						if(person!=null)
						{
							boolean isExist = false;
							if("group".equals(person.getContactsType()))
							{
								for(ImGroup group : mGroups)
								{
									if(group!=null && !TextUtils.isEmpty(group.getGroupId()) && group.getGroupId().equals(person.getGroupId()))
									{
										if(TextUtils.isEmpty(group.getContain()))
										{
											group.setContain("1".equals(person.getUserType())?person.getUserName():person.getStuName());
										}else
										{
											group.setContain(new StringBuffer(group.getContain()).append("、").append("1".equals(person.getUserType())?person.getUserName():person.getStuName()).toString());
										}
										isExist = true;
										break;
									}
								}
								if(isExist == false)
								{
									// Any exception here, including a null row from findFirst,
									// only skips this person's group.
									try{
										ImGroup g = db.selector(ImGroup.class).where("groupId","=",person.getGroupId()).and("contactsType","=","group").findFirst();
										g.setContain("1".equals(person.getUserType())?person.getUserName():person.getStuName());
										mGroups.add(g);
									}catch(Exception e)
									{
										e.printStackTrace();
									}
								}
							}else if ("class".equals(person.getContactsType()))
							{
								for(ImGroup group : mClasses)
								{
									if(group!=null && !TextUtils.isEmpty(group.getGroupId()) && group.getGroupId().equals(person.getGroupId()))
									{
										if(TextUtils.isEmpty(group.getContain()))
										{
											group.setContain("1".equals(person.getUserType())?person.getUserName():person.getStuName());
										}else
										{
											group.setContain(new StringBuffer(group.getContain()).append("、").append("1".equals(person.getUserType())?person.getUserName():person.getStuName()).toString());
										}
										isExist = true;
										break;
									}
								}
								if(isExist == false)
								{
									try{
										ImGroup g = db.selector(ImGroup.class).where("groupId","=",person.getGroupId()).and("contactsType","=","class").findFirst();
										g.setContain("1".equals(person.getUserType())?person.getUserName():person.getStuName());
										mClasses.add(g);
									}catch(Exception e)
									{
										e.printStackTrace();
									}
								}
							}
						}
					}
					//去重
					List<ImPerson> contacts = new ArrayList<ImPerson>();
					
					// Keeps the first person for each userId and drops people with a null id. Each
					// later duplicate prepends its groupName to the kept one's, so X from g1 then
					// X from g2 gives "g2、g1".
					for(ImPerson person : mContacts)
					{
						if(person!=null && person.getUserId()!=null)
						{
							ImPerson has = null;
							for(ImPerson person2 : contacts)
							{
								if(person2!=null && person.getUserId().equals(person2.getUserId()))
								{
									has = person2;
									break;
								}
							}
							if(has == null)
							{
								contacts.add(person);
							}else
							{
								if(person.getGroupName()!=null && has.getGroupName()!=null)
								{
									has.setGroupName(new StringBuffer(person.getGroupName()).append("、").append(has.getGroupName()).toString());
								}
							}
						}
					}
					// mContacts is replaced only when at least one person survived; if none did,
					// the unmerged list stays as it was.
					if(contacts.size()>0)
					{
						mContacts.clear();
						mContacts.addAll(contacts);
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				// Runs even when a query threw, so the adapters and visibility reflect whatever
				// the lists hold at that point.
				mGroupAdapter.showKeyWordsColor(key);
				mClassesAdapter.showKeyWordsColor(key);
				mPersonAdapter.showKeyWordsColor(key);
				updateView();
			}

			@Override
			public void afterTextChanged(final Editable et)
			{
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
				
			}
		});
		
		mLvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens a group chat: the group id is sent under "userId" with chatType 2. The
				// analytics event is logged even when the item is null.
				ImGroup item = mGroupAdapter.getItem(position);
				if(item!=null)
				{
					Intent intent = new Intent(ContactsSearchActivity.this, ChatActivity.class);
					intent.putExtra("userId", item.getGroupId());
					intent.putExtra("chatType", 2);
					startActivity(intent);
				}
				MobclickAgentUtils.onEvent("kUMEvent_IM_Addressbook_Chose_SystemGroup");//通讯录选择系统群组
			}
		});
		
		mLvClasses.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the class member list with the class id and name as title; a null item
				// shows a data error toast instead.
				Intent intent = new Intent(ContactsSearchActivity.this,AllGroupMemberActivity.class);
				if (null != mClassesAdapter) {
					ImGroup item = mClassesAdapter.getItem(position);
					if(item!=null)
					{
						intent.putExtra("class_id", item.getGroupId());
						intent.putExtra("title", item.getGroupName());
						startActivity(intent);
					}else
					{
						Tools.showToast(R.string.oa_contacts_data_error,getApplicationContext());
					}
				} else {
					Tools.showToast(R.string.oa_contacts_data_error,getApplicationContext());
				}
				MobclickAgentUtils.onEvent("kUMEvent_IM_Addressbook_Chose_CustomGroup_Class");//通讯录选择用户定义的群组，班级选项
			}
		});

		mLvPerson.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the person's userType as "type" along with userId to the contact info
				// screen.
				Intent intent = new Intent(ContactsSearchActivity.this,ContactsInfoActivity.class);
				if (null != mPersonAdapter) {
					ImPerson item = mPersonAdapter.getItem(position);
					if(item!=null)
					{
						intent.putExtra("type", item.getUserType());
						intent.putExtra("userId", item.getUserId());
						
						startActivity(intent);
					}else
					{
						Tools.showToast(R.string.oa_contacts_data_error,getApplicationContext());
					}
				} else {
					Tools.showToast(R.string.oa_contacts_data_error,getApplicationContext());
				}
				MobclickAgentUtils.onEvent("kUMEvent_IM_Entrance_PersonInformation");//进入个人信息
			}
		});
	}
}
