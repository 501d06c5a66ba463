package com.velsavo.android.parent.adapter;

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
import com.velsavo.android.parent.activity.dayhomework.model.HisBooksInfo;
import com.velsavo.android.parent.activity.dayhomework.model.StudentsInfo;
import com.velsavo.android.parent.util.Tools;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Renders StudentsInfo rows from the inherited mList, filling in publish time, subject, the first
 * book's content, the first image and a status label. Tapping a row opens
 * HomeWorkInformationActivity and tapping the feedback button opens HomeWrokFeedbackActivity. Both
 * receive the item as Gson JSON and state 0, and the row version also sends workId. Click
 * listeners are created on each bind, so they carry the position of the row currently shown in the
 * view.
 */
public class HomeWorkAdapter extends ArrayListAdapter<StudentsInfo> {

	private Activity activity;
	private DisplayImageOptions defaultOptions;
	public HomeWorkAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
		// Built once and shared by all rows. It caches images in memory and on disk and shows
		// filepic when loading fails.
		defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).showImageOnFail(R.drawable.filepic)
                .build();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HomeWorkHolder holer = null;
		// A recycled view without a tag is treated like a missing one and inflated again.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.homework_manage_item, null);
			holer = new HomeWorkHolder();
			holer.homeWorkTime = (TextView) convertView.findViewById(R.id.tv_homework_timedata);
			holer.homeWorkStatus=(TextView) convertView.findViewById(R.id.tv_homewrok_status);
			holer.homeWorkPicture=(ImageView) convertView.findViewById(R.id.iv_homeworkmanage_picture);
			holer.homeWorkContent=(TextView) convertView.findViewById(R.id.tv_homeworkmanage_content_data);
			holer.information=(RelativeLayout)convertView.findViewById(R.id.rl_information_view);
			holer.homeWorkSubject = (TextView) convertView.findViewById(R.id.tv_homeworkmanage_subject_data);
			// The tag is set before the last three holder fields are filled. This works because
			// the tag refers to the same holder object.
			convertView.setTag(holer);
			holer.ivNew = (ImageView)convertView.findViewById(R.id.new_notice);
			holer.rlFeedback = (RelativeLayout) convertView.findViewById(R.id.rl_hmbutton);
			holer.btFeedback = (Button) convertView.findViewById(R.id.btn_feedback);
		} else {
			holer = (HomeWorkHolder) convertView.getTag();
		}

		StudentsInfo info = null;
		try {
			info = mList.get(position);
		} catch (Exception e) {
			return null;
		}
		if (info.getWork()!=null) {
			// A null publish time is shown as an empty string.
			holer.homeWorkTime.setText(info.getWork().getAutoPublishTime() == null ?"":info.getWork().getAutoPublishTime());
			holer.homeWorkSubject.setText(info.getWork().getSubjectName());
			// The content defaults to "无" on each bind, so a recycled view never keeps the
			// previous row's text. It is replaced only when the first book exists and has
			// non-empty content.
			holer.homeWorkContent.setText("无");
			if (info.getWork().getBooks()!=null&&info.getWork().getBooks().size()>0) {
				if (info.getWork().getBooks().get(0)!=null) {
					// The first element of getBooks is cast to HisBooksInfo, so the list is
					// expected to hold that type.
					holer.homeWorkContent.setText(TextUtils.isEmpty(((HisBooksInfo) info.getWork().getBooks().get(0)).getContent())?"无":((HisBooksInfo) info.getWork().getBooks().get(0)).getContent());
				}
			}
			
			// 设置数据
            if (null!= info.getWork().getImages() && info.getWork().getImages().size() > 0){
				holer.homeWorkPicture.setVisibility(View.VISIBLE);
				// Only the first image is shown. Its stored path goes through
				// Tools.getCommpleteAddress before loading.
				String path = Tools.getCommpleteAddress((String) info.getWork().getImages().get(0));
				ImageLoader.getInstance().displayImage(path, holer.homeWorkPicture, defaultOptions);
			}else{
				holer.homeWorkPicture.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage("", holer.homeWorkPicture, defaultOptions);
			}
		} else {
			// With no work attached, every work field is reset and the picture is hidden.
			holer.homeWorkTime.setText("");
			holer.homeWorkContent.setText("无");
			holer.homeWorkSubject.setText("");
			holer.homeWorkPicture.setVisibility(View.GONE);
		}

		// Status 0 hides the label but shows the new badge. Status 1 shows the label and the
		// feedback button. Status 2 shows the label alone. Any other value, such as 3 or -1, takes
		// the default branch.
		switch (info.getStatus()) {
		case 0:
			holer.homeWorkStatus.setVisibility(View.GONE);
			holer.homeWorkStatus.setText("未查看");
			holer.homeWorkStatus.setTextColor(mContext.getResources().getColor(R.color.homeworkstatus_nolook));
			holer.ivNew.setVisibility(View.VISIBLE);
			holer.rlFeedback.setVisibility(View.GONE);
			break;
		case 1:
			holer.homeWorkStatus.setVisibility(View.VISIBLE);
			holer.homeWorkStatus.setText("未反馈");
			holer.homeWorkStatus.setTextColor(mContext.getResources().getColor(R.color.homeworkstatus_nofeedback));
			holer.ivNew.setVisibility(View.GONE);
			holer.rlFeedback.setVisibility(View.VISIBLE);
			break;
		case 2:
			holer.homeWorkStatus.setVisibility(View.VISIBLE);
			holer.homeWorkStatus.setText("未评价");
			holer.homeWorkStatus.setTextColor(mContext.getResources().getColor(R.color.homeworkstatus_noevaluate));
			holer.ivNew.setVisibility(View.GONE);
			holer.rlFeedback.setVisibility(View.GONE);
			break;
		default:
			holer.homeWorkStatus.setVisibility(View.VISIBLE);
			holer.homeWorkStatus.setText("已评价");
			holer.homeWorkStatus.setTextColor(mContext.getResources().getColor(R.color.homeworkstatus_evaluate));
			holer.ivNew.setVisibility(View.GONE);
			holer.rlFeedback.setVisibility(View.GONE);
			break;
		}
		// Fresh listeners per bind bind each click to this row's position rather than the position
		// the view was first created for.
		holer.information.setOnClickListener(new Information(position));
		
		holer.btFeedback.setOnClickListener(new Feedback(position));
		return convertView;
	}

	public final class HomeWorkHolder {
		public RelativeLayout information;
		public TextView homeWorkClass;
		public TextView homeWorkSubject;
		public TextView homeWorkContent;
		public TextView homeWorkTime;
		public ImageView homeWorkPicture;
		public TextView homeWorkStatus;
		public ImageView ivNew;
		public RelativeLayout rlFeedback;
		public Button btFeedback;

	}
	
	/**
	 * Reads mList at click time using the stored position, so it sends whatever item sits at that
	 * index when tapped.
	 */
	class Information implements View.OnClickListener {
		 
	    private int position;
	    public Information(int position) {
	        this.position = position;
	    }
	 
	    @Override
	    public void onClick(View v) {
	    	Intent intent=new Intent();
	    	intent.putExtra("workId", mList.get(position).getWorkId());
			// The whole StudentsInfo is serialised under "stringObj", next to workId and state 0.
			intent.putExtra("stringObj", new Gson().toJson(mList.get(position)));
			intent.putExtra("state", 0);
			intent.setClass(activity, HomeWorkInformationActivity.class);
			activity.startActivity(intent);
	    }
	}
	
	/**
	 * Same extras as Information, except that workId is not sent.
	 */
	class Feedback implements View.OnClickListener {
		 
	    private int position;
	    public Feedback(int position) {
	        this.position = position;
	    }
	 
	    @Override
	    public void onClick(View v) {
	    	Intent intent=new Intent();
			intent.putExtra("stringObj", new Gson().toJson(mList.get(position)));
			intent.putExtra("state", 0);
			intent.setClass(activity, HomeWrokFeedbackActivity.class);
			activity.startActivity(intent);
	    }
	}
}
