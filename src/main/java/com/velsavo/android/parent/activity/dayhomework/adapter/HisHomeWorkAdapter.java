/*
 * Binds each StudentsInfo in the inherited list to a reused homework row, showing publish time,
 * subject, the first book's content, the first image and a coloured status label. Row views are
 * looked up once per inflated row, kept in a MyHolder and stored as the view's tag. Two click
 * handlers send the row's item, serialized to JSON with Gson, to the detail screen or to the
 * feedback screen. mList and mContext are not declared here and come from ArrayListAdapter.
 */
package com.velsavo.android.parent.activity.dayhomework.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.dayhomework.HomeWorkInformationActivity;
import com.velsavo.android.parent.activity.dayhomework.HomeWrokFeedbackActivity;
import com.velsavo.android.parent.activity.dayhomework.model.HisEduHomeWorkInfo;
import com.velsavo.android.parent.activity.dayhomework.model.StudentsInfo;
import com.velsavo.android.parent.adapter.ArrayListAdapter;
import com.velsavo.android.parent.util.Tools;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HisHomeWorkAdapter extends ArrayListAdapter<StudentsInfo> {
    private Activity context;
    /**
     * Shared by every image load in this adapter: results are cached in memory and on disc, and
     * filepic is shown when a load fails.
     */
    private DisplayImageOptions defaultOptions;

    public HisHomeWorkAdapter(Activity context) {
        super(context);
        this.context = context;
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnFail(R.drawable.filepic)
                .build();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyHolder mholder;
        // A null view means there is no recycled row to reuse, so the layout is inflated and its
        // children are looked up only once; reused rows read the same holder back from the tag.
        if (view == null) {
            view = mContext.getLayoutInflater().inflate(R.layout.homework_manage_item, viewGroup, false);
            mholder = new MyHolder();
            mholder.homeWorkTime = (TextView) view.findViewById(R.id.tv_homework_timedata);
            mholder.homeWorkStatus = (TextView) view.findViewById(R.id.tv_homewrok_status);
            mholder.homeWorkPicture = (ImageView) view.findViewById(R.id.iv_homeworkmanage_picture);
            mholder.homeWorkContent = (TextView) view.findViewById(R.id.tv_homeworkmanage_content_data);
            mholder.information = (RelativeLayout) view.findViewById(R.id.rl_information_view);
            mholder.homeWorkSubject = (TextView) view.findViewById(R.id.tv_homeworkmanage_subject_data);
            mholder.homeworkNewNotice = (ImageView) view.findViewById(R.id.new_notice);
            mholder.rlFeedback = (RelativeLayout) view.findViewById(R.id.rl_hishmbutton);
            mholder.btFeedback = (Button) view.findViewById(R.id.btn_hisfeedback);
            view.setTag(mholder);
        } else {
            mholder = (MyHolder) view.getTag();
        }
        // Hidden on every bind, so a recycled row never keeps the marker and no row shows it.
        mholder.homeworkNewNotice.setVisibility(View.GONE);
        StudentsInfo studentsInfo = mList.get(position);

        HisEduHomeWorkInfo workInfo = studentsInfo.getWork();
        if (workInfo != null) {
            // TextUtils.isEmpty covers both null and "", so either case shows a blank time instead
            // of passing null to setText.
            if (TextUtils.isEmpty(studentsInfo.getWork().getAutoPublishTime()))
                mholder.homeWorkTime.setText("");
            else
                mholder.homeWorkTime.setText(studentsInfo.getWork().getAutoPublishTime());
            mholder.homeWorkSubject.setText(studentsInfo.getWork().getSubjectName());

            // The placeholder is set before the checks, so a missing book list, an empty one or a
            // null first book still overwrites the text left by a recycled row.
            mholder.homeWorkContent.setText("无");
            if (studentsInfo.getWork().getBooks() != null && studentsInfo.getWork().getBooks().size() > 0) {
                if (studentsInfo.getWork().getBooks().get(0) != null) {
                    // Only the first book is read, and an empty content also falls back to the
                    // placeholder.
                    mholder.homeWorkContent.setText((TextUtils.isEmpty(studentsInfo.getWork().getBooks().get(0).getContent())) ? "无" : studentsInfo.getWork().getBooks().get(0).getContent());
                }
            }

            // Only the first image is shown; with no images the picture view is hidden.
            if (studentsInfo.getWork().getImages() != null && studentsInfo.getWork().getImages().size() > 0) {
                String imagePath = studentsInfo.getWork().getImages().get(0);
                // The stored path is passed through Tools.getCommpleteAddress before it is handed
                // to the image loader.
                imagePath = Tools.getCommpleteAddress(imagePath);
                mholder.homeWorkPicture.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imagePath, mholder.homeWorkPicture, defaultOptions);
            } else {
                mholder.homeWorkPicture.setVisibility(View.GONE);
                // Loading "" into the reused ImageView gives the loader a new request for that
                // view, so an earlier load started for a recycled row is not left as the last one
                // for it.
                ImageLoader.getInstance().displayImage("", mholder.homeWorkPicture, defaultOptions);
            }

        } else {
            // With no work attached, every field is reset so the row shows nothing from the item
            // it held before.
            mholder.homeWorkTime.setText("");
            mholder.homeWorkSubject.setText("");
            mholder.homeWorkContent.setText("无");
            mholder.homeWorkPicture.setVisibility(View.GONE);
        }

        /**
         * 状态
         * 0:未查看 1:未反馈 2:未评价 其他:已评价
         */
        switch (studentsInfo.getStatus()) {
            case 0://未查看
                mholder.homeWorkStatus.setText("未查看");
                mholder.homeWorkStatus.setTextColor(mContext.getResources().getColor(
                        R.color.homeworkstatus_nolook));
                mholder.rlFeedback.setVisibility(View.GONE);
                break;
            case 1://未反馈
                mholder.homeWorkStatus.setText("未反馈");
                mholder.homeWorkStatus.setTextColor(mContext.getResources().getColor(
                        R.color.homeworkstatus_nofeedback));
                mholder.rlFeedback.setVisibility(View.VISIBLE);
                break;
            case 2://未评价
                mholder.homeWorkStatus.setText("未评价");
                mholder.homeWorkStatus.setTextColor(mContext.getResources().getColor(
                        R.color.homeworkstatus_noevaluate));
                mholder.rlFeedback.setVisibility(View.GONE);
                break;
            default:
                mholder.homeWorkStatus.setText("已评价");
                mholder.homeWorkStatus.setTextColor(mContext.getResources().getColor(
                        R.color.homeworkstatus_evaluate));
                mholder.rlFeedback.setVisibility(View.GONE);
                break;
        }

        // New listeners are made on each bind so they hold this row's current position, not the
        // position the recycled view had before.
        mholder.information.setOnClickListener(new Information(position));
        mholder.btFeedback.setOnClickListener(new Feedback(position));

        return view;
    }

    /**
     * 作业详情
     */
    class Information implements View.OnClickListener {

        private int position;

        public Information(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent inf = new Intent();
            // The item is looked up in the list at click time by the position captured at bind
            // time.
            inf.putExtra("workId", mList.get(position).getWorkId());
            inf.putExtra("stringObj", new Gson().toJson(mList.get(position)));
            inf.putExtra("state", 1);
            inf.setClass(context, HomeWorkInformationActivity.class);
            context.startActivity(inf);
        }
    }

    /**
     * 作业反馈
     */
    class Feedback implements View.OnClickListener {

        private int position;

        public Feedback(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent inf = new Intent();
            inf.putExtra("stringObj", new Gson().toJson(mList.get(position)));
            inf.putExtra("state", 1);
            inf.setClass(context, HomeWrokFeedbackActivity.class);
            context.startActivity(inf);
        }
    }

    /**
     * Made once for each inflated row and kept as its tag, so later binds skip the findViewById
     * calls.
     */
    class MyHolder {
        public TextView homeWorkTime;// 时间
        public TextView homeWorkStatus;// 状态
        public ImageView homeWorkPicture;// 图片
        public TextView homeWorkContent;// 内容
        public TextView homeWorkClass;// 班级
        public RelativeLayout information;// 详情
        public TextView homeWorkSubject;// 科目
        public RelativeLayout rlFeedback;// 反馈按钮布局
        private ImageView homeworkNewNotice;// 新消息标记
        public Button btFeedback;// 反馈按钮
    }
}
