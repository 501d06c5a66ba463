/*
 * Child-association form with a submit action in its title bar. Pressing submit sends no data
 * here; it only opens AssociateSuccessActivity.
 */
package com.velsavo.android.parent.activity.login;

import android.content.Intent;
import android.view.View;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.jujianglibs.util.EduBar;

public class AssociatedChildActivity extends BaseActivity {

	/**
	 * Kept as a field because setListener, which runs after setView, attaches the submit handler
	 * to this bar's mComplete view.
	 */
	private EduBar eb;
	@Override
	public void setView() {
        setContentView(R.layout.associate_child_layout);
        eb = new EduBar(8, this);
        eb.hideGrayLine();
        eb.setTitle(getString(R.string.associate_child_label));
        eb.mComplete.setText("提交");
	}

	@Override
	public void initView() {
	}

	@Override
	public void doRequest() {

	}

	@Override
	public void setListener() {
		eb.mComplete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The activity is not finished, so going back from the success screen returns to
				// this form.
				Intent in = new Intent(AssociatedChildActivity.this, AssociateSuccessActivity.class);
				startActivity(in);
			}
		});
	}

}
