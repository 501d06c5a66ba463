/*
 * Lets the parent choose which child is current. The login info's children are copied into
 * dataList, and each child is shown as a row with a name, a round avatar and a radio button.
 * Tapping the row or checking its radio stores that position as the app's current child index and
 * calls setBodyFileParam. It then updates the radios of the visible rows and closes the screen.
 * The app object holds the selection, so the screen that opens this one sees the new child once
 * this screen finishes.
 */
package com.velsavo.android.parent.activity.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.model.login.ChildrenInfo;
import com.velsavo.android.parent.util.CircleBitmapDisplayer;
import com.velsavo.jujianglibs.util.EduBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChangeStudentInfoActivity extends BaseActivity{
	private ListView lvListView;
	/**
	 * Positions in this list are used as the child index stored on the app. initView appends to
	 * it, so a second call would list every child twice.
	 */
	private List<ChildrenInfo> dataList=new ArrayList<ChildrenInfo>();
	private BaseAdapter studentAdapter;
	
	@Override
	public void setView() {
		setContentView(R.layout.mine_cheng_student_layout);	
		EduBar bar = new EduBar(4, this);
		bar.setTitle(getString(R.string.min_checksubject_title));
	}

	@Override
	public void initView() {
		lvListView=(ListView)findViewById(R.id.lv_mine_chengstudent_list);
		dataList.addAll(app.getLoginInfo().getChildren());
		studentAdapter=new StudentAdapter();
		lvListView.setAdapter(studentAdapter);
	}
	/**
	 * Loads the avatar through the image loader, cached in memory and drawn as a circle. The
	 * default head icon is shown while loading and when the URL is empty.
	 */
	private void setRoundHead(String url,ImageView img){
		DisplayImageOptions options = null;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .displayer(new CircleBitmapDisplayer())
                .showStubImage(R.drawable.default_head_icon)
                .showImageForEmptyUri(R.drawable.default_head_icon).build();
		ImageLoader.getInstance().displayImage(url,img,options);
	}
	@Override
	public void doRequest() {
		
	}
	
	@Override
	public void setListener() {
		
	}
	private class StudentAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return dataList.size();
		}
		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Every row reports id 0; selection works by position.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ChildrenListHolder holder;
			if(convertView != null && convertView.getTag() != null){
				holder = (ChildrenListHolder) convertView.getTag();
			}else{
				convertView = getLayoutInflater().inflate(R.layout.mine_cheng_student_list_item, null);
				holder = new ChildrenListHolder();
				holder.childItemLayout=(LinearLayout)convertView.findViewById(R.id.linear_mine_student);
				holder.subject = (TextView) convertView.findViewById(R.id.subject_text);
				holder.checkButton = (RadioButton) convertView.findViewById(R.id.subject_check);
				holder.ivUserHead=(ImageView)convertView.findViewById(R.id.iv_mine_student_pic);
				convertView.setTag(holder);
			}
			
			ChildrenInfo bean;
			try {
				bean = dataList.get(position);
			} catch (Exception e) {
				return null;
			}	
			holder.subject.setText(bean.getName());
			setRoundHead(bean.getPhoto(),holder.ivUserHead);
			// The old listener is removed first. A recycled row still holds a listener bound to
			// its earlier position, and setChecked would fire it, selecting that child and
			// finishing the screen.
			holder.checkButton.setOnCheckedChangeListener(null);
			// A row starts checked only when its position equals the app's current child index.
			holder.checkButton.setChecked(app.getCurrentChildIndex()==position);
			holder.childItemLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
						app.setCurrentChildIndex(position);
						app.setBodyFileParam();
					// A visible child view at index i shows adapter position firstVisible + i. For
					// example, with first visible 3, child 1 is position 4.
					for(int i=0;i<lvListView.getChildCount();i++){
						View linear=lvListView.getChildAt(i);
						RadioButton radio=(RadioButton)linear.findViewById(R.id.subject_check);
						if(lvListView.getFirstVisiblePosition()+i!=position){
							radio.setChecked(false);
						}else{
							radio.setChecked(true);
						}	
						finish();
					}
				}
			});
			holder.checkButton
			.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					// Only a check acts. Unchecking the other radios below fires their listeners
					// with false, which do nothing here.
					if(isChecked){
						app.setCurrentChildIndex(position);
						app.setBodyFileParam();
						for(int i=0;i<lvListView.getChildCount();i++){
							if(lvListView.getFirstVisiblePosition()+i!=position){
								View linear=lvListView.getChildAt(i);
								RadioButton radio=(RadioButton)linear.findViewById(R.id.subject_check);
								radio.setChecked(false);
							}
						}
						finish();
					}
				}
			});
			return convertView;
		}
		
		/**
		 * Holds the views of one list row.
		 */
		public final class ChildrenListHolder{
			private TextView subject;
			private RadioButton checkButton;
			private LinearLayout childItemLayout;
			private ImageView ivUserHead;
		}
	}
}
