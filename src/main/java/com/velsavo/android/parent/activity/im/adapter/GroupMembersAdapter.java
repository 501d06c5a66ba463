/*
 * Feeds a list view of group members, placing every type "1" member before all others and ordering
 * each block with GroupMemberPinyinComparator after a simple spelling has been stored on each
 * bean. The caller's list is kept as the filtering source, and a separately built, sorted list is
 * the one displayed. MyFilter picks the members whose name or spelling contains the typed text,
 * swaps in that subset and re-sorts it. showKeyWordsColor only sets which text is colored in
 * names. Each notify call recounts the member types shown in the section headers.
 */
package com.velsavo.android.parent.activity.im.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.pinyin.PinYinTools;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.im.bean.MembersInfoBean;
import com.velsavo.android.parent.activity.im.utils.GroupMemberPinyinComparator;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.CircleImageView;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群成员列表
 */
public class GroupMembersAdapter extends BaseAdapter implements Filterable, SectionIndexer{
	private Context mContext;
	/**
	 * Rows currently shown. Every path that sets this field runs sortData right after, so it is
	 * always a new list built here, never the caller's list.
	 */
	private List<MembersInfoBean> mContactData = null;
	/**
	 * Holds the caller's list in its original order. Filtering always reads from it, and clear()
	 * only empties mContactData, so this source is never shrunk by the adapter.
	 */
	private List<MembersInfoBean> mContactUnfilteredData;
	/**
	 * Count members of type "1" and "2" in the shown list. Members of any other type are counted
	 * in neither, although they are listed in the second block.
	 */
	private int mTeacherCount =0;
	private int mParentCount =0;
	private GroupMemberPinyinComparator mContactComparator = new GroupMemberPinyinComparator();
	private MyFilter myFilter;
	private String mKeyWords;
	
	public GroupMembersAdapter (Context context,List<MembersInfoBean> datas) {
		super();
		this.mContext = context;
		this.mContactData = datas;
		// Captured before sortData replaces mContactData, so the unfiltered source stays the list
		// that was passed in.
		mContactUnfilteredData = mContactData;
		sortData();
		updateCount();
	}
	
	/**
	 * Only stores the text that showName colors; no filtering happens here. Null or empty input
	 * removes the highlight.
	 */
	public void showKeyWordsColor(CharSequence keyWords) {
		if (TextUtils.isEmpty(keyWords)) {
			mKeyWords = null;
		}else{
			mKeyWords = keyWords.toString();
		}
		notifyDataSetChanged();
	}
	
	public void clear(){
		mKeyWords = null;
		if(null != mContactData){
			mContactData.clear();
		}
		notifyDataSetChanged();
	}
	
	private void updateCount() {
		mTeacherCount =0;
		mParentCount =0;
		if (mContactData != null) {
			for (MembersInfoBean info : mContactData) {
				if ("1".equals(info.getUserType())) {
					mTeacherCount ++;
				}else if ("2".equals(info.getUserType())) {
					mParentCount ++;
				}
			}
		}
	}
	
	/**
	 * The copy holds the same bean references, so setSimpleSpelling also writes into the beans of
	 * the unfiltered list, which the filter matches against. The list is sorted once, and the
	 * split loop keeps that order in both blocks. For example, a sorted [parent A, teacher B,
	 * parent C] becomes [teacher B, parent A, parent C].
	 */
	private void sortData(){
		List<MembersInfoBean> tempDatas = new ArrayList<>();
		if (mContactData != null) {
			tempDatas.addAll(mContactData);
		}
		for (MembersInfoBean info : tempDatas) {
			// The spelling comes from the displayed name: userName for teachers, stuName for others.
			// When that name is empty, the other name is used.
			boolean isTeacher = "1".equals(info.getUserType());
			String name = isTeacher ? info.getUserName() : info.getStuName();
			if (TextUtils.isEmpty(name)) {
				name = isTeacher ? info.getStuName() : info.getUserName();
			}
			info.setSimpleSpelling(PinYinTools.getSimpleChar(name));
		}
		Collections.sort(tempDatas, mContactComparator);
		
		List<MembersInfoBean> teacherDatas = new ArrayList<>();
		List<MembersInfoBean> parentDatas = new ArrayList<>();
		for (MembersInfoBean info : tempDatas) {
			if ("1".equals(info.getUserType())) {
				teacherDatas.add(info);
			}else {
				parentDatas.add(info);
			}
		}
		mContactData = new ArrayList<>();
		mContactData.addAll(teacherDatas);
		mContactData.addAll(parentDatas);
	}
	
	@Override
	public void notifyDataSetChanged() {
		updateCount();
		super.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		updateCount();
		super.notifyDataSetInvalidated();
	}
	
	@Override
	public int getCount() {
		return null == mContactData ? 0 : mContactData.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public MembersInfoBean getItem(int position) {
		return null == mContactData ? null : mContactData.get(position);
	}

	/**
	 * Views are recycled, so the header text and visibility are set again on every bind. A header
	 * appears on the first row and wherever the type differs from the row above. A null type
	 * always gets a header, because the equality check needs a non-null type. The header shows the
	 * block count, for example 教师(3) when three members have type "1".
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_member_teacher, null);
			viewHolder.tvGroupLabel = (TextView) convertView.findViewById(R.id.tv_group_label);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tvRemask = (TextView) convertView.findViewById(R.id.tv_remask);
			viewHolder.ivMasterFlag = (ImageView) convertView.findViewById(R.id.iv_master_flag);
			viewHolder.ivPhoto = (CircleImageView) convertView.findViewById(R.id.iv_photo);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MembersInfoBean curInfo = getItem(position);
		if (curInfo != null) {
			boolean isTeacher = "1".equals(curInfo.getUserType());
			String oprImg = Tools.getCommpleteAddress(curInfo.getOperImg());
			ImageLoaderUtil.displayHead(oprImg, viewHolder.ivPhoto);	
			
			StringBuffer sb = new StringBuffer();
			sb.append(isTeacher ? "教师" : "家长");
			sb.append("(");
			sb.append(isTeacher ? mTeacherCount : mParentCount);
			sb.append(")");
			
			if (position == 0) {
				viewHolder.tvGroupLabel.setText(sb.toString());
				viewHolder.tvGroupLabel.setVisibility(View.VISIBLE);
			}else {
				MembersInfoBean preInfo = getItem(position - 1);
				if (preInfo != null && curInfo.getUserType() != null && curInfo.getUserType().equals(preInfo.getUserType())) {
					viewHolder.tvGroupLabel.setText(null);
					viewHolder.tvGroupLabel.setVisibility(View.GONE);
				}else {
					viewHolder.tvGroupLabel.setText(sb.toString());
					viewHolder.tvGroupLabel.setVisibility(View.VISIBLE);
				}
			}
				
			showName(curInfo, isTeacher, viewHolder.tvName);
			// The flag is shown only on type "1" rows whose class-master value is "1".
			viewHolder.ivMasterFlag.setVisibility(isTeacher && "1".equals(curInfo.getClassMaster()) ? View.VISIBLE : View.GONE);
			viewHolder.tvRemask.setText(isTeacher ? curInfo.getCourse() : curInfo.getRelation());
		}
			
		return convertView;
	}
	
	/**
	 * Colors the first match of mKeyWords in the name. A null keyword makes indexOf throw. When
	 * neither search finds the text, startIndex stays -1 and setSpan throws. Both cases are caught
	 * and the plain name is shown. A match in the spelling reuses its index in the name. For
	 * example, name 张三 with spelling "ZS" and keyword "s" gives index 1, so 三 is colored.
	 */
	private void showName(MembersInfoBean info, boolean isTeacher, TextView showText) {
		String name = isTeacher ? info.getUserName() : info.getStuName();
		String simpleName =  info.getSimpleSpelling();
		try {
			int startIndex = name.indexOf(mKeyWords);
			if (startIndex == -1) {
				startIndex = simpleName.indexOf(mKeyWords.toUpperCase());
			}
			SpannableString sSpannableString = new SpannableString(name);  
			sSpannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), startIndex, startIndex + mKeyWords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
	        showText.setText(sSpannableString);
		} catch (Exception e) {
			showText.setText(name);
		}
		
	}

	// 返回该位置成员首字母的 char 值
	 public int getSectionForPosition(int position) {
		 MembersInfoBean teen = getItem(position);
		 if (null != teen) {
			 return teen.getFirstLetter().charAt(0);
		 }else {
			 return -1;
		 }
	}
	 
	 /**
	  * Scans from the top and returns the first row whose first-letter char equals section, or -1
	  * if none does. Type "1" rows come first, so a letter present in both blocks resolves to a
	  * row in the first block.
	  */
	 public int getPositionForSection(int section) {
		 for (int i=0;i<getCount();i++) {
			MembersInfoBean contact = getItem(i);
			if (null != contact && contact.getFirstLetter().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Filter getFilter() {
		if (myFilter == null) {
			myFilter = new MyFilter();
		}
		return myFilter;
	}
	
	private class MyFilter extends Filter{

		/**
		 * Runs on the Filter worker thread and only reads the source list. Empty text returns the
		 * whole source. Otherwise a member is kept only when its name (chosen by type, without
		 * sortData's fallback) and its spelling are both non-empty. The text must also occur in
		 * the name as typed, or in the spelling uppercased. For example, "zs" matches spelling
		 * "ZS".
		 */
		@Override
		protected FilterResults performFiltering(CharSequence keywords) {
			FilterResults results = new FilterResults();
			if (mContactUnfilteredData == null) {
				return null;
			}
			
			if (keywords == null || keywords.length() == 0) {
				results.values = mContactUnfilteredData;
				results.count = mContactUnfilteredData.size();
			} else {
				String prefixString = keywords.toString();
				List<MembersInfoBean> tempFilterData = new ArrayList<MembersInfoBean>();
				for (MembersInfoBean info : mContactUnfilteredData) {
					if (info == null) {
						continue;
					}
					String name = "1".equals(info.getUserType()) ? info.getUserName() : info.getStuName();
					if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(info.getSimpleSpelling()) 
							&& ((name.indexOf(prefixString) != -1) || (info.getSimpleSpelling().indexOf(prefixString.toUpperCase()) != -1))) {
						tempFilterData.add(info);
					}
				}
				results.values = tempFilterData;
				results.count = tempFilterData.size();
			}
			
			return results;
		}

		/**
		 * A null result (no source list) leaves the rows unchanged. sortData copies and sorts the
		 * result, so the source itself never becomes the shown list. Zero matches invalidate the
		 * view rather than refreshing it. Both paths recount through the overridden notify
		 * methods.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence arg0, FilterResults results) {
			if (results == null) {
				return;
			}
			mContactData = (List<MembersInfoBean>) results.values;
			sortData();
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
		
	}
	
	private class ViewHolder {
    	TextView tvGroupLabel;//分组
    	TextView tvName;//姓名
    	TextView tvRemask;//科目/关系
    	ImageView ivMasterFlag;
    	CircleImageView ivPhoto;//头像
    }

	@Override
	public Object[] getSections() {
		return null;
	}

}
