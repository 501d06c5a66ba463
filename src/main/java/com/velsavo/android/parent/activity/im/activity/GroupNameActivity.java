/*
 * Lets the user rename a group chat. initView relabels the bar's send button as a "done" action,
 * and setListener attaches its click handler, which relies on the bar and text field that initView
 * created. A non-empty name triggers an update request carrying the group id from the launching
 * intent, the current chat account and the typed name. On success the new name goes back to the
 * caller as the activity result, and the screen closes.
 */
package com.velsavo.android.parent.activity.im.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.http.reply.UpdateGroupInfoReq;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.ToastUtils;
import com.hyphenate.chat.EMClient;

/**
 * 群聊名称
 */
@ContentViewInject(ContentViewId = R.layout.activity_group_name)
public class GroupNameActivity extends BaseActivity {
    private EduBar bar;
    private EditText etName;

    @Override
    public void initView() {
        bar=new EduBar(10,this);
        bar.setTitle("群聊名称");
        bar.mSend.setText("完成");
        etName=(EditText) getView(R.id.et_update_group_name);
    }

    @Override
    public void setView() {

    }

    @Override
    public void setListener() {
        bar.mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length name is rejected; a name made only of spaces passes the check
                // and is sent as typed.
                if (TextUtils.isEmpty(etName.getText().toString()))
                {
                    ToastUtils.showShortMes(getApplicationContext(),"请输入群名称");
                }
                else
                {
                    updateInfo();
                }
            }
        });
    }

    /**
     * 修改群聊信息
     */
    private void updateInfo() {
        UpdateGroupInfoReq req=new UpdateGroupInfoReq();
        // The group id comes from the "groupId" extra of the launching intent; getStringExtra
        // gives null when the extra is absent.
        req.groupId=getIntent().getStringExtra("groupId");
        req.operAccount= EMClient.getInstance().getCurrentUser();
        req.groupName=etName.getText().toString();
        new DoNetWork(this,mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSuccess, Object msg) {
                // On failure this callback does nothing, so the screen stays open with the typed
                // name.
                if (isSuccess)
                {
                    ToastUtils.showShortMes(getApplicationContext(),"设置成功");
                    // The launching intent is reused as the result, so the caller gets back its
                    // own extras plus the new name under "name".
                    Intent intent = getIntent();
                    intent.putExtra("name",etName.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }).request();
    }

    @Override
    public void doRequest() {

    }
}
