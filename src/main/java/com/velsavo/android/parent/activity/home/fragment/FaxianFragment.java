package com.velsavo.android.parent.activity.home.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.Bmob;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.develop.FaxianInformationActivity;
import com.velsavo.android.parent.activity.develop.FaxianNewSchoolActivity;
import com.velsavo.android.parent.activity.develop.FaxianNewsEduActivity;
import com.velsavo.android.parent.activity.develop.HomeWorkShareActivity;
import com.velsavo.android.parent.activity.message.MessageCenterActivity;
import com.velsavo.android.parent.activity.outsideschoolperformance.ShareOutsideListActivity;
import com.velsavo.android.parent.bean.MessageBean;
import com.velsavo.android.parent.http.request.NewMessageReq;
import com.velsavo.android.parent.util.BindMobilePhoneDialog;
import com.velsavo.android.parent.util.DialogUtils;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.util.ZhuGeUtil;

@ContentViewInject(ContentViewId = R.layout.faxian_activity)
public class FaxianFragment extends BaseTabHostFragment {
    private EduBar eb;
    private TextView tvMessageNum;
    private RelativeLayout mRlNewsTop;
    private RelativeLayout mRlNewsSchool;
    private RelativeLayout mRlNewsEdu;
    private RelativeLayout mRlNewsParent;
    private RelativeLayout mRlShareHomeWork;
    private RelativeLayout mRlShareOutSideSchool;

    @Override
    protected void initBaseView() {
        super.initBaseView();
        eb = new EduBar(1, activity, getView(R.id.header_layout));
        eb.setTitle("发现");
        eb.showGrayLine();
        tvMessageNum = (TextView) getView(R.id.header_message_num);
        tvMessageNum.setVisibility(View.GONE);
        mRlNewsTop = (RelativeLayout) getView(R.id.rl_news_top);
        mRlNewsSchool = (RelativeLayout) getView(R.id.rl_news_school);
        mRlNewsEdu = (RelativeLayout) getView(R.id.rl_news_edu);
        mRlNewsParent = (RelativeLayout) getView(R.id.rl_news_parent);
        mRlShareHomeWork = (RelativeLayout) getView(R.id.rl_share_homework);
        mRlShareOutSideSchool = (RelativeLayout) getView(R.id.rl_share_outside_school);
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        setListener();
    }

    public void setListener() {
        eb.mMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, MessageCenterActivity.class);
                intent.putExtra("noReadNum", Common.NO_READNUM);
                startActivity(intent);
                ZhuGeUtil.recordUserEvent("消息中心2");
            }
        });
        mRlNewsTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhuGeUtil.recordUserEvent("头条资讯2");
                jump(FaxianInformationActivity.class);
            }
        });
        mRlNewsSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhuGeUtil.recordUserEvent("校园动态2");
                showAssociateDialog(FaxianNewSchoolActivity.class);
            }
        });
        mRlNewsEdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhuGeUtil.recordUserEvent("教育资讯2");
                jump(FaxianNewsEduActivity.class);
            }
        });
        mRlNewsParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhuGeUtil.recordUserEvent("家长学堂2");
                Intent intent = new Intent(activity, FaxianNewsEduActivity.class);
                intent.putExtra("is_parenting_bible", true);
                startActivity(intent);
            }
        });
        mRlShareHomeWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhuGeUtil.recordUserEvent("作业分享");
                showAssociateDialog(HomeWorkShareActivity.class);
            }
        });
        mRlShareOutSideSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhuGeUtil.recordUserEvent("校外表现分享");
                showAssociateDialog(ShareOutsideListActivity.class);
            }
        });
    }

    private void jump(Class<?> clazz) {
        Intent intent = new Intent(activity, clazz);
        startActivity(intent);
    }

    private void showAssociateDialog(Class<?> clazz) {
        if (!app.getLoginInfo().isBindMoblie()) {
            new BindMobilePhoneDialog().show(activity.getFragmentManager(), "bindmobile");
            return;
        }
        if (app.getCurrentChildrenInfo() == null) {
            DialogUtils.getInstance().AssociateMsgDialog(activity, 3);
        } else {
            if (app.getCurrentChildrenInfo().getChildClazz() != null && !TextUtils.isEmpty(app
                    .getCurrentChildrenInfo().getChildClazz().getSchoolId())) {
                Intent intent = new Intent();
                intent.setClass(Bmob.getApplicationContext(), clazz);
                startActivity(intent);
            } else {
                DialogUtils.getInstance().AssociateMsgDialog(activity, 3);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            loadMessageNum();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadMessageNum() {
        NewMessageReq req = new NewMessageReq();
        SignGetter.setSign(req);
        DoNetWork work = new DoNetWork(activity, mHttpConfig, MessageBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean toast, Object obj) {
                if (toast) {
                    MessageBean messageBean = (MessageBean) obj;
                    int num = 0;
                    if (messageBean.getResult() != null && messageBean.getResult().size() > 0) {
                        for (int i = 0; i < messageBean.getResult().size(); i++) {
                            num += messageBean.getResult().get(i).getNoRead();
                        }
                    }
                    Common.NO_READNUM = num;
                    if (num > 0) {
                        tvMessageNum.setVisibility(View.VISIBLE);
                        if (num < 100) {
                            tvMessageNum.setText(String.valueOf(num));
                        } else {
                            tvMessageNum.setText("99+");
                        }
                    } else {
                        tvMessageNum.setVisibility(View.GONE);
                    }
                }
            }
        });
        work.setDialogEnable(false);
        work.request();
    }

    @Override
    public void fetchData() {
    }

    @Override
    public void updateMsgCount() {
        if (isActivityCreated) {
            onResume();
        }
    }
}
