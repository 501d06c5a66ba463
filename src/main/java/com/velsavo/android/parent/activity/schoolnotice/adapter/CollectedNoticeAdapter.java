/*
 * Binds received school notices to list rows and keeps a choice for each row in choose mode. The
 * choice lives in mChosen, keyed by row index, so it belongs to positions, not to notices. setList
 * resets it for the new list, leaving choose mode clears it, setAllChoose fills it, and
 * setPosition flips one entry. Every change calls notifyDataSetChanged, so the visible rows are
 * redrawn from mList and mChosen.
 */
package com.velsavo.android.parent.activity.schoolnotice.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.schoolnotice.model.GetColectNoticeInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The received school notices. In choose mode every row shows a check box; a tap
 * (setPosition) toggles the row, and getPosition tells for each row whether it is chosen.
 */
public class CollectedNoticeAdapter extends BaseAdapter {

	private Activity mContext;
	private List<GetColectNoticeInfo> mList;
	private boolean isChoose = false;
	/**
	 * Keyed by row index, not by notice, which is why every new list resets it.
	 */
	private final Map<Integer, Boolean> mChosen = new HashMap<Integer, Boolean>();

	public CollectedNoticeAdapter(Activity context) {
		mContext = context;
	}

	/**
	 * Shows this list and clears the choice.
	 */
	public void setList(List<GetColectNoticeInfo> list) {
		mList = list;
		// Runs after mList is replaced, so getCount already gives the new size.
		resetChosen(false);
		notifyDataSetChanged();
	}

	/**
	 * Shows or hides the check boxes; leaving choose mode clears the choice.
	 */
	public void setChoose(boolean choose) {
		isChoose = choose;
		if (!choose) {
			resetChosen(false);
		}
		notifyDataSetChanged();
	}

	/**
	 * Chooses every row or none.
	 */
	public void setAllChoose(boolean all) {
		resetChosen(all);
		notifyDataSetChanged();
	}

	/**
	 * Toggles the choice of one row.
	 */
	public void setPosition(int position) {
		Boolean old = mChosen.get(position);
		// A missing entry counts as unchosen, so the first tap on a row sets it to true.
		mChosen.put(position, old == null || !old);
		notifyDataSetChanged();
	}

	/**
	 * For each row index 0..count-1, whether it is chosen.
	 */
	public Map<Integer, Boolean> getPosition() {
		// Fills any missing index with false, so the caller gets an entry for each row. The map
		// returned is the adapter's own, not a copy.
		for (int i = 0; i < getCount(); i++) {
			if (mChosen.get(i) == null) {
				mChosen.put(i, false);
			}
		}
		return mChosen;
	}

	private void resetChosen(boolean value) {
		mChosen.clear();
		for (int i = 0; i < getCount(); i++) {
			mChosen.put(i, value);
		}
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public GetColectNoticeInfo getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled view without a Holder tag is inflated anew rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.collectednotice_item, null);
			holder = new Holder();
			holder.choose = (CheckBox) convertView.findViewById(R.id.cb_collectednotice_item);
			holder.redPoint = (ImageView) convertView.findViewById(R.id.iv_round_orange);
			holder.title = (TextView) convertView.findViewById(R.id.tv_collectednotice_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_collectednotice_item_time);
			holder.type = (TextView) convertView.findViewById(R.id.tv_collectednotice_item_type);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		GetColectNoticeInfo info = getItem(position);
		if (info != null) {
			holder.title.setText(info.getTitle());
			// The sender and the time are joined by a middle dot, for example "A·B".
			holder.time.setText(info.getCreateUserName() + "·" + info.getNoticeTime());
			// Only "2" and "3" get their own labels. "1", null and any other value show the normal
			// label.
			if ("2".equals(info.getImportant())) {
				holder.type.setText("重要通知");
			} else if ("3".equals(info.getImportant())) {
				holder.type.setText("紧急通知");
			} else {
				holder.type.setText("普通通知");
			}
			// The unread dot is hidden only for isRead "1".
			holder.redPoint.setVisibility("1".equals(info.getIsRead()) ? View.GONE : View.VISIBLE);
		}
		// Set on every bind, because a recycled row keeps the state of the notice it showed
		// before.
		holder.choose.setVisibility(isChoose ? View.VISIBLE : View.GONE);
		Boolean chosen = mChosen.get(position);
		// A null entry shows as unchecked.
		holder.choose.setChecked(chosen != null && chosen);
		return convertView;
	}

	private static class Holder {
		CheckBox choose;
		ImageView redPoint;
		TextView title;
		TextView time;
		TextView type;
	}
}
