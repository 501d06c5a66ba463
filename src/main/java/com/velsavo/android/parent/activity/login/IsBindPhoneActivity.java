/*
 * Shows whether the logged-in account has a bound mobile number, using the application's
 * LoginInfo. A bound number is shown masked; otherwise an unbound layout and a button that opens
 * BindPhoneActivity are shown.
 */
package com.velsavo.android.parent.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.jujianglibs.util.EduBar;

public class IsBindPhoneActivity extends BaseActivity{

    private EduBar eb;
    private TextView tvPhone;
    private LinearLayout hasBindLinear;
    private LinearLayout noBindLinear;
    private Button btnToBindPhone;

    @Override
    public void setView() {
        setContentView(R.layout.ac_is_bind_phone_layout);
        eb = new EduBar(4, this);
        eb.setTitle(getString(R.string.min_bind_phone_num));
    }

    @Override
    public void initView() {
        tvPhone = (TextView)findViewById(R.id.tv_bind_phone_number);
        hasBindLinear = (LinearLayout)findViewById(R.id.has_bindphone_layout);
        noBindLinear = (LinearLayout)findViewById(R.id.no_bindphone_layout);
        btnToBindPhone = (Button)findViewById(R.id.btn_to_bind_phone);
    }

    @Override
    public void doRequest() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume rather than once at setup. When BindPhoneActivity succeeds it
        // updates LoginInfo and finishes, and this screen then resumes and shows the bound number.
        if(app.getLoginInfo().isBindMoblie()){
            hasBindLinear.setVisibility(View.VISIBLE);
            String phoneNumber = app.getLoginInfo().getMobile();
            // Keeps the first 3 and last 4 characters and replaces positions 3 to 6, so
            // "12345678901" becomes "123****8901". The stored number needs at least 11 characters,
            // or substring throws.
            String sub = phoneNumber.substring(0,3) + "****" + phoneNumber.substring(7,11);
            tvPhone.setText(sub);
            noBindLinear.setVisibility(View.GONE);
            btnToBindPhone.setVisibility(View.GONE);
        }else{
            hasBindLinear.setVisibility(View.GONE);
            noBindLinear.setVisibility(View.VISIBLE);
            btnToBindPhone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListener() {
        btnToBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so it resumes once BindPhoneActivity closes.
                startActivity(new Intent(IsBindPhoneActivity.this,BindPhoneActivity.class));
            }
        });
    }

}
