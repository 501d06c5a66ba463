package com.velsavo.android.parent.activity.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bmob.v3.Bmob;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.appoin.AppoinManageActivity;
import com.velsavo.android.parent.activity.askforleave.AskForLeaveMineActivity;
import com.velsavo.android.parent.activity.attendance.AccessTodayActivity;
import com.velsavo.android.parent.activity.attendance.AttendanceFragActivity;
import com.velsavo.android.parent.activity.attendance.model.NoReadMessageCount;
import com.velsavo.android.parent.activity.classlist.ClassCultureActivity;
import com.velsavo.android.parent.activity.classshow.ClassShowActivity;
import com.velsavo.android.parent.activity.course.CourseManageActivity;
import com.velsavo.android.parent.activity.dayhomework.HomeWorkManageActivity;
import com.velsavo.android.parent.activity.develop.FaxianNewSchoolActivity;
import com.velsavo.android.parent.activity.develop.FaxianNewsEduActivity;
import com.velsavo.android.parent.activity.guinness.SchoolGuinnessActivity;
import com.velsavo.android.parent.activity.im.ImHelper;
import com.velsavo.android.parent.activity.im.ImMainActivity;
import com.velsavo.android.parent.activity.learnguide.LearnGuideActivity;
import com.velsavo.android.parent.activity.message.MessageCenterActivity;
import com.velsavo.android.parent.activity.message.model.NewMessageInfo;
import com.velsavo.android.parent.activity.outsideschoolperformance.OutsideSchoolActivity;
import com.velsavo.android.parent.activity.score.importscore.ScoreListActivity;
import com.velsavo.android.parent.bean.MessageBean;
import com.velsavo.android.parent.bean.RollImageBean;
import com.velsavo.android.parent.capture.ParentCaptureActivity;
import com.velsavo.android.parent.http.request.GetAllNoReadCountReq;
import com.velsavo.android.parent.http.request.NewMessageReq;
import com.velsavo.android.parent.http.request.RollImageReq;
import com.velsavo.android.parent.http.request.SendAdCheckReq;
import com.velsavo.android.parent.model.login.ChildrenInfo;
import com.velsavo.android.parent.util.BindMobilePhoneDialog;
import com.velsavo.android.parent.util.DialogUtils;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.MediaUtil;
import com.velsavo.jujianglibs.activity.WebViewActivity;
import com.velsavo.jujianglibs.callback.RecordCallback;
import com.velsavo.jujianglibs.model.ImageInfo;
import com.velsavo.jujianglibs.util.AdGallery;
import com.velsavo.jujianglibs.util.AdGalleryHelper;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.MobclickAgentUtils;
import com.velsavo.jujianglibs.util.SharedPreUtil;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.util.StringUtil;
import com.velsavo.jujianglibs.util.ZhuGeUtil;
import com.velsavo.jujianglibs.widget.DragGridView;
import com.velsavo.jujianglibs.widget.adapters.DragAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 家长端主页
 */
@ContentViewInject(ContentViewId = R.layout.home_activity)
public class HomeFragment extends BaseTabHostFragment {
    private EduBar eb;
    private ArrayList<ImageInfo> mAdpictureList;
    private AdGallery adGallery;

    private AdGalleryHelper adGalleryHelper;
    private RelativeLayout adContainer;

    private RelativeLayout releatImage;
    private RelativeLayout mMessageView;
    private DragGridView gridView;
    //考勤、家庭作业、成绩查询入口
    private RelativeLayout attendance, homework, examResult;
    private TextView tvMessageNum;
    private String[] iconName = null;
    private int[] icon = {R.drawable.home_chat_icon_select, R.drawable.home_prepare_lessons_icon, R.drawable.home_courseperformance_icon,
            R.drawable.home_homeperformance_icon, R.drawable.home_syllabus_icon, R.drawable.home_leavemanagemant_icon,
            R.drawable.home_appoint_manege_icon, R.drawable.home_school_icon, R.drawable.home_edu_icon, R.drawable.home_parenting_bible,
            R.drawable.home_growperformance_icon, R.drawable.home_interestclass_icon, R.drawable.ic_class, R.drawable.icon_jns};
    private int noReadNum = 0;
    private MyReceiver receiver;
    private ScrollView mScrollView;

    private TextView mTvAttMsgCount;
    private TextView mTvWorkCount;
    private NoReadMessageCount mNoReadMessageCount;

    @Override
    protected void initBaseView() {
        super.initBaseView();
        eb = new EduBar(0, activity, getView(R.id.header_layout));
        eb.setTitle(getString(R.string.app_name));
        eb.showGrayLine();

        iconName = new String[]{getResources().getString(R.string.home_conversation), getResources()
                .getString(R.string.home_guidance), getResources().getString(R.string.home_courseperformance), getResources()
                .getString(R.string.home_homeperformance), getResources().getString(R.string.home_syllabus),
                getResources().getString(R.string.home_leavemanagemant), getResources().getString(R.string.home_appoint_manage),
                getResources().getString(R.string.home_school), getResources().getString(R.string.home_edu), getResources().getString(R.string.home_parenting_bible),
                getResources().getString(R.string.home_growperformance), getResources().getString(R.string.home_interestclass),
                getResources().getString(R.string.home_class), getResources().getString(R.string.home_guinness)};
        adContainer = (RelativeLayout) getView(R.id.ad_container);
        releatImage = (RelativeLayout) getView(R.id.releatImage);
        mMessageView = (RelativeLayout) getView(R.id.header_message_view);
        gridView = (DragGridView) getView(R.id.gv_home);
        attendance = (RelativeLayout) getView(R.id.rl_one);
        homework = (RelativeLayout) getView(R.id.rl_two);
        examResult = (RelativeLayout) getView(R.id.rl_three);
        tvMessageNum = (TextView) getView(R.id.header_message_num);
        tvMessageNum.setVisibility(View.GONE);

        mTvAttMsgCount = (TextView) getView(R.id.tv_attendance_message_num);
        mTvWorkCount = (TextView) getView(R.id.tv_work_message_num);
        mScrollView = (ScrollView) getView(R.id.sv_home);

        gridView.setScrollEnable(false);
        gridView.setScrollView(mScrollView);

        permissionDministration();
        getRollImage();

        disableAutoScrollToBottom();
    }

    private void disableAutoScrollToBottom() {
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();

        setListener();

        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("com.velsavo.parent.android.jpush");
        activity.registerReceiver(receiver, intentFilter);

        doRecord();

        ImHelper.getInstance().setMessageUpdateListener(new ImHelper.OnMessageUpdateListener() {
            @Override
            public void updateMessage() {
                updateImUnReadCount();
                updateImLoggedStatus();
            }
        });

        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
                updateImLoggedStatus();
            }

            @Override
            public void onDisconnected(int error) {
                updateImLoggedStatus();
            }
        });
    }

    // 短暂启动并立即停止录音
    private void doRecord() {
        try {
            MediaUtil mediaUtil = new MediaUtil(new RecordCallback() {
                @Override
                public void onRecordEnd(String path) {

                }

                @Override
                public void onVolumeChanger(int level) {

                }

                @Override
                public void onTimeChange(int second) {

                }

                @Override
                public void onError(String ex) {

                }

            });
            mediaUtil.setShowToast(false);
            mediaUtil.start(activity);
            mediaUtil.stopRecord();
        } catch (Exception e) {

        }
    }

    @Override
    public void fetchData() {

    }

    public void setListener() {
        eb.mMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, MessageCenterActivity.class);
                intent.putExtra("noReadNum", Common.NO_READNUM);
                startActivity(intent);
                ZhuGeUtil.recordUserEvent("消息中心1");
            }
        });
        eb.mScaleCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ParentCaptureActivity.class);
                startActivity(intent);

                ZhuGeUtil.recordUserEvent("扫一扫");

            }
        });

        attendance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (app.getLoginInfo() != null && !app.getLoginInfo().isBindMoblie()) {
                    new BindMobilePhoneDialog().show(activity.getFragmentManager(), "bindmobile");
                    return;
                }
                if (app.getCurrentChildrenInfo() == null) {
                    DialogUtils.getInstance().AssociateMsgDialog(activity, 3);
                } else if (app.getCurrentChildrenInfo().getChildClazz() == null
                        || TextUtils.isEmpty(app.getCurrentChildrenInfo().getChildClazz().getSchoolId())) {
                    DialogUtils.getInstance().AssociateMsgDialog(activity, 3);
                } else {
                    Intent intent = new Intent();
                    if (mNoReadMessageCount != null && mNoReadMessageCount.getAttendSelectNoReadCount() > 0) {
                        intent.setClass(Bmob.getApplicationContext(), AccessTodayActivity.class);
                    } else {
                        intent.setClass(Bmob.getApplicationContext(), AttendanceFragActivity.class);
                    }
                    startActivity(intent);
                    ZhuGeUtil.recordUserEvent("考勤查询");
                }
            }
        });

        homework.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ZhuGeUtil.recordUserEvent("每日作业");
                showAssociateDialog(new HomeWorkManageActivity());
            }
        });

        examResult.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ZhuGeUtil.recordUserEvent("成绩查询");
               showAssociateDialog(new ScoreListActivity());
            }
        });
    }

    private void showAssociateDialog(Activity activity){
        if(app.getLoginInfo() == null){
            return;
        }
        if (!app.getLoginInfo().isBindMoblie()) {
            new BindMobilePhoneDialog().show(this.activity.getFragmentManager(), "bindmobile");
            return;
        }
        if (app.getCurrentChildrenInfo() == null) {
            DialogUtils.getInstance().AssociateMsgDialog(this.activity, 3);
        } else if (app.getCurrentChildrenInfo().getChildClazz() == null
                || TextUtils.isEmpty(app.getCurrentChildrenInfo().getChildClazz().getSchoolId())) {
            DialogUtils.getInstance().AssociateMsgDialog(this.activity, 3);
        } else {
            Intent intent = new Intent();
            intent.setClass(Bmob.getApplicationContext(), activity.getClass());
            startActivity(intent);
        }

    }

    @SuppressWarnings("ConstantConditions")
    private void permissionDministration() {
        List<HashMap<String, Object>> data_list = new ArrayList<>();
        for (int i = 0; i < icon.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(MENU_IMAGE, icon[i]);
            map.put(MENU_TEXT, iconName[i]);
            data_list.add(map);
        }

        String interestclass = getResources().getString(R.string.home_interestclass);
        int listIndex = getListIndex(data_list, interestclass);
        if (listIndex != -1) {
            data_list.remove(listIndex);
        }
        String growperformance = getResources().getString(R.string.home_growperformance);
        int listIndex2 = getListIndex(data_list, growperformance);
        if (listIndex2 != -1) {
            data_list.remove(listIndex2);
        }

        String edu = getResources().getString(R.string.home_edu);
        int listIndex3 = getListIndex(data_list, edu);
        if (listIndex3 != -1) {
            data_list.remove(listIndex3);
        }
        String parenting_bible = getResources().getString(R.string.home_parenting_bible);
        int listIndex5 = getListIndex(data_list, parenting_bible);
        if (listIndex5 != -1) {
            data_list.remove(listIndex5);
        }

        // 仅学校 307 显示校园吉尼斯
        if (app.getCurrentChildrenInfo() == null) {
        } else if (app.getCurrentChildrenInfo().getChildClazz() == null
                || !"307".equals(app.getCurrentChildrenInfo().getChildClazz().getSchoolId())) {
            String guinness = getResources().getString(R.string.home_guinness);
            int listIndex4 = getListIndex(data_list, guinness);
            if (listIndex4 != -1) {
                data_list.remove(listIndex4);
            }
        }
        Gson gson = new Gson();
        mDragAdapter = new DragAdapter(activity, getMenuList(data_list));
        gridView.setAdapter(mDragAdapter);
        Tools.setGridViewHeightBasedOnChildren(gridView, 3);
        mDragAdapter.notifyDataSetChanged();

        gridView.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                String temp = menuList.get(from);
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(menuList, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(menuList, i, i - 1);
                    }
                }
                menuList.set(to, temp);
                SharedPreUtil.setStringShared(app.getLoginInfo().getUserId(), gson.toJson(menuList), Bmob.getApplicationContext());
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!app.getLoginInfo().isBindMoblie()) {
                    new BindMobilePhoneDialog().show(activity.getFragmentManager(), "bindmobile");
                    return;
                }
                if (app.getCurrentChildrenInfo() == null) {
                    DialogUtils.getInstance().AssociateMsgDialog(activity, 3);
                    return;

                } else if (app.getCurrentChildrenInfo().getChildClazz() == null
                        || TextUtils.isEmpty(app.getCurrentChildrenInfo().getChildClazz().getSchoolId())) {
                    DialogUtils.getInstance().AssociateMsgDialog(activity, 3);
                    return;
                }
                @SuppressWarnings("unchecked")
                HashMap<String, Object> item = (HashMap<String, Object>) parent
                        .getItemAtPosition(position);
                String text = (String) item.get("item_text");
                if (text.equals(getResources().getString(R.string.home_interestclass))) {
                } else if (text.equals(getResources().getString(R.string.home_syllabus))) {
                    ZhuGeUtil.recordUserEvent("课程表");
                    startActivity(new Intent(activity, CourseManageActivity.class));
                } else if (text.equals(getResources().getString(R.string.home_class))) {
                    ZhuGeUtil.recordUserEvent("班级文化");
                    ChildrenInfo mChildren = app.getCurrentChildrenInfo();
                    Intent intent = new Intent(activity, ClassCultureActivity.class);
                    intent.putExtra("class_name", mChildren.getChildClazz().getName());
                    intent.putExtra("class_id", mChildren.getChildClazz().getCid());
                    startActivity(intent);
                } else if (text.equals(getResources().getString(R.string.home_guinness))) {
                    ZhuGeUtil.recordUserEvent("校园吉尼斯");
                    startActivity(new Intent(activity, SchoolGuinnessActivity.class));
                } else if (text.equals(getResources().getString(R.string.home_conversation))) {
                    ZhuGeUtil.recordUserEvent("沟通");
                    MobclickAgentUtils.onEvent("kUMEvent_IM_Entrance_IM");
                    startActivity(new Intent(activity, ImMainActivity.class));
                } else if (text.equals(getResources().getString(R.string.home_courseperformance))) {
                    ZhuGeUtil.recordUserEvent("课堂表现");
                    Intent intent = new Intent(activity, ClassShowActivity.class);
                    startActivity(intent);
                } else if (text.equals(getResources().getString(R.string.home_guidance))) {
                    ZhuGeUtil.recordUserEvent("课前预习");
                    Intent intent = new Intent(activity, LearnGuideActivity.class);
                    startActivity(intent);
                } else if (text.equals(getResources().getString(R.string.home_growperformance))) {
                } else if (text.equals(getResources().getString(R.string.home_leavemanagemant))) {
                    ZhuGeUtil.recordUserEvent("请假管理");
                    Intent intent = new Intent(activity, AskForLeaveMineActivity.class);
                    startActivity(intent);
                } else if (text.equals(getResources().getString(R.string.home_homeperformance))) {
                    ZhuGeUtil.recordUserEvent("校外表现");
                    Intent intent = new Intent(activity, OutsideSchoolActivity.class);
                    startActivity(intent);
                } else if (text.equals(getResources().getString(R.string.home_school))) {
                    ZhuGeUtil.recordUserEvent("校园动态1");
                    Intent intent = new Intent(activity, FaxianNewSchoolActivity.class);
                    startActivity(intent);
                } else if (text.equals(getResources().getString(R.string.home_edu))) {
                    ZhuGeUtil.recordUserEvent("教育资讯1");
                    Intent intent = new Intent(activity, FaxianNewsEduActivity.class);
                    startActivity(intent);
                } else if (text.equals(getResources().getString(R.string.home_parenting_bible))) {
                    ZhuGeUtil.recordUserEvent("家长学堂1");
                    Intent intent = new Intent(activity, FaxianNewsEduActivity.class);
                    intent.putExtra("is_parenting_bible", true);
                    startActivity(intent);
                } else if (text.equals(getResources().getString(R.string.home_appoint_manage))) {
                    ZhuGeUtil.recordUserEvent("预约管理");
                    Intent intent = new Intent(activity, AppoinManageActivity.class);
                    startActivity(intent);
                }

            }

        });
    }

    /**
     * 获取抬头banner
     */
     private void getRollImage() {
        RollImageReq req = new RollImageReq();
        SignGetter.setSign(req);
        DoNetWork work = new DoNetWork(activity, mHttpConfig, RollImageBean.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean state, Object obj) {
                if (state) {
                    RollImageBean r = (RollImageBean) obj;
                    mAdpictureList = r.getResult();
                    if (mAdpictureList.size() == 0) {
                        return;
                    }
                        adGalleryHelper = new AdGalleryHelper(activity, mAdpictureList, 3000, true);
                        adContainer.addView(adGalleryHelper.getLayout());
                        adGallery = adGalleryHelper.getAdGallery();

                    adGallery.setAdOnItemClickListener(new AdGallery.OnAdItemClickListener() {
                        @Override
                        public void setItemClick(int position) {

                            try {
                                ImageInfo msg = mAdpictureList.get(position);
                                if (msg != null) {
                                    if (msg.getUrl() != null && !TextUtils.isEmpty(msg.getUrl())) {
                                        SendAdCheckReq req = new SendAdCheckReq();
                                        req.imgId = msg.getId();
                                        req.setStudentId(Common.childId);
                                        req.setSchoolId(app.getCurrentChildrenInfo().getChildClazz().getSchoolId());
                                        req.setUserId(app.getLoginInfo().getUserId());
                                        DoNetWork work = new DoNetWork(getActivity(), mHttpConfig, null, req, new DoNetWork.MsgCallback() {

                                            @Override
                                            public void onResult(boolean state, Object obj) {
                                            }
                                        });
                                        work.request(false);
                                        Intent intent = new Intent();
                                        intent.putExtra("url", StringUtil.toJsonSpeCharacter(msg.getUrl()));
                                        intent.setClass(activity, WebViewActivity.class);
                                        intent.putExtra("title", msg.getTitle());
                                        intent.putExtra("imgUrl", msg.getCover());
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        work.setDialogEnable(false);
        work.request();
    }

    /*获取消息数*/
    private void loadMessageNum() {
        NewMessageReq req = new NewMessageReq();
        SignGetter.setSign(req);
        DoNetWork work = new DoNetWork(activity, mHttpConfig, MessageBean.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean state, Object obj) {
                if (state) {
                    MessageBean res = (MessageBean) obj;
                    if (res.getResult() != null && res.getResult().size() > 0) {
                        int attConut = 0;
                        for (int i = 0; i < res.getResult().size(); i++) {
                            attConut += ((NewMessageInfo) res.getResult().get(i)).getNoRead();
                        }
                        noReadNum = attConut;
                    }
                    Common.NO_READNUM = noReadNum;
                    if (noReadNum > 0) {
                                tvMessageNum.setVisibility(View.VISIBLE);
                                if (noReadNum < 100) {
                                    tvMessageNum.setText(String.valueOf(noReadNum));
                                } else {
                                    tvMessageNum.setText("99+");
                                }
                    } else {
                        tvMessageNum.setVisibility(View.GONE);
                    }
                }
            }
        });
        work.setDialogEnable(false);// 不显示进度框
        work.request();

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            loadMessageNum();
            GetAllNoReadMessageCount();
            updateImUnReadCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(receiver);
    }

    private int getListIndex(List<HashMap<String, Object>> list,
                             String currentStr) {
        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            if (currentStr.equals(list.get(i).get("item_text"))) {
                position = i;
            }
        }
        return position;
    }

    private void GetAllNoReadMessageCount() {
        GetAllNoReadCountReq req = new GetAllNoReadCountReq();
        req.studentId = Common.childId;
        DoNetWork work = new DoNetWork(activity, mHttpConfig, NoReadMessageCount.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object result) {
                if (success) {
                    try {
                        mNoReadMessageCount = (NoReadMessageCount) result;
                        if (mNoReadMessageCount != null) {
                            int value = mNoReadMessageCount.getAttendSelectNoReadCount();
                            int workCount = mNoReadMessageCount.getWorkNoReadCount();
                            if (value > 0) {
                                mTvAttMsgCount.setVisibility(View.VISIBLE);
                                if (value < 100) {
                                    mTvAttMsgCount.setText(String.valueOf(value));
                                } else {
                                    mTvAttMsgCount.setText("99+");
                                }
                            } else {
                                mTvAttMsgCount.setVisibility(View.GONE);
                            }
                            if (workCount > 0) {
                                mTvWorkCount.setVisibility(View.VISIBLE);
                                if (workCount < 100) {
                                    mTvWorkCount.setText(String.valueOf(workCount));
                                } else {
                                    mTvWorkCount.setText("99+");
                                }
                            } else {
                                mTvWorkCount.setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        work.setDialogEnable(false);// 不显示进度框
        work.requestResult(false, null);
    }

    private List<String> menuList = new ArrayList<>();
    private final String MENU_TEXT = "item_text";
    private final String MENU_IMAGE = "item_image";

    private List<HashMap<String, Object>> getMenuList(List<HashMap<String, Object>> listAll) {
        Gson gson = new Gson();
        List<String> listoff = null;
        try {
            listoff = gson.fromJson(SharedPreUtil.getStringShared(app.getLoginInfo().getUserId(), Bmob.getApplicationContext()),
                    new TypeToken<List<String>>() {
                    }.getType());
        } catch (Exception e) {
        }
        if (listoff != null) {
            List<HashMap<String, Object>> lListAll = listAll;
            for (String str : listoff) {
                for (HashMap<String, Object> map : lListAll) {
                    if (str.equals(map.get("item_text"))) {
                        menuList.add(str);
                        break;
                    }
                }
            }

            List<String> mL = new ArrayList<>();
            for (HashMap<String, Object> ma : lListAll) {
                String mI = (String) ma.get("item_text");
                boolean mFlag = true;
                for (String s : listoff) {
                    if (s.equals(mI)) {
                        mFlag = false;
                        break;
                    }
                }
                if (mFlag) {
                    mL.add(mI);
                }
            }
            if (mL.size() != 0) {
                menuList.addAll(mL);
            }
            List<HashMap<String, Object>> l = new ArrayList<>();
            for (String str : menuList) {
                for (HashMap<String, Object> map : listAll) {
                    if (str.equals(map.get("item_text"))) {
                        l.add(map);
                        break;
                    }
                }
            }
            return l;
        } else {
            for (HashMap<String, Object> map : listAll) {
                menuList.add((String) map.get("item_text"));
            }
            return listAll;
        }
    }


    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadMessageNum();
        }
    }

    @Override
    public void updateMsgCount() {
        if (isActivityCreated) {
            onResume();
        }
    }

    private DragAdapter mDragAdapter;

    private int mImMsgCount = 0;

    private void updateImLoggedStatus() {
        app.isImLoggedIn = ImHelper.getInstance().isLoggedIn();
        if (mDragAdapter != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDragAdapter.notifyDataSetChanged();
                }
            });
        }

    }

    private void updateImUnReadCount() {
        try {
            mImMsgCount = 0;
            //获取所有会话
            Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
            if (conversations != null) {
                Iterator iterator = conversations.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, EMConversation> entry = (Map.Entry<String, EMConversation>) iterator.next();
                    String id = entry.getKey();
                    EMConversation val = entry.getValue();
                    if (val != null && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(val.getUserName())) {
                        mImMsgCount += val.getUnreadMsgCount();
                    }
                }
            }
            if (mDragAdapter != null && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDragAdapter.setImMsgNum(mImMsgCount);
                    }
                });
            }

        } catch (Exception e) {
        }
    }

}
