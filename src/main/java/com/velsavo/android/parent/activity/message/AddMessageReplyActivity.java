/*
 * Lets the user type a reply to the message named by the "messageid" intent extra and send it from
 * the header's right-hand "发送" button. setView sets the layout. initView reads the id and closes
 * the screen when the id is missing or empty. setListener sends the id and text through DoNetWork.
 * A response with status 1 returns RESULT_OK with the launching intent and closes the screen; any
 * other status shows the server's message.
 */
package com.velsavo.android.parent.activity.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.http.request.AddReplySchoolMessageReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;

public class AddMessageReplyActivity extends BaseActivity {

    private TextView tvRight;
    private EditText etContent;
    private String messageid;
    /**
     * Keeps the launching intent so it can be handed back unchanged as the result data after a
     * successful reply.
     */
    private Intent getIntent;

    @Override
    public void setView() {
        setContentView(R.layout.add_message_reply_layout);
    }

    @Override
    public void initView() {
        tvRight = (TextView) findViewById(R.id.header_other);
        etContent = (EditText) findViewById(R.id.et_message_add_reply);
        new EduBar(4, this).setTitle("通知回复");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("发送");
        getIntent = getIntent();
        messageid = getIntent.getStringExtra("messageid");
        if (TextUtils.isEmpty(messageid)) {
            // Without a message id there is nothing to reply to, so the screen closes.
            finish();
        }
    }

    @Override
    public void setListener() {
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only catches zero-length text, so a reply made only of spaces
                // is still sent.
                if (TextUtils.isEmpty(etContent.getText())) {
                    Tools.showToast("请输入要回复的内容", AddMessageReplyActivity.this);
                    return;
                }
                AddReplySchoolMessageReq req = new AddReplySchoolMessageReq();
                req.userMsgId = messageid;
                req.text = etContent.getText().toString();
                new DoNetWork(AddMessageReplyActivity.this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {

                    @Override
                    public void onResult(boolean isSuc, Object result) {
                        // A failed request shows no toast here and leaves the screen open, so the
                        // user can press send again.
                        if (isSuc) {
                            EmptyBean bean = (EmptyBean) result;
                            if (bean.getStatus() == 1) {
                                Tools.showToast("回复成功!", AddMessageReplyActivity.this);
                                setResult(RESULT_OK, getIntent);
                                finish();
                            } else {
                                Tools.showToast(bean.getMsg(), AddMessageReplyActivity.this);
                            }

                        }
                    }
                }).request(true);
            }
        });
    }

    /**
     * Nothing is loaded when the screen opens; the only request is the one the send button makes.
     */
    @Override
    public void doRequest() {

    }

}
