/*
 * Shows a searchable list of students with photo, name and class, and colours the part of each
 * name that matches the current keyword. updateData makes one list both the shown list and the
 * list searched. MyFilter, from getFilter, searches by name or simple spelling and publishes a
 * sorted copy as the new shown list. showKeyWordsColor stores the keyword separately, and showName
 * reads it on every bind to place the highlight, so the filter and the highlight must be given the
 * same keyword to agree.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.StudentPinyinComparator;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.StudentSearchInfo;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttendanceDetailsAdapter extends BaseAdapter implements Filterable {
	private Context mContext;
	/**
	 * mStudentUnfilteredData is the list the filter searches and mStudentData is what the rows
	 * show; updateData points both at one list object, and publishResults then gives mStudentData
	 * its own sorted copy.
	 */
	private List<StudentSearchInfo> mStudentUnfilteredData,mStudentData = null;
	private String mKeyWords;
	private DisplayImageOptions mDefaultOptions;
	/**
	 * Shown both when a student has no photo address and when loading the photo fails.
	 */
	private final int DEFAULT_ICON = R.drawable.default_head_icon;
	private StudentPinyinComparator mStudentComparator=new StudentPinyinComparator();
	private MyFilter myFilter;
	private boolean isTeacher;

	public AttendanceDetailsAdapter(Context context, Object datas, Class<?> elementType){
		this.mContext=context;
		updateData(datas, elementType);
		mDefaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
		.showImageForEmptyUri(DEFAULT_ICON).showImageOnFail(DEFAULT_ICON).build();
	}

	/**
	 * The incoming object is cast to a student list without any check and becomes both the shown
	 * and the searched list; a null argument leaves the current data untouched.
	 */
	public void updateData(Object datas, Class<?> elementType) {
		if(datas!=null) {
			mStudentData = (List<StudentSearchInfo>) datas;
			mStudentUnfilteredData = mStudentData;
			notifyDataSetChanged();
		}
	}

	public void showKeyWordsColor(CharSequence keyWords){
		if(TextUtils.isEmpty(keyWords)) {
			this.mKeyWords = null;
		}else {
			this.mKeyWords = keyWords.toString();
		}
		notifyDataSetChanged();
	}

	/**
	 * 清空Adapter
	 */
	public void clear(){
		// Until a filter result has been published, mStudentData is the same object as
		// mStudentUnfilteredData, so clearing it also empties the list the filter searches.
		mKeyWords = null;
		if(mStudentData!=null)mStudentData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mStudentData==null ? 0 : mStudentData.size();
	}

	@Override
	public Object getItem(int position) {
		return mStudentData==null ? null : mStudentData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.attendance_details_list_item,null);
			holder.mCivPhoto = (CircleImageView) convertView.findViewById(R.id.attendance_details_photo);
			holder.mTvName = (TextView) convertView.findViewById(R.id.attendance_details_name);
			holder.mTvGroup = (TextView) convertView.findViewById(R.id.attendance_details_group);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Photo and class text are only rewritten for StudentSearchInfo rows, while the name is
		// set on every bind.
		Object obj = getItem(position);
		if(obj instanceof StudentSearchInfo) {
			StudentSearchInfo student = (StudentSearchInfo) obj;
			ImageLoader.getInstance().displayImage(Tools.getCommpleteAddress(student.getOperImg()), holder.mCivPhoto,mDefaultOptions);
			holder.mTvGroup.setText(student.getStuClass());
		}
		showName(obj, holder.mTvName);
		return convertView;
	}

	private void showName(Object obj, TextView tvName) {
		String realName=null,keyWords=null;
		if(obj instanceof StudentSearchInfo) {
			StudentSearchInfo student = (StudentSearchInfo) obj;
			realName =student.getStuName();
			keyWords = student.getSimpleSpelling();
		}
		// The match is looked up in the real name first, then in the simple spelling with the
		// keyword upper-cased, and that index is applied to the real name: keyword "zs" on a
		// two-character name spelled "ZS" colours characters 0 to 2. A null keyword, a miss (index
		// -1) or a span running past the name all throw, and the catch shows the plain name.
		try {
			int index = realName.indexOf(this.mKeyWords);
			if(index==-1) index = keyWords.indexOf(this.mKeyWords.toUpperCase());
			SpannableString s = new SpannableString(realName);
			s.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), index, index+this.mKeyWords.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvName.setText(s);
		}catch (Exception e) {
			tvName.setText(realName);
		}
	}

	private class ViewHolder {
		CircleImageView mCivPhoto;
		TextView mTvName,mTvGroup;
	}

	@Override
	public android.widget.Filter getFilter() {
		// Created on first request and reused after that.
		if (myFilter == null) {
			myFilter = new MyFilter();
		}
		return myFilter;
	}

	private class MyFilter extends android.widget.Filter {
		@Override
		protected FilterResults performFiltering(CharSequence keyWords) {
			android.widget.Filter.FilterResults result = new android.widget.Filter.FilterResults();
			// A null result makes publishResults return early, so with no data loaded the shown
			// list stays as it is.
			if(mStudentUnfilteredData==null) return null;
			String prefixString = null;
			List<StudentSearchInfo> studentInfoList = new ArrayList<StudentSearchInfo>();
			if(keyWords==null||keyWords.length()==0) {
				studentInfoList=mStudentUnfilteredData;
				result.values = studentInfoList;
				result.count = studentInfoList.size();
			}else {
				prefixString = keyWords.toString();
				for(StudentSearchInfo studentInfo:mStudentUnfilteredData) {
					int kk = studentInfo.getStuName().indexOf(prefixString);
					// A student matches when the name contains the keyword as typed, or the simple
					// spelling contains it upper-cased, so "ls" finds "LSY"; neither getter may
					// return null, since this loop has no catch.
					if(kk != -1 || studentInfo.getSimpleSpelling().indexOf(prefixString.toUpperCase()) != -1) {
						studentInfoList.add(studentInfo);
					}
				}
				result.values = studentInfoList;
				result.count = studentInfoList.size();
			}
			return result;
		}

		@Override
		protected void publishResults(CharSequence keyWords, FilterResults result) {
			if(result == null) return;
			mStudentData = new ArrayList<StudentSearchInfo>((List<StudentSearchInfo>) result.values);
			// This is a copy, so with an empty keyword the sort leaves the unfiltered list's order
			// as it was.
			Collections.sort(mStudentData, mStudentComparator);
			// An empty result invalidates the data set instead of reporting a change.
			if(result.count>0) {
				notifyDataSetChanged();
			}else{
				notifyDataSetInvalidated();
			}
		}
	}
}
