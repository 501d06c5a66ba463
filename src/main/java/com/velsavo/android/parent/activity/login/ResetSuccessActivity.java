/*
 * Shows that the password reset succeeded; its button opens LoginActivity without finishing this
 * screen.
 */
package com.velsavo.android.parent.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.jujianglibs.util.EduBar;

public class ResetSuccessActivity extends BaseActivity {

	protected Button sureButton;

	@Override
	public void doRequest() {

	}

	@Override
	public void setView() {
		setContentView(R.layout.reset_success_activity);
		new EduBar(2, this).setTitle(getString(R.string.reset_pw));
	}

	@Override
	public void initView() {
		sureButton = (Button) findViewById(R.id.btn_reset_ok);

	}

	@Override
	public void setListener() {
		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This screen is not finished after starting login, so it stays on the back stack.
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
			}
		});
	}

}
