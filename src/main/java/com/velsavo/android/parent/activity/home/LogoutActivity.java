/*
 * Lets the user close their account: a button opens a confirmation dialog, and confirming sends a
 * LogoutReq through DoNetWork, then calls toLogin once the request succeeds. All setup happens in
 * setView, and the other BaseActivity hooks are left empty.
 */
package com.velsavo.android.parent.activity.home;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.home.http.LogoutReq;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;

public class LogoutActivity extends BaseActivity {
    @Override
    public void setView() {
        setContentView(R.layout.activity_logout);
        new EduBar(4, this).setTitle("注销账号");
        TextView logoutContent = (TextView) findViewById(R.id.logout_content);
        Button logoutButton = (Button) findViewById(R.id.logout_button);
        // Lets a long notice scroll inside the TextView itself.
        logoutContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(LogoutActivity.this, R.style.AlertDialogCustom);
                alertDialog.setMessage("确定注销账号吗？该操作不可逆");
                // Not cancelable, so only the two buttons close it, and Cancel does nothing beyond
                // closing it.
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The account is closed only after this explicit confirmation.
                        logout();
                    }
                });
                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialog.create().show();
            }
        });
    }

    private void logout() {
        LogoutReq logoutReq = new LogoutReq();
        // EmptyBean is passed as the reply type because only the success flag is read; on failure
        // nothing further happens here.
        new DoNetWork(this, mHttpConfig, EmptyBean.class, logoutReq, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSuccess, Object obj) {
                if (isSuccess) {
                    toLogin();
                }
            }
        }).request(true);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void doRequest() {

    }
}
