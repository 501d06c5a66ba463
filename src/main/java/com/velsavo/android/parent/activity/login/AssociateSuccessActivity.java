/*
 * Confirmation screen that only sets its layout and a title bar reading the submit-success text,
 * with the bar's action labeled as close; it sets no listeners or requests.
 */
package com.velsavo.android.parent.activity.login;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.jujianglibs.util.EduBar;

public class AssociateSuccessActivity extends BaseActivity {
	
	@Override
	public void setView() {
        // The layout must be set before the EduBar is built, because the bar is created against
        // this activity's content.
        setContentView(R.layout.associate_commit_success_layout);
        EduBar eb = new EduBar(8, this);
        eb.setTitle("提交成功");
        eb.mComplete.setText("关闭");
	}

	@Override
	public void initView() {
	}

	@Override
	public void doRequest() {

	}

	@Override
	public void setListener() {
	}

}
