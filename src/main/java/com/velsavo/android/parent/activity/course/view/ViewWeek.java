/*
 * Shows a selectable list of weeks as a ListView inflated into this layout. Callers set the week
 * list with setWeeklist, then call init. init copies week names into display labels, builds a
 * TextAdapter, optionally preselects an entry and wires clicks to the OnSelectListener. The label
 * and value arrays are indexed in step, so a click at position i reports the pair at index i.
 */
package com.velsavo.android.parent.activity.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velsavo.android.parent.R;

import java.util.ArrayList;

/****
 * 周次展开ListView
 */
public class ViewWeek extends RelativeLayout implements ViewBaseAction {
    private Context mContext;
    private ListView mListView;
    private TextAdapter adapter;
    private String mDistance;
    /**
     * Default labels and values; init replaces both with arrays sized from weeklist, even when
     * that list is empty.
     */
    private String items[] = {"第1周", "第2周", "第3周", "第4周", "第5周", "第6周"};
    private String itemsVaule[] = {"1", "2", "3", "4", "5", "6"};
    /**
     * Returned by getShowText. It keeps this placeholder until init finds a preselection or an
     * item is clicked while a listener is set.
     */
    private String showText = "item1";
    private OnSelectListener mOnSelectListener;

    public String getShowText() {
        return showText;
    }


    // 选择
    public interface OnSelectListener {
        /**
         * distance receives the index string of the chosen week, and showText receives its label.
         */
        public void getValue(String distance, String showText);
    }


    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }


    public ViewWeek(Context context) {
        super(context);
        mContext = context;
    }

    public ViewWeek(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ViewWeek(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    private ArrayList<WeekModel> weeklist = new ArrayList<WeekModel>();

    public ArrayList<WeekModel> getWeeklist() {
        return weeklist;
    }

    /**
     * Only init reads this list, so replacing it after init does not change the displayed adapter.
     */
    public void setWeeklist(ArrayList<WeekModel> weeklist) {
        this.weeklist = weeklist;
    }

    /**
     * 初始化周列表
     */
    private void getWeekList() {
        int size = weeklist.size();
        items = new String[size];
        itemsVaule = new String[size];
        for (int i = 0; i < weeklist.size(); i++) {
            items[i] = weeklist.get(i).getName();
            // Values are 0-based index strings, not week numbers: for names A, B, C the values
            // become "0", "1", "2".
            itemsVaule[i] = "" + i;
        }
    }

    /***
     * 初始化view
     */
    public void init() {
        getWeekList();
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout to this view, so calling init twice adds a second copy of the
        // layout.
        inflater.inflate(R.layout.expand_view_distance, this, true);
        mListView = (ListView) findViewById(R.id.listView);
        adapter = new TextAdapter(mContext, items,
                R.drawable.choose_item_right,
                R.drawable.choose_eara_item_selector);
        adapter.setTextSize(17);

        // 初始化默认选中的周
        if (mDistance != null) {
            // mDistance is compared with the index strings, so "1" preselects the second week
            // without firing a click callback.
            for (int i = 0; i < itemsVaule.length; i++) {
                if (itemsVaule[i].equals(mDistance)) {
                    adapter.setSelectedPositionNoNotify(i);
                    showText = items[i];
                    break;
                }
            }
        }
        mListView.setAdapter(adapter);

        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // showText is updated only when a listener is registered. Clicking position 1 in
                // the A, B, C example reports ("1", "B").
                if (mOnSelectListener != null) {
                    showText = items[position];
                    mOnSelectListener.getValue(itemsVaule[position],
                            items[position]);

                }
            }
        });
    }

    /**
     * Both actions are empty, so show and hide change nothing about this view.
     */
    @Override
    public void show() {
    }

    @Override
    public void hide() {

    }


}
