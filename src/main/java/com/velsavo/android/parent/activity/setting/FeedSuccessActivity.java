/*
 * Confirms that a feedback was sent and offers two ways out. The record button opens
 * IssueRecordActivity and finishes this screen, so going back from the records skips it. The back
 * button only finishes this screen.
 */
package com.velsavo.android.parent.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.jujianglibs.util.EduBar;

/**
 * Shown after a feedback was sent: thanks the parent, offers the feedback records or going back.
 */
public class FeedSuccessActivity extends BaseActivity {

	private Button mBtnRecord;
	private Button mBtnBack;

	@Override
	public void setView() {
		setContentView(R.layout.feed_success_activity);
		new EduBar(4, this).setTitle(getString(R.string.feedback));
	}

	@Override
	public void initView() {
		mBtnRecord = (Button) findViewById(R.id.btn_feed_record);
		mBtnBack = (Button) findViewById(R.id.btn_feed_back);
	}

	@Override
	public void setListener() {
		mBtnRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FeedSuccessActivity.this, IssueRecordActivity.class));
				// Finishing here keeps this confirmation out of the back stack behind the records
				// screen.
				finish();
			}
		});
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void doRequest() {
	}
}
