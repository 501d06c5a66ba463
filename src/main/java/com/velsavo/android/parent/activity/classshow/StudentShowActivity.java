/*
 * Shows one class-performance evaluation of the current child, read from a TodayShowInfo or
 * HistoryShowInfo passed in the starting Intent. setView copies the record's values into this
 * activity's string fields. initView then binds the views, starts loading the comma-separated
 * audio list through setSounds and fills the screen in setData, so setView has to run before
 * initView. Numeric codes become text, colours, icons and a period label. A code outside the
 * handled sets leaves its view as the layout defines it.
 */
package com.velsavo.android.parent.activity.classshow;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.classshow.model.HistoryShowInfo;
import com.velsavo.android.parent.activity.classshow.model.TodayShowInfo;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.CacheUtil;
import com.velsavo.jujianglibs.util.DateUtil;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.widget.AudioViewLayout;
import com.tools.component.httpclient.DownloaderCallback;

public class StudentShowActivity extends BaseActivity {
	private TextView subjectText;//科目
	private TextView classnameText;//班级
	private TextView studentText;//学生名字
	private TextView jlText;//纪律
	private TextView kejieText;//课节
	private TextView fyText;//发言
	private TextView zyText;//作业
	private TextView pingyuText;//评语
	private TextView timeText;//评价时间

	private ImageView zongheView;//综合评价图片

	private String subject;
	private String zonghe;
	private String jv;
	private String time;
	private String fy;
	private String zy;
	private String pingyu;
	private String lesson;
	private String classtime;
	private String sound;
	/**
	 * Holds the split result of sound, one entry per audio address.
	 */
	private String [] sounds;

	private AudioViewLayout mAudioViewLayout;
	private View audioViewBottomLine;

	@Override
	public void setView() {
		setContentView(R.layout.student_show_activity);
		EduBar eduBar = new EduBar(4,StudentShowActivity.this);
		eduBar.setTitle("学生评价详情");
		// The today record is checked first, so if both extras are present only TodayShowInfo is
		// used. If neither is present, every string field stays null.
		if(null != getIntent().getSerializableExtra("TodayShowInfo")){
			TodayShowInfo mInfo = (TodayShowInfo) getIntent().getSerializableExtra("TodayShowInfo");
			subject = mInfo.getCourseName();
			zonghe = mInfo.overallMerit;
			jv = mInfo.getClassroomDiscipline();
			fy = mInfo.getSpeakInclass();
			zy = mInfo.getClassroomHomework();
			time = mInfo.getCreateTime();
			pingyu = mInfo.getCommentContent();
			lesson = mInfo.getLesson();
			classtime = mInfo.getClassroomTime();
			sound = mInfo.getSound();
		}else if(null != getIntent().getSerializableExtra("HistoryShowInfo")){
			HistoryShowInfo mInfo = (HistoryShowInfo)getIntent().getSerializableExtra("HistoryShowInfo");
			subject = mInfo.getCourseName();
			zonghe = mInfo.overallMerit;
			jv = mInfo.getClassroomDiscipline();
			fy = mInfo.getSpeakInclass();
			zy = mInfo.getClassroomHomework();
			time = mInfo.getCreateTime();
			pingyu = mInfo.getCommentContent();
			lesson = mInfo.getLesson();
			classtime = mInfo.getClassroomTime();
			sound = mInfo.getSound();
		}
	}

	/**
	 * The sound field is a comma-separated list of audio addresses. Each one is completed by Tools
	 * and fetched through its own CacheUtil. Any entry's success makes the audio layout and its
	 * divider visible and appends to the layout.
	 */
	private void setSounds(){
		if (!TextUtils.isEmpty(sound)){
			// For example, "a.mp3,b.mp3" gives two entries, and either one can show the layout.
			sounds = sound.split(",");
			// Every entry, the first included, gets its own CacheUtil and a callback with the same
			// effect. A failed entry only shows a toast, so other entries can still fill the
			// layout.
			for (int i=0;i<sounds.length;i++ ){
				String fullAddress = Tools.getCommpleteAddress(sounds[i]);
				CacheUtil cu = new CacheUtil();
				//设置第一个音频，并显示出来
				if (i == 0){
					cu.getPath(mHttpConfig, this, fullAddress, new DownloaderCallback() {

						@Override
						public void isSuccess(boolean isSuccess, String path) {
							if (isSuccess){
								mAudioViewLayout.setVisibility(View.VISIBLE);
								audioViewBottomLine.setVisibility(View.VISIBLE);
								mAudioViewLayout.addAudioView(path,false);
							}else{
								Tools.showToast("加载音频失败...", StudentShowActivity.this);
							}
						}
					});
				}else{
					cu.getPath(mHttpConfig, this, fullAddress, new DownloaderCallback() {

						@Override
						public void isSuccess(boolean isSuccess, String path) {
							if (isSuccess){
								mAudioViewLayout.setVisibility(View.VISIBLE);
								audioViewBottomLine.setVisibility(View.VISIBLE);
								mAudioViewLayout.addAudioView(path,false);
							}else{
								Tools.showToast("加载音频失败...", StudentShowActivity.this);
							}
						}
					});
				}

			}
		}
	}
	@Override
	public void setListener() {
	}

	@Override
	public void initView() {
		subjectText = (TextView) findViewById(R.id.tv_subject_info);
		classnameText = (TextView) findViewById(R.id.tv_classname_info);
		studentText = (TextView) findViewById(R.id.tv_stuname_info);
		kejieText = (TextView) findViewById(R.id.tv_kejie_info);
		jlText = (TextView) findViewById(R.id.tv_jilv_info);
		fyText = (TextView) findViewById(R.id.tv_fayan_info);
		zyText = (TextView) findViewById(R.id.tv_zuoye_info);
		pingyuText = (TextView) findViewById(R.id.tv_pingyu_info);
		timeText = (TextView) findViewById(R.id.tv_pingjia_time_info);
		zongheView = (ImageView) findViewById(R.id.iv_zonghe_icon);
		audioViewBottomLine = findViewById(R.id.audioViewLayout_bottom_line);
		mAudioViewLayout = (AudioViewLayout)findViewById(R.id.audioViewLayout);
		// The ids held in Common are handed to the audio layout before setSounds runs, since
		// setSounds appends audio views to this layout.
		mAudioViewLayout.setTheFuckParentParams(Common.childId,Common.childUserId,Common.classId,Common.schoolId);
		// Audio loading is started before the text fields are filled; setData does not read
		// anything that setSounds sets.
		setSounds();
		setData();
	}

	@Override
	public void doRequest() {
	}

	private void setData(){
		subjectText.setText(subject);
		// The class and student names come from the current child record. Any exception in that
		// chain is printed and skipped, which leaves those two views unset while the rest of
		// setData still runs.
		try{
			classnameText.setText(app.getCurrentChildrenInfo().getChildClazz().getName());
			studentText.setText(app.getCurrentChildrenInfo().getName());
		}catch(Exception e){
			e.printStackTrace();
		}

		timeText.setText(time);
		pingyuText.setText(pingyu);
		String leson = "";
		String times = "";
		// A non-empty lesson code is read by position and needs at least two characters. The first
		// character picks the half-day (2 morning, 3 afternoon) and the second picks the period (1
		// to 4). For example, "23" gives 下午第三节, while an unmatched digit leaves that part empty.
		if(!TextUtils.isEmpty(lesson)){
			if("2".equals(lesson.substring(0, 1))){
				leson = "上午";
			}else if("3".equals(lesson.substring(0, 1))){
				leson = "下午";
			}

			if("1".equals(lesson.substring(1, 2))){
				times = "第一节";
			}else if("2".equals(lesson.substring(1, 2))){
				times = "第二节";
			}else if("3".equals(lesson.substring(1, 2))){
				times = "第三节";
			}else if("4".equals(lesson.substring(1, 2))){
				times = "第四节";
			}
		}
		// classtime is cut from the full timestamp pattern down to its date part and overwritten
		// in place. The half-day and period text is then appended straight after it with no
		// separator.
		classtime = DateUtil.stringToString(classtime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
		kejieText.setText(classtime+leson+times);

		//判断综合评价
		if("1".equals(zonghe)){
			zongheView.setBackgroundDrawable(getResources().getDrawable(R.drawable.class_show_excellent_icon));
		}else if("2".equals(zonghe)){
			zongheView.setBackgroundDrawable(getResources().getDrawable(R.drawable.class_show_good_icon));
		}else if("3".equals(zonghe)){
			zongheView.setBackgroundDrawable(getResources().getDrawable(R.drawable.class_show_general_icon));
		}else if("4".equals(zonghe)){
			zongheView.setBackgroundDrawable(getResources().getDrawable(R.drawable.class_show_bad_icon));
		}

		//判断课堂纪律是否良好
		if("5".equals(jv)){
			jlText.setText("优");
			jlText.setTextColor(getResources().getColor(R.color.text_excellent));
		}else if("4".equals(jv)){
			jlText.setText("良");
			jlText.setTextColor(getResources().getColor(R.color.text_good));
		}else if("3".equals(jv)){
			jlText.setText("一般");
			jlText.setTextColor(getResources().getColor(R.color.text_general));
		}else if("1".equals(jv)){
			jlText.setText("差");
			jlText.setTextColor(getResources().getColor(R.color.text_bad));
		}

		//判断课堂发言
		if("5".equals(fy)){
			fyText.setText("优");
			fyText.setTextColor(getResources().getColor(R.color.text_excellent));
		}else if("4".equals(fy)){
			fyText.setText("良");
			fyText.setTextColor(getResources().getColor(R.color.text_good));
		}else if("3".equals(fy)){
			fyText.setText("一般");
			fyText.setTextColor(getResources().getColor(R.color.text_general));
		}else if("1".equals(fy)){
			fyText.setText("差");
			fyText.setTextColor(getResources().getColor(R.color.text_bad));
		}

		//判断课堂作业
		if("5".equals(zy)){
			zyText.setText("优");
			zyText.setTextColor(getResources().getColor(R.color.text_excellent));
		}else if("4".equals(zy)){
			zyText.setText("良");
			zyText.setTextColor(getResources().getColor(R.color.text_good));
		}else if("3".equals(zy)){
			zyText.setText("一般");
			zyText.setTextColor(getResources().getColor(R.color.text_general));
		}else if("1".equals(zy)){
			zyText.setText("差");
			zyText.setTextColor(getResources().getColor(R.color.text_bad));
		}
	}
}
