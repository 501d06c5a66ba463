/*
 * Feeds a list of groups and contacts. A group row shows either its loaded logo or a colored text
 * badge chosen by group type, plus an optional remark and, during search, what the group contains.
 * Two flags set from outside, showRemark and isSearch, change how every row is drawn, and each
 * setter refreshes the list. Filtering matches the typed text against the group name or the
 * uppercased simple spelling and swaps in the subset unsorted. showKeyWordsColor only sets the
 * text colored in names.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.CircleImageView;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;
import com.hyphenate.easeui.domain.ImGroup;

import java.util.ArrayList;
import java.util.List;

public class NewGroupAdapter extends BaseAdapter implements Filterable {
	private Context mContext;
	/**
	 * Shares the caller's list until a non-empty filter result, which is a new list, replaces it.
	 * An empty filter restores the source list itself.
	 */
	private List<ImGroup> mContactData = null;
	private List<ImGroup> mContactUnfilteredData;
	private MyFilter myFilter;
	private String mKeyWords;
	/**
	 * Read on every getView. Both default to off.
	 */
	private boolean showRemark = false;
	private boolean isSearch= false;
	
	public NewGroupAdapter (Context context,  List<ImGroup> contactData) {
		super();
		this.mContext = context;
		this.mContactData = contactData;
		mContactUnfilteredData = mContactData;
	}
	
	public void setShowRemark(boolean showRemark) {
		this.showRemark = showRemark;
		notifyDataSetChanged();
	}
	
	public void setIsSearch(boolean isSearch) {
		this.isSearch = isSearch;
		notifyDataSetChanged();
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
	 * With no non-empty filter applied, this clears the same list the filter reads from, so later
	 * searches find nothing.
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
	public ImGroup getItem(int position) {
		return null == mContactData ? null : mContactData.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group, null);
			viewHolder.photo = (FrameLayout) convertView.findViewById(R.id.fl_group_icon);
			viewHolder.groupIcon = (TextView) convertView.findViewById(R.id.tv_group_icon);
			viewHolder.groupImg = (CircleImageView) convertView.findViewById(R.id.civ_group_icon);
			viewHolder.groupName = (TextView) convertView.findViewById(R.id.tv_group_name);
			viewHolder.remark = (TextView) convertView.findViewById(R.id.tv_group_remark);
			viewHolder.tvSearchLabel = (TextView) convertView.findViewById(R.id.tv_group_search_lable);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImGroup groupBean = getItem(position);
		if (groupBean != null) {
			// The 包含 label is always filled but stays visible only while searching with non-empty
			// contained text. For example, isSearch true with empty contain hides it.
			StringBuffer sb = new StringBuffer();
			sb.append("包含：");
			sb.append(groupBean.getContain());
			viewHolder.tvSearchLabel.setText(sb.toString());
			viewHolder.tvSearchLabel.setVisibility((isSearch && !TextUtils.isEmpty(groupBean.getContain())) ? View.VISIBLE : View.GONE);
			
			// Only rows whose contacts type is "group" show the icon frame. Every other row hides
			// it.
			if("group".equals(groupBean.getContactsType())){ 
				viewHolder.photo.setVisibility(View.VISIBLE);
				// Both the image and badge visibilities are set in each branch, because a recycled
				// row may have shown the other one.
				if(TextUtils.isEmpty(groupBean.getLogo())){
					viewHolder.groupImg.setVisibility(View.GONE);
					viewHolder.groupIcon.setVisibility(View.VISIBLE);
					switch (groupBean.getType()) {
					case 1:
						viewHolder.groupIcon.setBackgroundResource(R.drawable.group_classes_bg);
						viewHolder.groupIcon.setText("班级");
						break;
					case 2:
						viewHolder.groupIcon.setBackgroundResource(R.drawable.group_grade_bg);
						viewHolder.groupIcon.setText("年级");
						break;
					case 3:
						viewHolder.groupIcon.setBackgroundResource(R.drawable.group_department_bg);
						viewHolder.groupIcon.setText("部门");
						break;
					case 4:
						viewHolder.groupIcon.setBackgroundResource(R.drawable.group_school_bg);
						viewHolder.groupIcon.setText("学校");
						break;
					// Types outside 1 to 4 clear the background and text, so a recycled row does
					// not keep an earlier badge.
					default:
						viewHolder.groupIcon.setBackgroundResource(0);
						viewHolder.groupIcon.setText("");
						break;
					}
				}else{
					viewHolder.groupImg.setVisibility(View.VISIBLE);
					viewHolder.groupIcon.setVisibility(View.GONE);
					String groupImg = Tools.getCommpleteAddress(groupBean.getLogo());
					ImageLoaderUtil.displayHead(groupImg, viewHolder.groupImg);	
				}
			}else{
				viewHolder.photo.setVisibility(View.GONE);
			}
			// With the flag off, the remark is blanked as well as hidden.
			viewHolder.remark.setText(showRemark ? groupBean.getRemark() : "");
			viewHolder.remark.setVisibility(showRemark ? View.VISIBLE : View.GONE);
			
			showName(groupBean, viewHolder.groupName);
		}

		return convertView;
	}
	
    /**
     * A null keyword, or text found in neither the name nor the spelling, makes indexOf or setSpan
     * throw, and the plain name is shown. A match in the simple spelling reuses its index in the
     * group name.
     */
    private void showName(ImGroup groupBean, TextView showText) {
		String name = groupBean.getGroupName();
		String simpleName =  groupBean.getSimpleSpelling();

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
		 * Runs off the UI thread and matches on the group name only. A group needs a non-empty
		 * name and spelling, with the text found in the name as typed or in the spelling
		 * uppercased.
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
				List<ImGroup> tempFilterData = new ArrayList<ImGroup>();
				for (ImGroup groupBean : mContactUnfilteredData) {
					if (groupBean == null) {
						continue;
					}
					String name = groupBean.getGroupName();
					if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(groupBean.getSimpleSpelling()) 
							&& ((name.indexOf(prefixString) != -1) || (groupBean.getSimpleSpelling().indexOf(prefixString.toUpperCase()) != -1))) {
						tempFilterData.add(groupBean);
					}
				}
				results.values = tempFilterData;
				results.count = tempFilterData.size();
			}
			
			return results;
		}

		/**
		 * A null result keeps the current rows. Zero matches invalidate the list instead of
		 * refreshing it.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence arg0, FilterResults results) {
			if (results == null) {
				return;
			}
			mContactData = (List<ImGroup>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
		
	}
	
	private class ViewHolder {
		FrameLayout photo;
		TextView groupIcon;
		CircleImageView groupImg;
		TextView groupName;
		TextView remark;
		TextView tvSearchLabel;
	}
}
