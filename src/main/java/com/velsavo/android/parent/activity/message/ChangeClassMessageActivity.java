package com.velsavo.android.parent.activity.message;

import android.widget.ListView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.jujianglibs.util.EduBar;

/**
 * Screen for class-change messages; kind 4 in the message center opens it.
 */
public class ChangeClassMessageActivity extends BaseActivity{

	private EduBar eb;
	private ListView mListView;
	
	@Override
	public void setView() {
		setContentView(R.layout.message_changeclass_activity);
		eb = new EduBar(8, this);
		eb.setTitle("调课消息");
	}

	@Override
	public void initView() {
		// mComplete belongs to the EduBar created in setView, so setView must run before this
		// method.
		eb.mComplete.setText("一键已读");
		eb.mComplete.setTextColor(getResources().getColor(R.color.white));
		mListView = (ListView) findViewById(R.id.lv_message_changeclass);	
	}

	@Override
	public void doRequest() {}

	@Override
	public void setListener() {}
}
