/*
 * Backs a list view of teachers that can be narrowed by a typed key, with matching text
 * highlighted. The constructor keeps the given list as both the shown list and the filter's
 * source. Each filter pass builds a new list from the source, sorts it with the pinyin comparator
 * and swaps it in as the shown list, and getView draws rows from that shown list. The highlight
 * keyword is set separately through showKeyWordsColor and read by showName as rows are drawn.
 * setShowRemark switches rows to show remaining counts, shading teachers with none left in gray.
 */
package com.velsavo.android.parent.activity.appoin.adapter;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.appoin.model.AppoinTeacher;
import com.velsavo.android.parent.pinyin.AppoinTeacherPinyinComparator;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppoinTeacherAdapter extends BaseAdapter implements Filterable {

    private Context mContext;
    /**
     * The list that getCount, getItem and getView read. It starts as the constructor's list and is
     * replaced by each published filter result.
     */
    private List<AppoinTeacher> mTeacherData = null;
    /**
     * The list the filter always searches. It stays the constructor's list, so narrowing the view
     * never drops entries from later searches.
     */
    private List<AppoinTeacher> mTeacherUnfilteredData;
    private MyFilter myFilter;
    private String mKeyWords;//过滤关键字
    private AppoinTeacherPinyinComparator mTeacherComparator;//排序规则
    private DisplayImageOptions mDefaultOptions;
    private final int DEFAULT_ICON = R.drawable.default_head_icon;
    /**
     * When true, rows show a remark and are shaded by remaining count.
     */
    private boolean isShowRemark = false;

    public AppoinTeacherAdapter(Context context, List<AppoinTeacher> list){
        this.mTeacherComparator = new AppoinTeacherPinyinComparator();
        this.mContext = context;
        this.mTeacherData = list;
        mTeacherUnfilteredData = mTeacherData;
        // Caches photos in memory and on disk, and shows the default head icon when the image
        // address is empty or loading fails.
        mDefaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .showImageForEmptyUri(DEFAULT_ICON)
                .showImageOnFail(DEFAULT_ICON)
                .build();
    }

    public void setShowRemark(boolean showRemark){isShowRemark = showRemark;}

    /**
     * Only sets the highlight; filtering goes through getFilter. A null or empty keyword clears
     * the highlight, so names are drawn plain.
     */
    public void showKeyWordsColor(CharSequence keyword){
        if(TextUtils.isEmpty(keyword)){
            mKeyWords = null;
        }else{
            mKeyWords = keyword.toString();
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place. Before any filter has run, this is the same list as the
     * unfiltered data.
     */
    public void clear(){
        mKeyWords = null;
        if(mTeacherData != null){
            mTeacherData.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTeacherData == null ? 0 : mTeacherData.size();
    }

    @Override
    public AppoinTeacher getItem(int i) {
        return mTeacherData == null ? null : mTeacherData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes when filtering reorders the list.
        return i;
    }

    /**
     * A teacher is enabled only with more than zero remaining times: 3 enables, 0 disables. A null
     * item counts as disabled.
     */
    public boolean isItemEnable(int i){
        AppoinTeacher teacher = getItem(i);
        if(teacher == null ) return false;
        return teacher.getLeftTimes() > 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A recycled row carries its holder in the tag, so the child views are looked up only once
        // for each inflated row.
        if(view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.appoin_teacher_list_item, null);
            holder.mCivPhoto = (CircleImageView) view.findViewById(R.id.appoint_teacher_list_photo);
            holder.mTvName = (TextView) view.findViewById(R.id.appoint_teacher_list_name);
            holder.mTvSubject = (TextView) view.findViewById(R.id.appoint_teacher_list_subject);
            holder.mTvRemark = (TextView) view.findViewById(R.id.appoint_teacher_remark);
            holder.mLlItemBg = (LinearLayout) view.findViewById(R.id.appoint_teacher_list_bg);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        AppoinTeacher item = getItem(i);
        // For a null item the row is returned as it was inflated or recycled, keeping any earlier
        // contents.
        if(item != null){
            ImageLoader.getInstance().displayImage(Tools.getCommpleteAddress(item.getOperImg()), holder.mCivPhoto, mDefaultOptions);
            showName(item, holder.mTvName);
            holder.mTvSubject.setText(item.getSubject());
            // Every branch sets the background, because a recycled row keeps the color of the item
            // it showed before.
            if(isShowRemark){
                holder.mTvRemark.setVisibility(View.VISIBLE);
                if(!isItemEnable(i)){
                    holder.mTvRemark.setText(mContext.getResources().getString(R.string.appoin_limit_text));
                    holder.mLlItemBg.setBackgroundColor(mContext.getResources().getColor(R.color.gray_bg));
                }else{
                    holder.mTvRemark.setText(String.format(mContext.getResources().getString(R.string.appoin_count_text), item.getLeftTimes()));
                    holder.mLlItemBg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }

            }else{
                holder.mTvRemark.setVisibility(View.GONE);
                holder.mLlItemBg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }
        return view;
    }

    private class ViewHolder{
        CircleImageView mCivPhoto;
        TextView mTvName;
        TextView mTvSubject;
        TextView mTvRemark;
        LinearLayout mLlItemBg;
    }

    /**
     * Colors the keyword's span in the name blue. If the name lacks the keyword, the start is
     * found by an upper-cased search in the simple spelling and used as a position in the name.
     * With no keyword set, or no match in either string, the calls throw and the catch branch
     * shows the plain name.
     */
    private void showName(AppoinTeacher teacher, TextView tvName){
        String name = teacher.getOperName();
        String simpleSpelling = teacher.getSimpleSpelling();
        try{
            int start = name.indexOf(mKeyWords);
            if(start == -1){
                start = simpleSpelling.indexOf(mKeyWords.toUpperCase());
            }
            SpannableString spannableString = new SpannableString(name);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), start, start + mKeyWords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvName.setText(spannableString);
        }catch(Exception e){
            tvName.setText(name);
        }
    }

    @Override
    public Filter getFilter() {
        // Created on first use and reused, so every call returns the same filter.
        if(myFilter == null){
            myFilter = new MyFilter();
        }
        return myFilter;
    }

    private class MyFilter extends Filter{
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            // Returning null makes publishResults do nothing.
            if (mTeacherUnfilteredData == null) {
                return null;
            }
            // An empty query hands back a copy of the unfiltered list.
            if(charSequence == null || charSequence.length() == 0){
                List<AppoinTeacher> list = new ArrayList<AppoinTeacher>(mTeacherUnfilteredData);
                filterResults.values = list;
                filterResults.count = list.size();
            }else{
                String key = charSequence.toString();
                ArrayList<AppoinTeacher> newValues = new ArrayList<AppoinTeacher>();
                for(AppoinTeacher item : mTeacherUnfilteredData){
                    // The name match is case-sensitive. The spelling match upper-cases the key, so
                    // "zs" finds a spelling containing "ZS".
                    if(item.getOperName().indexOf(key) != -1 || item.getSimpleSpelling().indexOf(key.toUpperCase()) != -1)
                        newValues.add(item);
                }
                filterResults.values = newValues;
                filterResults.count = newValues.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            if(filterResults == null) return;
            mTeacherData = (List<AppoinTeacher>) filterResults.values;
            // Runs after every query. For an empty query this reorders a copy of the unfiltered list.
            Collections.sort(mTeacherData, mTeacherComparator);
            // An empty result invalidates the list instead of only reporting a change.
            if(filterResults.count > 0){
                notifyDataSetChanged();
            }else{
                notifyDataSetInvalidated();
            }
        }
    }
}
