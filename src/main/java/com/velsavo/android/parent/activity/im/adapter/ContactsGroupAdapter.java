/*
 * ListView adapter for group chats that supports search filtering and keyword highlighting. It
 * keeps the original list in mContactUnfilteredData and the list being shown in mContactData.
 * MyFilter matches a keyword against each group's name, or its uppercased form against the simple
 * spelling, then publishes the matching list into mContactData. showKeyWordsColor stores the
 * keyword, and getView uses it through showName to color the matched span blue. setShowRemark
 * toggles whether each row's remark text appears.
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
import com.hyphenate.easeui.domain.ImGroup;

import java.util.ArrayList;
import java.util.List;

/**
 *      群聊适配
 */
public class ContactsGroupAdapter extends BaseAdapter implements Filterable{
    private Context mContext;
    private MyFilter myFilter;
    /**
     * When false, getView writes an empty string into the remark view instead of the group's
     * remark.
     */
    private boolean showRemark=false;
    private boolean isSearch=false;
    /**
     * Null means no highlight: showName then throws inside its try and falls back to the plain
     * name.
     */
    private String mKeyWords;

    private List<ImGroup> mContactData = null;
    private List<ImGroup> mContactUnfilteredData;

    private class ViewHolder{
        TextView mRemark;
        TextView mItem;
    }

    public ContactsGroupAdapter(Context context,List<ImGroup> contactData) {
        this.mContext = context;
        this.mContactData = contactData;
        // Both fields point at the same list object until a filter publishes. A non-empty search
        // puts a new ArrayList into mContactData, and an empty search points it back at the
        // original.
        this.mContactUnfilteredData = this.mContactData;
    }

    public void setShowRemark(boolean showRemark)
    {
        this.showRemark=showRemark;
        notifyDataSetChanged();
    }
    public  void  setIsSearch(boolean searchMode){
        this.isSearch=searchMode;
        notifyDataSetChanged();
    }
    /**
     * 为搜索关键字设置高亮色
     */
    public void showKeyWordsColor(CharSequence keyWords){
        if(TextUtils.isEmpty(keyWords)){
            mKeyWords=null;
        }else{
            mKeyWords=keyWords.toString();
        }
        notifyDataSetChanged();   //手动的去调用getView方法来重绘
    }
    public  void clear(){
        this.mKeyWords=null;
        // Before any filtering, mContactData is the same object as the unfiltered list, so clear()
        // also empties the source that later searches read from.
        if(this.mContactData!=null){
            this.mContactData.clear();
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if(mContactData != null){
            return mContactData.size();
        }
        return 0;
    }

    @Override
    public ImGroup getItem(int position) {
        if(mContactData == null) return null;

        // Out-of-range positions throw from List.get. Only a null element leads to a null return.
        ImGroup item = mContactData.get(position);
        if (item != null) {
            return item;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder = null;
        if(null == convertView){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.im_contacts_group_listview_item,null);
            holder.mItem = (TextView) view.findViewById(R.id.oa_contacts_grop_item_title);
            holder.mRemark= (TextView) view.findViewById(R.id.tv_group_remark);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        ImGroup item = getItem(position);

        // 设置数据

        if(item != null){
            // The remark text is always reset, so a reused row never keeps a previous group's
            // remark.
            holder.mRemark.setText(showRemark? item.getRemark():"");
            showName(item,holder.mItem);
        }
        return view;
    }
    /**
     * Gets the highlight start from the name, or, when the keyword is absent there, from the
     * spelling using the uppercased keyword. That index is applied to the name itself. For
     * example, name "三年级一班" with keyword "一" gives a span over 3..4. Any failure falls back to the
     * plain name: a null keyword, no match in either string (start -1), or a span running past the
     * name's end.
     */
    private void showName(ImGroup concatModel, TextView mRemark) {
        String mName = concatModel.getGroupName();
        String mFirstSpell = concatModel.getSimpleSpelling();
        try {
            int start = mName.indexOf(mKeyWords);
            if (start == -1) {
              start= mFirstSpell.indexOf(mKeyWords.toUpperCase());
            }
            SpannableString ts = new SpannableString(mName);
            ForegroundColorSpan fcs = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue));
            ts.setSpan(fcs, start, start + mKeyWords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRemark.setText(ts);
        } catch (Exception e) {
            mRemark.setText(mName);
        }
    }
    @Override
    public Filter getFilter() {
        // One filter instance is created lazily and reused for every search.
        if(myFilter==null)
        {
            myFilter=new MyFilter();
        }
        return myFilter;
    }


    private class MyFilter extends Filter
    {
        /**
         * 执行查询
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // With no source list, returning null makes publishResults return early and leave the
            // display unchanged.
            if (mContactUnfilteredData == null)
            {
                return null;
            }
            if (constraint != null && constraint.length() != 0) {
                String keyWords = constraint.toString();
                List<ImGroup> mFilterList = new ArrayList<>();
                for (ImGroup concatModel : mContactUnfilteredData) {
                    if(concatModel !=  null) {
                        String mName=concatModel.getGroupName();
                        String mFirstSpell=concatModel.getSimpleSpelling();
                        // 匹配
                        int index=-1;
                        // Groups missing either a name or a simple spelling never match a
                        // non-empty keyword.
                        if(TextUtils.isEmpty(mName)||TextUtils.isEmpty(mFirstSpell))
                        {
                            continue;
                        }
                        // The name match is case-sensitive. The spelling is searched with the
                        // uppercased keyword, so "sn" matches a spelling such as "SNJ".
                        index= mName.indexOf(keyWords);
                        if(index==-1)
                        {
                            index=  mFirstSpell.indexOf(keyWords.toUpperCase());
                        }
                        if(index!=-1)
                        {
                            mFilterList.add(concatModel);
                        }
                    }
                }
                results.values = mFilterList;
                results.count = mFilterList.size();
            } else {
                results.values = mContactUnfilteredData;
                results.count = mContactUnfilteredData.size();
            }

            return results;
        }

        /**
         * 将查询的结果显示
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results == null) return;

            // A zero-count result still replaces the shown list but calls notifyDataSetInvalidated
            // instead of notifyDataSetChanged.
            mContactData = (List<ImGroup>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
