/*
 * Binds a list of AccessInfo records to timeline rows. Each row shows an entry on the left panel
 * or an exit on the right panel, chosen by the record's isinout code and, for the BANPAI codes, by
 * its period. getView reuses inflated rows through a ViewHolder kept in the view tag. The nested
 * DateTime splits each record's addtime into a date part and a time part. getView compares each
 * row's date with the rows before and after it to decide whether to show a date header and a
 * footer, so rows that share a date get one header only when they sit next to each other.
 */
package com.velsavo.android.parent.activity.attendance.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.attendance.model.AccessInfo;
import com.velsavo.android.parent.util.DateUtil;

import java.util.List;

public class AccessAttendanceAdapter extends BaseAdapter {

    private Context mContext;
    private List<AccessInfo> mData;
    private Resources mRes;

    /**
     * Codes matched against AccessInfo.getIsinout() in getView's switch; they are strings, so a
     * record must carry exactly these texts for a case to match.
     */
    private final String OUT = "1"; // 离校时间
    private final String IN = "0"; // 入校时间
    private final String IN_UP = "2"; // 入校上报
    private final String OUT_UP = "3"; // 离校上报
    private final String IN_EX = "6"; // 异常入校
    private final String OUT_EX = "7"; // 异常离校

    /**
     * Codes for records whose left or right side is chosen by period rather than by the code
     * itself.
     */
    private final String BANPAI_STATUS = "11"; //签到、签退
    private final String BANPAI_LATE = "12"; //迟到
    private final String BANPAI_LEAVE = "13";// 请假

    private final String EXCEPTION = "1";

    /**
     * Resources is cached once here so getView can fetch the oval drawables without looking them
     * up from the context on every row.
     */
    public AccessAttendanceAdapter(Context context, List<AccessInfo> data) {
        this.mContext = context;
        this.mData = data;
        mRes = mContext.getResources();
    }

    /**
     * A null list is ignored and the old rows stay on screen; otherwise the given list reference
     * itself is kept and the view is refreshed.
     */
    public void updateData(List<AccessInfo> data) {
        if (null != data) {
            this.mData = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public AccessInfo getItem(int position) {
        // Returns null only when the list is null; a position outside the list reaches List.get
        // and throws.
        return mData == null ? null : mData.get(position);
    }

    /**
     * 时间上的转换
     */
    public DateTime getDateTime(int position) {
        // If the item is null, a new AccessInfo is used instead, so callers always get a non-null
        // DateTime and can call getDate and getTime without a null check.
        AccessInfo info = getItem(position);
        if (info == null) {
            info = new AccessInfo();
        }
        return new DateTime(info.getAddtime());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a fresh row: inflate it once, look up every child view and
        // store the holder in the tag; a recycled row just reads the holder back.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.access_record_list_item, null);

            holder.mLlDate = (LinearLayout) convertView
                    .findViewById(R.id.ll_item_date);
            holder.mTvDateLeft = (TextView) convertView
                    .findViewById(R.id.tv_item_date_left);
            holder.mTvDateRight = (TextView) convertView
                    .findViewById(R.id.tv_item_date_right);

            holder.mTvMessageTimeLeft = (TextView) convertView
                    .findViewById(R.id.tv_item_left_message_time);
            holder.mTvMessageTimeRight = (TextView) convertView
                    .findViewById(R.id.tv_item_right_message_time);
            holder.ivLeftAddress = (ImageView) convertView
                    .findViewById(R.id.iv_left_address);
            holder.ivRightAddress = (ImageView) convertView
                    .findViewById(R.id.iv_right_address);

            holder.tvRightStatus = (TextView) convertView
                    .findViewById(R.id.tv_right_status);
            holder.tvLeftStatus = (TextView) convertView
                    .findViewById(R.id.tv_left_status);

            holder.mTvAccessStatus = (TextView) convertView
                    .findViewById(R.id.tv_item_access_status);

            holder.mRlLeftMessage = (RelativeLayout) convertView
                    .findViewById(R.id.rl_item_left_message);
            holder.mRlRightMessage = (RelativeLayout) convertView
                    .findViewById(R.id.rl_item_right_message);

            holder.titleView = convertView.findViewById(R.id.title_view);

            holder.viewFoot = convertView.findViewById(R.id.view_foot);

            holder.tvItemRightaddress = (TextView) convertView
                    .findViewById(R.id.tv_item_right_address);
            holder.tvItemLeftaddress = (TextView) convertView
                    .findViewById(R.id.tv_item_left_address);
            // The tag is what lets the else branch recover the holder, so every child lookup above
            // runs once per inflated view, not once per bind.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AccessInfo bean = getItem(position);
        if (bean != null) {
            // Parsed once here and reused by the switch and by the header logic below.
            DateTime dateInfo = getDateTime(position);
            // Period only matters for the BANPAI codes: 1, 3 or 5 puts the record on the left with
            // the entry label, any other value puts it on the right with the exit label. For
            // example, a BANPAI_STATUS record with period 2 shows the sign-out text on the right
            // panel.
            int type = bean.getPeriod();
            // When isinout is null the switch is skipped, so the panels, status circle and their
            // texts are not touched for this bind.
            if (bean.getIsinout() != null) {
                String Status = bean.getIsinout();
                switch (Status) {
                    // The three entry codes share one left-panel layout; only IN_EX turns it red
                    // and swaps in the abnormal-entry text.
                    case IN:// 入校
                    case IN_UP://入校上报
                    case IN_EX://异常入校
                        holder.mTvMessageTimeLeft.setText(dateInfo.getTime());
                        holder.mTvAccessStatus.setText("入");
                        // Both panel visibilities are set on every branch because rows are
                        // recycled; without this, a view last used for an exit row would keep its
                        // right panel visible.
                        holder.mRlRightMessage.setVisibility(View.INVISIBLE);
                        holder.mRlLeftMessage.setVisibility(View.VISIBLE);
                        holder.tvItemLeftaddress.setText(bean.getDataSource());
                        holder.tvLeftStatus.setText("入校");

                        //异常  ,正常状态
                        if ("6".equals(bean.getIsinout())) {
                            holder.mTvAccessStatus.setBackgroundDrawable(mRes.getDrawable(R.drawable.red_oval));
                            holder.tvLeftStatus.setText("异常入校");
                            holder.mRlLeftMessage.setBackgroundResource(R.drawable.red_bg);
                        } else {
                            holder.mTvAccessStatus.setBackgroundDrawable(mRes.getDrawable(R.drawable.green_oval));
                            holder.mRlLeftMessage.setBackgroundResource(R.drawable.green_bg);
                        }
                        holder.ivLeftAddress.setImageResource(R.drawable.sign_addres);
                        break;
                    // Mirror of the entry cases on the right panel; only OUT_EX takes the red
                    // styling.
                    case OUT:// 离校
                    case OUT_UP://离校上报
                    case OUT_EX://异常离校
                        holder.ivRightAddress.setImageResource(R.drawable.sign_addres);
                        holder.mTvMessageTimeRight.setText(dateInfo.getTime());
                        holder.mRlLeftMessage.setVisibility(View.INVISIBLE);
                        holder.mRlRightMessage.setVisibility(View.VISIBLE);
                        holder.mTvAccessStatus.setText("出");
                        holder.tvItemRightaddress.setText(bean.getDataSource());
                        holder.tvRightStatus.setText("离校");

                        //异常离校 , 正常
                        if ("7".equals(bean.getIsinout())) {
                            holder.mTvAccessStatus.setBackgroundDrawable(mRes.getDrawable(R.drawable.red_oval));
                            holder.tvRightStatus.setText("异常离校");
                            holder.mRlRightMessage.setBackgroundResource(R.drawable.red_bg);
                        } else {
                            holder.mTvAccessStatus.setBackgroundDrawable(mRes.getDrawable(R.drawable.green_oval));
                            holder.mRlRightMessage.setBackgroundResource(R.drawable.green_bg);
                        }
                        break;
                    // Leave records are yellow on either side; the yellow oval is set after the
                    // if/else so it applies whichever panel the period selects.
                    case BANPAI_LEAVE: // 班牌 请假
                        if (type == 1 || type == 3 || type == 5) {
                            holder.mTvMessageTimeLeft.setText(dateInfo.getTime());
                            holder.mTvAccessStatus.setText("入");
                            holder.mRlRightMessage.setVisibility(View.INVISIBLE);
                            holder.mRlLeftMessage.setVisibility(View.VISIBLE);
                            holder.tvItemLeftaddress.setText(bean.getDataSource());
                            holder.tvLeftStatus.setText("请假");
                            holder.mRlLeftMessage.setBackgroundResource(R.drawable.yellow_bg);
                            holder.ivLeftAddress.setImageResource(R.drawable.ic_banpai_address);
                        } else {
                            holder.mTvMessageTimeRight.setText(dateInfo.getTime());
                            holder.mRlLeftMessage.setVisibility(View.INVISIBLE);
                            holder.mRlRightMessage.setVisibility(View.VISIBLE);
                            holder.mTvAccessStatus.setText("出");
                            holder.tvItemRightaddress.setText(bean.getDataSource());
                            holder.tvRightStatus.setText("请假");
                            holder.mRlRightMessage.setBackgroundResource(R.drawable.yellow_bg);

                            holder.ivRightAddress.setImageResource(R.drawable.ic_banpai_address);
                        }
                        holder.mTvAccessStatus.setBackgroundDrawable(mRes.getDrawable(R.drawable.yellow_oval));
                        break;
                    // Late records follow the same side rule and yellow styling as leave records;
                    // only the status text differs.
                    case BANPAI_LATE: // 班牌 迟到
                        if (type == 1 || type == 3 || type == 5) {
                            holder.mTvMessageTimeLeft.setText(dateInfo.getTime());
                            holder.mTvAccessStatus.setText("入");
                            holder.mRlRightMessage.setVisibility(View.INVISIBLE);
                            holder.mRlLeftMessage.setVisibility(View.VISIBLE);
                            holder.tvItemLeftaddress.setText(bean.getDataSource());
                            holder.tvLeftStatus.setText("迟到");
                            holder.mRlLeftMessage.setBackgroundResource(R.drawable.yellow_bg);
                            holder.ivLeftAddress.setImageResource(R.drawable.ic_banpai_address);
                        } else {
                            holder.mTvMessageTimeRight.setText(dateInfo.getTime());
                            holder.mRlLeftMessage.setVisibility(View.INVISIBLE);
                            holder.mRlRightMessage.setVisibility(View.VISIBLE);
                            holder.mTvAccessStatus.setText("出");
                            holder.tvItemRightaddress.setText(bean.getDataSource());
                            holder.tvRightStatus.setText("迟到");
                            holder.mRlRightMessage.setBackgroundResource(R.drawable.yellow_bg);

                            holder.ivRightAddress.setImageResource(R.drawable.ic_banpai_address);
                        }
                        holder.mTvAccessStatus.setBackgroundDrawable(mRes.getDrawable(R.drawable.yellow_oval));
                        break;
                    // Sign-in and sign-out records use green styling; the side chosen by period
                    // also picks between the sign-in and sign-out texts.
                    case BANPAI_STATUS://班牌 签到、签退
                        if (type == 1 || type == 3 || type == 5) {
                            holder.mTvMessageTimeLeft.setText(dateInfo.getTime());
                            holder.mTvAccessStatus.setText("入");
                            holder.mRlRightMessage.setVisibility(View.INVISIBLE);
                            holder.mRlLeftMessage.setVisibility(View.VISIBLE);
                            holder.tvItemLeftaddress.setText(bean.getDataSource());
                            holder.tvLeftStatus.setText("签到");
                            holder.mRlLeftMessage.setBackgroundResource(R.drawable.green_bg);
                            holder.ivLeftAddress.setImageResource(R.drawable.ic_banpai_address);
                        } else {
                            holder.mTvMessageTimeRight.setText(dateInfo.getTime());
                            holder.mRlLeftMessage.setVisibility(View.INVISIBLE);
                            holder.mRlRightMessage.setVisibility(View.VISIBLE);
                            holder.mTvAccessStatus.setText("出");
                            holder.tvItemRightaddress.setText(bean.getDataSource());
                            holder.tvRightStatus.setText("签退");
                            holder.mRlRightMessage.setBackgroundResource(R.drawable.green_bg);

                            holder.ivRightAddress.setImageResource(R.drawable.ic_banpai_address);
                        }
                        holder.mTvAccessStatus.setBackgroundDrawable(mRes.getDrawable(R.drawable.green_oval));
                        break;
                    // An unrecognised code hides both panels and clears the circle's text and
                    // background, so no styling from a previous row remains visible.
                    default:
                        holder.mRlLeftMessage.setVisibility(View.INVISIBLE);
                        holder.mRlRightMessage.setVisibility(View.INVISIBLE);
                        holder.mTvAccessStatus.setText("");
                        holder.mTvAccessStatus.setBackgroundDrawable(null);
                        break;
                }
            }

            // A header shows on the first row, or when this row's date differs from the previous
            // row's. For dates A, A, B the header appears at positions 0 and 2 only.
            // TextUtils.equals treats two null dates as equal, so rows whose addtime could not be
            // split share one header.
            if (position == 0 || !TextUtils.equals(dateInfo.getDate(), getDateTime(position - 1).getDate())) {
                // Builds the header text as the date, three spaces, then the weekday from
                // DateUtil.getWeek.
                StringBuffer date = new StringBuffer();
                date.append(dateInfo.getDate());
                date.append("   ");
                date.append(DateUtil.getWeek(dateInfo.getDate()));
                String resut = date.toString();
                // The span runs from the three-space separator to the end, so only the weekday
                // part is drawn in gray_dark. For a date D of length n, index is n and the date
                // keeps its normal color.
                int index = resut.indexOf("   ");
                SpannableString spanUserName = new SpannableString(date.toString());
                spanUserName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_dark)), index, resut.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Only the left date view is used for headers; the right one is always hidden
                // here.
                holder.mTvDateRight.setVisibility(View.INVISIBLE);
                holder.mTvDateLeft.setVisibility(View.VISIBLE);
                holder.mTvDateLeft.setText(spanUserName);
                holder.mLlDate.setVisibility(View.VISIBLE);
                holder.titleView.setVisibility(View.VISIBLE);

            } else {
                // GONE rather than INVISIBLE so rows without a header take up no space for it.
                holder.mLlDate.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
            }
            // The footer is visible only when the next row has the same date; it is hidden before
            // a date change and on the last row. For dates A, A, B, row 0 shows it and rows 1 and
            // 2 hide it.
            if (position + 1 < getCount()) {
                if (!TextUtils.equals(getDateTime(position).getDate(), getDateTime(position + 1).getDate())) {
                    holder.viewFoot.setVisibility(View.INVISIBLE);
                } else {
                    holder.viewFoot.setVisibility(View.VISIBLE);
                }
            } else {
                holder.viewFoot.setVisibility(View.INVISIBLE);
            }

        }

        return convertView;
    }

    /**
     * Caches the child views of one inflated row so binding does not repeat findViewById.
     */
    private class ViewHolder {
        // 左侧信息栏
        RelativeLayout mRlLeftMessage;
        TextView mTvMessageTimeLeft;
        // 右侧信息栏
        RelativeLayout mRlRightMessage;
        TextView mTvMessageTimeRight;
        //左右地点
        TextView tvItemRightaddress;
        TextView tvItemLeftaddress;

        TextView tvRightStatus;
        TextView tvLeftStatus;

        //左右地址
        ImageView ivRightAddress;
        ImageView ivLeftAddress;

        // 时间栏
        LinearLayout mLlDate;
        // 左侧日期
        TextView mTvDateLeft;
        // 右侧日期
        TextView mTvDateRight;
        // 出入校状态
        TextView mTvAccessStatus;

        /**
         * Shown or hidden by the next-row date comparison at the end of getView.
         */
        View viewFoot;

        /**
         * Shown together with the date header and hidden with it.
         */
        View titleView;

    }

    /**
     * Holds the two halves of an addtime string; both stay null when the string cannot be split.
     */
    private class DateTime {
        private String date;

        private String time;

        public DateTime(String addtime) {
            // Splitting happens at construction, so the getters only return what was parsed here.
            formatTime(addtime);
        }

        private void formatTime(String addTime) {
            try {
                // Splits at the first space: "d t" gives date "d" and time "t", and any later
                // spaces stay in the time. With no space, indexOf is -1 and substring throws. A
                // null addtime also throws. The catch swallows both, so date and time stay null.
                int index = addTime.indexOf(" ");
                setDate(addTime.substring(0, index));
                setTime(addTime.substring(index + 1, addTime.length()));
            } catch (Exception e) {
            }
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

    }

}
