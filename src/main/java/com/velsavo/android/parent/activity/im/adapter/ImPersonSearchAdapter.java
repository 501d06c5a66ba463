/*
 * Feeds a search result list of people. Each row shows an avatar, a name chosen by user type with
 * the typed text colored, and the name of the group the person came from. Filtering reads the list
 * given to the constructor and swaps in the matching subset, which is shown in source order
 * without sorting.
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
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.CircleImageView;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;
import com.hyphenate.easeui.domain.ImPerson;

import java.util.ArrayList;
import java.util.List;

public class ImPersonSearchAdapter extends BaseAdapter implements Filterable {
	private Context mContext;
	/**
	 * Shares the caller's list at first. A non-empty filter replaces it with a new list, and an
	 * empty filter puts the source list itself back.
	 */
	private List<ImPerson> mContactData = null;
	private List<ImPerson> mContactUnfilteredData;
	private MyFilter myFilter;
	private String mKeyWords;
	
	public ImPersonSearchAdapter (Context context,  List<ImPerson> contactData) {
		super();
		this.mContext = context;
		this.mContactData = contactData;
		mContactUnfilteredData = mContactData;
	}
	
	
	public void showKeyWordsColor(CharSequence keyWords) {
		if (TextUtils.isEmpty(keyWords)) {
			mKeyWords = null;
		}else{
			mKeyWords = keyWords.toString();
		}
		notifyDataSetChanged();
	}
	
	
	/**
	 * While no non-empty filter result is in place, mContactData is the same list as
	 * mContactUnfilteredData. Clearing it then also empties the source that later filtering reads.
	 */
	public void clear(){
		mKeyWords = null;
		if(null != mContactData){
			mContactData.clear();
		}
		notifyDataSetChanged();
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
	public ImPerson getItem(int position) {
		return null == mContactData ? null : mContactData.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_im_person_search, null);
			viewHolder.personImg = (CircleImageView) convertView.findViewById(R.id.civ_person_icon);
			viewHolder.personName = (TextView) convertView.findViewById(R.id.tv_person_name);
			viewHolder.remark = (TextView) convertView.findViewById(R.id.tv_person_remark);
			viewHolder.tvSearchLabel = (TextView) convertView.findViewById(R.id.tv_person_search_lable);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ImPerson personBean = getItem(position);
		if (personBean != null) {
			String oprImg = Tools.getCommpleteAddress(personBean.getOperImg());
			ImageLoaderUtil.displayHead(oprImg, viewHolder.personImg);	
			showName(personBean, "1".equals(personBean.getUserType()), viewHolder.personName);
			
			StringBuffer sb = new StringBuffer();
			sb.append("来自：");
			// StringBuffer appends a null group name as the text "null".
			sb.append(personBean.getGroupName());
			viewHolder.tvSearchLabel.setText(sb.toString());		
		}

		return convertView;
	}
	
    /**
     * If the keyword is null, or is found in neither the name nor the spelling, indexOf or setSpan
     * throws and the catch shows the plain name. A match in the simple spelling lends its index to
     * the name.
     */
    private void showName(ImPerson personBean, boolean isTeacher, TextView showText) {
		String name = isTeacher ? personBean.getUserName() : personBean.getStuName();
		String simpleName =  personBean.getSimpleSpelling();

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
	
	@Override
	public Filter getFilter() {
		if (myFilter == null) {
			myFilter = new MyFilter();
		}
		return myFilter;
	}
	
	private class MyFilter extends Filter{

		/**
		 * Runs off the UI thread. A person matches when the type-chosen name and the simple
		 * spelling are both non-empty, and the text occurs in the name as typed or in the spelling
		 * uppercased. Empty text returns the source list object itself.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence keywords) {
			FilterResults results = new FilterResults();
			// Returning null makes publishResults keep the current rows.
			if (mContactUnfilteredData == null) {
				return null;
			}
			
			if (keywords == null || keywords.length() == 0) {
				results.values = mContactUnfilteredData;
				results.count = mContactUnfilteredData.size();
			} else {
				String prefixString = keywords.toString();
				List<ImPerson> tempFilterData = new ArrayList<ImPerson>();
				for (ImPerson personBean : mContactUnfilteredData) {
					if (personBean == null) {
						continue;
					}
					String name = "1".equals(personBean.getUserType()) ? personBean.getUserName() : personBean.getStuName();
					if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(personBean.getSimpleSpelling()) 
							&& ((name.indexOf(prefixString) != -1) || (personBean.getSimpleSpelling().indexOf(prefixString.toUpperCase()) != -1))) {
						tempFilterData.add(personBean);
					}
				}
				results.values = tempFilterData;
				results.count = tempFilterData.size();
			}
			
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence arg0, FilterResults results) {
			if (results == null) {
				return;
			}
			mContactData = (List<ImPerson>) results.values;
			// Zero matches invalidate the list instead of just refreshing it.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
		
	}
	
	private class ViewHolder {
		TextView tvSearchLabel;
		CircleImageView personImg;
		TextView personName;
		TextView remark;
	}
}
