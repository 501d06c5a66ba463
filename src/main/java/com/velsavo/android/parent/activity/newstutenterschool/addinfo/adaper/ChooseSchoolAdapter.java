/*
 * Lets the user pick a school from a list grouped under letter headers, then opens the
 * student-info editor for the chosen school. The constructor copies each school's id and name into
 * an AllIteamstate item and passes the items to sort, which fills the shared assort structure.
 * Every group and child method then reads from assort by group and child position. A tap on a
 * child row looks the item up again by the same positions, saves its school id to shared
 * preferences and starts EditStudentInfoActivity with the id as an extra.
 */
package com.velsavo.android.parent.activity.newstutenterschool.addinfo.adaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.model.AllIteamstate;
import com.android.org.pingyin.LanguageComparator_CN;
import com.android.org.pingyin.LanguageComparator_EN;
import com.android.pinyin.AssortPinyinList;
import com.android.pinyin.PinYinTools;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.EditStudentInfoActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.model.GetEduDataSchoolInfo;
import com.velsavo.jujianglibs.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("InflateParams")
public class ChooseSchoolAdapter extends BaseExpandableListAdapter {
	/**
	 * Held as an Activity rather than a plain Context because rows are inflated through its layout
	 * inflater and taps call startActivity on it.
	 */
	private Activity context;
	private LanguageComparator_CN cnSort = new LanguageComparator_CN();
	private LanguageComparator_EN enSort = new LanguageComparator_EN();
	private AssortPinyinList assort = new AssortPinyinList();
	private List<AllIteamstate> arrSchool;
	/**
	 * Scratch reference reused by the constructor loop; each pass creates a new object, so every
	 * list entry is distinct.
	 */
	private AllIteamstate all;
	private ArrayList<GetEduDataSchoolInfo> mList;

	public ChooseSchoolAdapter(Activity context,ArrayList<GetEduDataSchoolInfo> mList,String areaCode,String allAreaCode) {
		this.context = context;
		this.mList = mList;
		arrSchool = new ArrayList<AllIteamstate>();
		for (int i = 0; i < mList.size(); i++) {
			all = new AllIteamstate();
			all.setSchoolid(mList.get(i).getSchoolId());
			all.setName(mList.get(i).getSchoolName());
			arrSchool.add(all);
		}
		// 将字符进行分组
		sort(arrSchool);

	}

	/**
	 * Appends every item into assort's hash list, orders the keys with enSort, then sorts each
	 * group's list in place with cnSort. It is called only from the constructor; a second call
	 * would add the items again.
	 */
	private void sort(List<AllIteamstate> list) {
		for (int i = 0; i < list.size(); i++) {
			assort.getHashList().add(list.get(i));
		}
		assort.getHashList().sortKeyComparator(enSort);
		int count = assort.getHashList().size();
		for (int i = 0; i < count; i++) {
			Collections.sort(assort.getHashList().getValueListIndex(i),cnSort);
		}
	}

	public AssortPinyinList getAssort() {
		return this.assort;
	}

	/**
	 * Counts schools in the source list, not the groups or child rows the expandable list shows.
	 */
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		Holder holders;
		// View-holder reuse: only a new row inflates and looks up its TextView, and a recycled row
		// takes the cached one from its tag.
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.chooseshcool_item, null);
			holders = new Holder();
			holders.schoolName = (TextView) convertView.findViewById(R.id.tv_chooseschool);
			convertView.setTag(holders);
		} else {
			holders = (Holder) convertView.getTag();
		}
		// The positions index straight into assort's grouped lists, the same lookup used by
		// getGroupView and Onclick.
		AllIteamstate mAllIteamstate = (AllIteamstate) assort.getHashList().getValueIndex(groupPosition,childPosition);
		holders.schoolName.setText(mAllIteamstate.getName());
		// A new listener is bound on every call, so a recycled row always carries its current
		// positions.
		holders.schoolName.setOnClickListener(new Onclick(groupPosition,childPosition));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
			return assort.getHashList().getValueListIndex(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return assort.getHashList().getValueListIndex(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return assort.getHashList().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.list_group_item, null);
			// A clickable row view takes the tap itself, so the list's own group tap handling does
			// not receive it.
			convertView.setClickable(true);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.sname);
		// The header comes from the group's first child, so each group needs at least one item,
		// and its name must be non-empty or substring(0, 1) throws.
		AllIteamstate mAllIteamstate = (AllIteamstate) assort.getHashList().getValueIndex(groupPosition, 0);
		String name = mAllIteamstate.getName();
		String firstchar = name.substring(0, 1);
		// A name beginning with 厦 gets the header "X"; any other name gets the result of
		// PinYinTools.getFirstChar.
		if (firstchar.equals("厦")) {
			textView.setText("X");
		} else {
			textView.setText(PinYinTools.getFirstChar(name));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
	class Holder {
		TextView schoolName;
	}

	/**
	 * Keeps the group and child positions from bind time and resolves the item only when tapped.
	 */
	class Onclick implements View.OnClickListener{

		private int groupPosition;
		private int childPosition;
		public Onclick(int groupPosition, int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}
		@Override
		public void onClick(View v) {
			AllIteamstate mAllIteamstate = (AllIteamstate) assort.getHashList().getValueIndex(groupPosition, childPosition);
			String schoolId = mAllIteamstate.getSchoolid();
			// The id is saved under this preferences key before the activity starts, and is also
			// sent as the "schoolId" extra.
			SharedPreferencesUtil.getInstance().putString("new_student_schoolId_", schoolId);
			Intent intent = new Intent();
			intent.setClass(context, EditStudentInfoActivity.class);
			intent.putExtra("schoolId", schoolId);
			context.startActivity(intent);
		}
	}
}
