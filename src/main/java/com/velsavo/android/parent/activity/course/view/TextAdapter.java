/*
 * Feeds a list of plain TextViews built in code, one per string in the array. getView reuses a
 * recycled TextView or makes a new one, then applies text size, text and a background chosen by
 * comparing the row with mSelectedPosition. A row click stores its position and redraws the list
 * before calling the listener, so the listener already sees the new selection.
 */
package com.velsavo.android.parent.activity.course.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The rows of a drop-down choice list: one text per item, the chosen row on the selected
 * background, the others on the normal one. A click marks the row and tells the listener.
 */
public class TextAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mItems;
    private int mSelectedDrawable;
    private int mNormalDrawable;
    /**
     * In sp and applied on every getView, so a change through setTextSize shows on rows drawn
     * after it.
     */
    private float mTextSize = 15;
    /**
     * -1 matches no row, so every row starts on the normal background.
     */
    private int mSelectedPosition = -1;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public TextAdapter(Context context, String[] items, int selectedDrawable, int normalDrawable) {
        mContext = context;
        // A null array becomes empty, so getCount returns 0 instead of throwing.
        mItems = items == null ? new String[0] : items;
        mSelectedDrawable = selectedDrawable;
        mNormalDrawable = normalDrawable;
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
    }

    /**
     * Marks the row without redrawing the list (used before the adapter is set).
     */
    public void setSelectedPositionNoNotify(int position) {
        // Skips notifyDataSetChanged, so rows already shown keep their old backgrounds until the
        // next redraw.
        mSelectedPosition = position;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Redraws every row, so the old selection loses the selected background and the new one
        // gains it.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public String getItem(int position) {
        // Throws ArrayIndexOutOfBoundsException for a position outside 0 to length - 1.
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view;
        // Only a recycled TextView is reused; any other view gets replaced by a fresh one.
        if (convertView instanceof TextView) {
            view = (TextView) convertView;
        } else {
            view = new TextView(mContext);
            // 12 dp of padding converted to pixels for the screen density; at density 2 that is 24
            // px on each side.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    mContext.getResources().getDisplayMetrics());
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER_VERTICAL);
            // AbsListView.LayoutParams is the type a list's child views take: full width, with
            // height fitted to the text.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Size, text and background are set on every call, including on reused views, so a
        // recycled row never keeps another row's state.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        view.setText(mItems[position]);
        view.setBackgroundResource(position == mSelectedPosition ? mSelectedDrawable : mNormalDrawable);
        // A fresh listener is set on each bind, capturing this row's position. Keeping the old
        // listener would report the view's previous position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the listener runs.
                setSelectedPosition(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return view;
    }
}
