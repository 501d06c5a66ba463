package com.velsavo.android.parent.activity.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.Bmob;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.jujianglibs.activity.WebViewActivity;
import com.velsavo.android.parent.activity.home.FaceUploadActivity;
import com.velsavo.android.parent.activity.home.LogoutActivity;
import com.velsavo.android.parent.activity.home.TabHostActivity;
import com.velsavo.android.parent.activity.login.IsBindPhoneActivity;
import com.velsavo.android.parent.activity.message.MessageCenterActivity;
import com.velsavo.android.parent.activity.message.model.NewMessageInfo;
import com.velsavo.android.parent.activity.mine.ChangeStudentInfoActivity;
import com.velsavo.android.parent.activity.mine.MinInformationActivity;
import com.velsavo.android.parent.activity.setting.SettingActivity;
import com.velsavo.android.parent.bean.MessageBean;
import com.velsavo.android.parent.bean.MineBg;
import com.velsavo.android.parent.bean.MineBgBean;
import com.velsavo.android.parent.constant.PackType;
import com.velsavo.android.parent.http.request.GetMineBgReq;
import com.velsavo.android.parent.http.request.NewMessageReq;
import com.velsavo.android.parent.model.login.ChildrenInfo;
import com.velsavo.android.parent.util.DialogUtils;
import com.velsavo.android.parent.util.ImageTools;
import com.velsavo.android.parent.util.LogUtil;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.picture.PhotoWallActivity;
import com.velsavo.jujianglibs.util.BaseFileUploadUtil;
import com.velsavo.jujianglibs.util.CircleImageView;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.CustomOptions;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.FileUtils;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.util.ToastUtils;
import com.velsavo.jujianglibs.util.ZhuGeUtil;
import com.velsavo.jujianglibs.widget.BottomPopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的界面
 */
@ContentViewInject(ContentViewId = R.layout.mine_main_activity)
public class MineMainFragment extends BaseTabHostFragment {

    @Override
    protected void initBaseView() {
        super.initBaseView();
        rlMineLogout = (RelativeLayout) getView(R.id.rl_mine_logout);
        rlMySchoolLayout = (RelativeLayout) getView(R.id.rl_mine_myschool);
        ivUserHead = (CircleImageView) getView(R.id.iv_min_head);//用户头像
        tvStudentName = (TextView) getView(R.id.tv_mymain_username);
        tvStudentClass = (TextView) getView(R.id.tv_mine_main_studentclass);
        rlChengChildren = (RelativeLayout) getView(R.id.rl_mime_checksubject);//我的孩子
        rlBindPhone = (RelativeLayout) getView(R.id.rl_mine_bind_phone);
        ivMyBackground = (ImageView) getView(R.id.iv_myselfbackground);
        tvIsBindChild = (TextView) getView(R.id.tv_is_bind_child);
        sexView = (ImageView) getView(R.id.mysex);
        sexDefaultBg = sexView.getBackground();
        mySetting = (RelativeLayout) getView(R.id.rl_mysetting);
        myMessage = (RelativeLayout) getView(R.id.rl_mymessage);
        tvMessageNum = (TextView) getView(R.id.header_message_num);

        rlMineBindFace = (RelativeLayout) getView(R.id.rl_mine_bind_face);
        if(PackType.packType== 0){
            rlMineBindFace.setVisibility(View.GONE);
        }
        tvHasBindFace = (TextView) getView(R.id.tv_has_bind_face);
        tvMessageNum.setVisibility(View.GONE);
        if (Common.NO_READNUM != 0) {
            tvMessageNum.setVisibility(View.VISIBLE);
            tvMessageNum.setText(String.valueOf(Common.NO_READNUM));
        }

        View vMyChild = getView(R.id.v_my_child);

        if (app.getListChildInfo() != null
                && app.getListChildInfo().size() > 1) {
            vMyChild.setVisibility(View.VISIBLE);
        } else {
            vMyChild.setVisibility(View.INVISIBLE);
        }

        if (app.getCurrentChildrenInfo() != null) {
            tvIsBindChild.setVisibility(View.VISIBLE);
        } else {
            tvIsBindChild.setVisibility(View.GONE);
        }

        tvHasBindPhone = (TextView) getView(R.id.tv_has_bind_phone);
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();

        setListener();

        getBgImageReq();

    }

    private void getBgImageReq() {
        GetMineBgReq req = new GetMineBgReq();
        req.studentId = app.getCurrentChildSId();
        DoNetWork work = new DoNetWork(activity,
                mHttpConfig, MineBgBean.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean success, Object res) {
                if (success) {

                    try {
                        MineBgBean resp = (MineBgBean) res;
                        MineBg info = resp.getResult();

                        String bgPath = info.getImage();

                        if(bgPath!=null&&bgPath.contains("\\")){
                            bgPath=bgPath.replace("\\","");
                        }

                        ImageLoaderUtil.displayImage(Tools.getCommpleteAddress(bgPath), ivMyBackground, R.drawable.myselfbackground);
                    } catch (Exception e) {
                        LogUtil.error("getBgImageReq", e.toString());
                    }
                }
            }
        });

        work.request();
    }

    private void uploadBgImageReq(final String imagePath) {

        File file = new File(imagePath);
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", app.getCurrentChildSId());
        params.put("schoolId", Common.schoolId);
        params.put("childUserId", Common.childUserId);
        params.put("childId", Common.childId);
        params.put("classId", Common.classId);
        BaseFileUploadUtil uploadUtil = new BaseFileUploadUtil(activity,
                "/ijinbu/app/homePerformanceServiceForParent/uploadHeadImage",
                "image", file, null, params);
        uploadUtil.setOnFileUploadCallBack(new BaseFileUploadUtil.OnFileUploadCallBack() {

            @Override
            public void onUploadStart(Object res) {

            }

            @Override
            public void onUploadResponse(boolean success, Object res) {
                if (success) {
                    ToastUtils.showShortMes(activity,"上传成功");
                    ImageLoaderUtil.displayImage(FileUtils.getCompleteLocalPath(imagePath), ivMyBackground);
                } else {
                    ToastUtils.showShortMes(activity,"上传失败");
                }
            }

            @Override
            public void onUploadProgress(float progress, long fileSize, Object res) {

            }

            @Override
            public void onUploadFinish(Object res) {

            }
        });
        uploadUtil.upload();
    }

    public void setListener() {
        rlMineLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LogoutActivity.class);
                startActivity(intent);
            }
        });

        ivMyBackground.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showPicturePicker(true);
                return false;
            }
        });
        rlMineBindFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TabHostActivity.engineIsInit){
                    Intent intent = new Intent(activity, FaceUploadActivity.class);
                    startActivity(intent);
                }else{
                    ToastUtils.showShortMes(getActivity(),"引擎激活尚未完成，请耐心等待");
                }
                ZhuGeUtil.recordUserEvent("绑定手机");
            }
        });
        rlBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, IsBindPhoneActivity.class);
                startActivity(intent);
                ZhuGeUtil.recordUserEvent("绑定手机");
            }
        });

        rlMySchoolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.getCurrentChildrenInfo() == null||app.getCurrentChildrenInfo().getChildClazz()==null
                        ||TextUtils.isEmpty(app.getCurrentChildrenInfo().getChildClazz().getSchoolId())) {
                    DialogUtils.getInstance().AssociateMsgDialog(activity, 3);
                } else {
                    try {

                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("title", "我的学校");
                        intent.putExtra("url", "/ijinbu/usercenter/mySchoolApp?schoolId=" + app.getCurrentChildrenInfo().getChildClazz().getSchoolId());

                        startActivity(intent);
                        ZhuGeUtil.recordUserEvent("我的学校");
                    } catch (Exception e) {
                        e.printStackTrace();

                        Tools.showToast("未获取到学校信息", Bmob.getApplicationContext());
                    }

                }
            }
        });

        ivUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.getCurrentChildrenInfo() == null) {
                    DialogUtils.getInstance().AssociateMsgDialog(activity, 3);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(Bmob.getApplicationContext(), MinInformationActivity.class);
                    startActivity(intent);
                    ZhuGeUtil.recordUserEvent("个人信息");

                }
            }
        });


        rlChengChildren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.getCurrentChildrenInfo() == null) {
                    DialogUtils.getInstance().AssociateMsgDialog(activity, 3);
                } else {
                    if (app.getListChildInfo() != null && app.getListChildInfo().size() > 1) {
                        Intent intent = new Intent(activity, ChangeStudentInfoActivity.class);
                        startActivity(intent);
                        ZhuGeUtil.recordUserEvent("我的孩子");
                    }
                }
            }
        });
        mySetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, SettingActivity.class);
                startActivity(intent);
                ZhuGeUtil.recordUserEvent("设置");

            }
        });

        myMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, MessageCenterActivity.class);
                intent.putExtra("noReadNum",Common.NO_READNUM);
                startActivity(intent);
                ZhuGeUtil.recordUserEvent("消息中心3");

            }
        });
    }

    private void showPicturePicker(final boolean isCrop) {

        BottomPopupWindow pop = new BottomPopupWindow(activity, "更换背景图片", null);
        pop.setOnPickTypeSelectListener(new BottomPopupWindow.OnPickTypeSelectListener() {
            int requestCode;

            @Override
            public void byCamera() {
                String fileName = "minebg.jpg";

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (isCrop) {
                    requestCode = CROP;
                    SharedPreferences sp = app.getSharedPreferences("mine", Context.MODE_PRIVATE);
                    fileName = System.currentTimeMillis() + ".jpg";

                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("minebg", fileName);
                    editor.commit();
                } else {
                    requestCode = TAKE_PICTURE;
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(com.velsavo.jujianglibs.Common.CACHEPATH, fileName)));
                startActivityForResult(intent, requestCode);
            }

            @Override
            public void byAlbum() {
                if (isCrop) {
                    requestCode = CROP;
                } else {
                    requestCode = CHOOSE_PICTURE;
                }

                Intent i = new Intent();
                i.setClass(activity,
                        PhotoWallActivity.class);
                i.putExtra("select_limit", 1);
                startActivityForResult(i, requestCode);
            }

            @Override
            public void threeItemOnClick() {

            }
        });
        pop.show(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CROP) {
                String imagePath;
                if (intent != null) {
                    String json = intent.getStringExtra("StringObj");
                    if (TextUtils.isEmpty(json)) {
                        Toast.makeText(activity, "获取图片失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Gson gson = new Gson();
                        java.lang.reflect.Type typeTeam = new TypeToken<List<String>>() {
                        }.getType();
                        List<String> list = gson.fromJson(json, typeTeam);
                        if (list == null || list.size() == 0) {
                            Toast.makeText(activity, "获取图片失败", Toast.LENGTH_SHORT).show();
                        } else {
                            for (String s : list) {
                                imagePath = s;
                                uploadBgImageReq(imagePath);//修改mine背景
                            }
                        }
                    }
                } else {
                    SharedPreferences sp = app.getSharedPreferences("mine", Context.MODE_PRIVATE);
                    String fileName = sp.getString("minebg", "");
                    imagePath = com.velsavo.jujianglibs.Common.CACHEPATH + fileName;
                    uploadBgImageReq(imagePath);//修改mine背景

                }
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        try {

                        if (!app.getLoginInfo().isBindMoblie()) {
                            tvHasBindPhone.setText("未绑定");
                        } else {
                            tvHasBindPhone.setText("已绑定");
                        }
                        if (app.getLoginInfo().getBindFaceFlag() == 0) {
                            tvHasBindFace.setText("未绑定");
                        } else {
                            tvHasBindFace.setText("已绑定");
                        }


                        if (app.getCurrentChildrenInfo() != null) {
                            tvIsBindChild.setText(app.getCurrentChildrenInfo().getName());
                        }
                        loadData();

            loadMessageNum();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示用户信息
     */
    private void loadData() {
        ChildrenInfo userInfo = app.getCurrentChildrenInfo();
        if (app.getLoginInfo() == null || userInfo == null) {
            setRoundHead("", ivUserHead);
            tvStudentName.setText("");
            tvStudentClass.setText("");
            sexView.setVisibility(View.GONE);
            return;
        }

        if (Common.MYBIT == null) {
            setRoundHead(Tools.getCommpleteAddress(userInfo.getPhoto()), ivUserHead);
        } else {
            ivUserHead.setImageBitmap(ImageTools.getRoundedCornerBitmap(Common.MYBIT, 200F));
        }
        tvStudentName.setText(userInfo.getName());
        if (userInfo.getChildClazz() != null) {
            tvStudentClass.setText(userInfo.getChildClazz().getName());
        }
        sexView.setVisibility(View.VISIBLE);
        if ("0".equals(userInfo.getSex())) {
            sexView.setBackgroundResource(R.drawable.im_gril);
        } else {
            sexView.setBackgroundDrawable(sexDefaultBg);
        }
    }

    /**
     * 用头像配置显示圆形头像
     */
    private void setRoundHead(String headIcon, ImageView imageView) {
        ImageLoader.getInstance().displayImage(headIcon, imageView, CustomOptions.getHeadIconOptions());
    }


    private void loadMessageNum() {
        NewMessageReq req = new NewMessageReq();
        SignGetter.setSign(req);
        DoNetWork work = new DoNetWork(activity,
                mHttpConfig, MessageBean.class, req, new DoNetWork.MsgCallback() {

            @Override
            public void onResult(boolean success, Object res) {

                if (success) {
                    MessageBean resp = (MessageBean) res;

                    int num = 0;

                    if (resp.getResult() != null
                            && resp.getResult().size() > 0) {
                        for (int i = 0; i < resp.getResult().size(); i++) {
                            NewMessageInfo info = resp.getResult().get(i);
                            num = num + info.getNoRead();
                        }
                    }

                    com.velsavo.android.parent.Common.NO_READNUM = num;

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
    public void updateMsgCount() {
        if (isActivityCreated) {
            onResume();
        }
    }

    @Override
    public void fetchData() {
        // do nothing
    }

    private final static int TAKE_PICTURE = 1030;
    private final static int CHOOSE_PICTURE = 1040;
    private final static int CROP = 1050;

    private ImageView ivMyBackground;               //背景
    private ImageView sexView;
    private Drawable sexDefaultBg;
    private CircleImageView ivUserHead;
    private RelativeLayout myMessage;
    private TextView tvStudentName, tvMessageNum;               // 学生姓名
    private TextView tvStudentClass;        //学生     班级
    private TextView tvIsBindChild;  //我的孩子  显示绑定的孩子的姓名
    private RelativeLayout rlMineLogout, rlChengChildren;        // 退出
    private RelativeLayout mySetting;
    private TextView tvHasBindPhone, tvHasBindFace;//是否绑定
    private RelativeLayout rlBindPhone, rlMineBindFace;
    private RelativeLayout rlMySchoolLayout;

}
