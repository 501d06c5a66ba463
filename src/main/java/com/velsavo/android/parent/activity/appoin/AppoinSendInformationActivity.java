/*
 * Shows the details of an appointment the user sent and offers publish, edit, cancel or delete
 * depending on its status. onCreate binds the views, attaches the listeners, then getData loads
 * the record by the "auId" intent extra. setData paints the status text, colours, reason panel,
 * recipient and QR code, and finally lets checkPermission hide the action controls for users who
 * are not the major parent. A successful publish, cancel or delete, and any return from the draft
 * editor, goes through doResult, which returns RESULT_OK to the caller and closes the screen. If
 * the load fails, dismissing the failure dialog also closes the screen.
 */
package com.velsavo.android.parent.activity.appoin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.appoin.bean.AppoinSendInfoBean;
import com.velsavo.android.parent.activity.appoin.model.AppoinSendInfo;
import com.velsavo.android.parent.activity.appoin.model.SendInfo;
import com.velsavo.android.parent.activity.appoin.utils.AppoinUtils;
import com.velsavo.android.parent.activity.schoolnotice.ProvinceCityActivity;
import com.velsavo.android.parent.http.reply.AppoinSendInfoReq;
import com.velsavo.android.parent.http.reply.AppointCancelReq;
import com.velsavo.android.parent.http.reply.AppointDeleteReq;
import com.velsavo.android.parent.http.reply.AppointPublishReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EditTextDialog;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;
import com.velsavo.jujianglibs.util.SignGetter;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Title:预约发出信息
 */
public class AppoinSendInformationActivity extends ProvinceCityActivity {

    public static final int RESULT_INFOMATION_CODE = 10051;

    /**
     * Status of the loaded appointment, set in setData; it picks the colours, labels and visible
     * actions.
     */
    private int status;

    private EduBar mEduBar;
    private RelativeLayout rlBg;
    private Button tvDelete;//删除按钮
    private TextView tvStatus;//状态
    private ImageView ivHeard;//头像
    private TextView tvName;//姓名
    private TextView tvAppoinTime;//预约时间
    private TextView mTvAddress;//地点
    private TextView tvTheme;//主题
    private TextView tvReleaseTime;//发布时间

    private TextView mTvReasonType; // 拒绝原因类型
    private LinearLayout reasonLayout; // 拒绝原因布局
    private TextView tvReason; // 拒绝原因

    private TextView tvRelation;//关系
    private Button tvCancel;//取消按钮
    private LinearLayout rlAecptAgree;//接收人待发布的布局，这里不能显示
    private EditTextDialog mAppointCancelDialog; // 取消预约提示框

    private View parent;

    private AppoinSendInfo mAppoinSendInfo;

    private String auId;          // 预约表ID，不是拒绝原ID

    private LinearLayout                  mLlOperationDraft;
    private TextView                      mTvDraftPublish;
    private TextView                      mTvDraftEdit;
    private TextView                      mTvDraftDelete;

    /**
     * Shown by mDefaultOptions both when the recipient photo URI is empty and when loading it
     * fails.
     */
    private final int DEFAULT_ICON = R.drawable.default_head_icon;
    private DisplayImageOptions mDefaultOptions;
    private ImageView mIvQrcode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appoin_information_activity);
        mEduBar = new EduBar(4, this);
        mEduBar.setTitle("预约详情");
        mEduBar.hideGrayLine();
        // Every request made by this screen (load, publish, cancel, delete) and the QR code URL
        // use this id.
        auId = getIntent().getStringExtra("auId");

        // initViews must come first, because onClick attaches listeners to the fields it fills;
        // getData runs last so the views exist when the response arrives.
        initViews(); // 初始化控件对象
        onClick();
        getData();
    }

    private void initViews() {
        parent = findViewById(R.id.send_appoint_info_parent);
        tvDelete = (Button) findViewById(R.id.tv_infoappoin_revoke);
        tvStatus = (TextView) findViewById(R.id.tv_infoappoin_status);
        ivHeard = (ImageView) findViewById(R.id.iv_infoappoin_head);
        tvName = (TextView) findViewById(R.id.tv_infoappoin_name);
        tvAppoinTime = (TextView) findViewById(R.id.tv_infoappoin_time);
        mTvAddress = (TextView) findViewById(R.id.tv_place);
        tvTheme = (TextView) findViewById(R.id.tv_infoappoin_theme);
        tvReleaseTime = (TextView) findViewById(R.id.tv_infoappoin_releationtime);
        rlBg=(RelativeLayout) findViewById(R.id.rl_appoininfor_bg);

        mTvReasonType = (TextView) findViewById(R.id.tv_reasonflag);
        reasonLayout = (LinearLayout) findViewById(R.id.ll_reason);
        tvReason = (TextView) findViewById(R.id.tv_infoappoin_reason);

        tvRelation = (TextView) findViewById(R.id.tv_infoappoin_relation);
        tvCancel = (Button) findViewById(R.id.tv_infoappoin_cancel);
        rlAecptAgree = (LinearLayout) findViewById(R.id.ll_accept_agree);

        mLlOperationDraft = (LinearLayout) findViewById(R.id.ll_appoin_operation_draft);
        mTvDraftPublish = (TextView) findViewById(R.id.tv_appoin_operation_draft_publish);
        mTvDraftEdit = (TextView) findViewById(R.id.tv_appoin_operation_draft_edit);
        mTvDraftDelete = (TextView) findViewById(R.id.tv_appoin_operation_draft_delete);
        mIvQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        // Built once here so that onClick can attach the submit listener before the dialog is ever
        // shown.
        mAppointCancelDialog = new EditTextDialog(AppoinSendInformationActivity.this, "请输入取消原因", "提交");
        mAppointCancelDialog.setPrompt("请输入取消原因");

        // Colours the header from the caller's "status" extra before the data arrives; a missing
        // extra gives 0, which falls to the default cancel colour. setData recolours it once the
        // real status is known.
        setTitleBg(getIntent().getIntExtra("status", 0)); // 设置标题背景颜色

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        mDefaultOptions = builder.cacheOnDisc(true).cacheInMemory(true)
                .showImageForEmptyUri(DEFAULT_ICON).showImageOnFail(DEFAULT_ICON).build();
    }

    /**
     * 检查权限,只有父母才能操作发出的预约
     */
    private void checkPermission() {
        // Reads the static flag in AppoinUtils; all four kinds of action control are hidden,
        // overriding whatever setData made visible.
        if (!AppoinUtils.isMajorParent) {
            mLlOperationDraft.setVisibility(View.GONE);
            rlAecptAgree.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
        }
    }

    /**
     * 标题设置背景和颜色
     */
    private void setTitleBg(int status){
        // Statuses 2 and 3 share the success colour. Statuses 5 and 0, and any unknown value, fall
        // to the default, which is the same cancel colour as 6; for example, a status of 5 gives a
        // cancel-coloured header.
        switch (status) {
            case 1:
                mEduBar.setBackgroundColor(getResources().getColor(R.color.appoin_wait_accept));
                rlBg.setBackgroundColor(getResources().getColor(R.color.appoin_wait_accept));
                break;
            case 2:
                mEduBar.setBackgroundColor(getResources().getColor(R.color.appoin_success));
                rlBg.setBackgroundColor(getResources().getColor(R.color.appoin_success));
                break;
            case 3:
                mEduBar.setBackgroundColor(getResources().getColor(R.color.appoin_success));
                rlBg.setBackgroundColor(getResources().getColor(R.color.appoin_success));
                break;
            case 4:
                mEduBar.setBackgroundColor(getResources().getColor(R.color.appoin_fail));
                rlBg.setBackgroundColor(getResources().getColor(R.color.appoin_fail));
                break;
            case 6:
                mEduBar.setBackgroundColor(getResources().getColor(R.color.appoin_cancel));
                rlBg.setBackgroundColor(getResources().getColor(R.color.appoin_cancel));
                break;
            default:
                mEduBar.setBackgroundColor(getResources().getColor(R.color.appoin_cancel));
                rlBg.setBackgroundColor(getResources().getColor(R.color.appoin_cancel));
                break;
        }
    }

    private void getData() {
        AppoinSendInfoReq req = new AppoinSendInfoReq();
        req.id = auId;
        SignGetter.setSign(req);
        // The response is parsed as AppoinSendInfoBean; a failed call or null result leaves the
        // views untouched.
        DoNetWork doNetWork = new DoNetWork(AppoinSendInformationActivity.this, mHttpConfig, AppoinSendInfoBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object res) {
                if (!success || res == null) {
                    return;
                }
                AppoinSendInfoBean bean = (AppoinSendInfoBean) res;
                setData(bean.getResult());
            }
        });
        // When loading fails, closing the failure dialog also closes this screen, because there is
        // no record to show.
        doNetWork.setOnFailDialogDismissLisenter(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        doNetWork.request(true);
    }

    private void showQrcode(){
        // Builds a relative path from the appointment id and the logged-in user id, for example id
        // 12 and user 7 give "/ijinbu/qrcode/getQRcodeImage?type=appointment&id=12&userId=7".
        // Tools.getCommpleteAddress then turns this into the full address.
        StringBuffer qrUrl = new StringBuffer();
        qrUrl.append("/ijinbu/qrcode/getQRcodeImage?type=appointment&id=");
        qrUrl.append(auId);
        qrUrl.append("&userId=");
        qrUrl.append(app.getLoginInfo().getUserId());

        String qrcodeUrl = Tools.getCommpleteAddress(qrUrl.toString());
        ImageLoaderUtil.displayImage(qrcodeUrl, mIvQrcode);
        mIvQrcode.setVisibility(View.VISIBLE);
    }

    private void setData(AppoinSendInfo appoin) {
        // Hidden first so that only the status 2 and 3 branches, which call showQrcode, show it.
        mIvQrcode.setVisibility(View.GONE);
        mAppoinSendInfo = appoin;
        // Status codes handled below: 1 waiting for acceptance, 2 in progress, 3 succeeded, 4
        // failed, 5 refused, 6 cancelled, 0 unpublished or expired. A branch leaves any view it
        // does not set as it was, and other values match no branch.
        status = appoin.getStatus();
        Log.d("tester","status==="+status);
        setTitleBg(status);

        // 设置状态
        if (1 == status) {
            tvStatus.setText("待接受");
            tvStatus.setTextColor(getResources().getColor(R.color.appoin_wait_accept_text));
            tvCancel.setVisibility(View.VISIBLE);
            mLlOperationDraft.setVisibility(View.GONE);
            reasonLayout.setVisibility(View.GONE); // 待接受不显示拒绝原因
        } else if (2 == status) {
            tvStatus.setText("预约中");
            tvStatus.setTextColor(getResources().getColor(R.color.appoin_success_text));
            tvCancel.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
            reasonLayout.setVisibility(View.GONE); // 预约中不显示拒绝原因
            showQrcode();
        } else if (3 == status) {
            tvStatus.setTextColor(getResources().getColor(R.color.appoin_success_text));
            tvStatus.setText("预约成功");
            reasonLayout.setVisibility(View.GONE); // 预约成功不显示拒绝原因
            tvDelete.setVisibility(View.GONE);
            showQrcode();
        } else if (4 == status) {
            tvStatus.setText("预约失败");
            tvStatus.setTextColor(getResources().getColor(R.color.appoin_fail_text));
            reasonLayout.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
        } else if (6 == status) {
            tvStatus.setTextColor(getResources().getColor(R.color.appoin_cancel_text));
            tvStatus.setText("已取消");
            reasonLayout.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
        } else if (5 == status) {
            tvStatus.setText("已拒绝");
            tvStatus.setTextColor(getResources().getColor(R.color.appoin_fail_text));
            reasonLayout.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
        } else if (0 == status) {
            reasonLayout.setVisibility(View.GONE);
            // An unpublished appointment whose time has expired (flag 1) shows "已失效" with only the
            // delete button. Otherwise it is a draft and shows the publish, edit and delete row.
            if (appoin.getExpireAppointTime() == 1) {
                tvStatus.setTextColor(getResources().getColor(R.color.appoin_cancel_text));
                tvStatus.setText("已失效");
                tvDelete.setVisibility(View.VISIBLE);
                mLlOperationDraft.setVisibility(View.GONE);
                mEduBar.setBackgroundColor(getResources().getColor(R.color.appoin_cancel));
                rlBg.setBackgroundColor(getResources().getColor(R.color.appoin_cancel));
            } else {
                tvStatus.setTextColor(getResources().getColor(R.color.appoin_cancel_text));
                tvStatus.setText("未发布");
                mLlOperationDraft.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.GONE);
            }
        }

        // 个人还是群组
        if (appoin.getAppointmentUsers() != null && appoin.getAppointmentUsers().size() != 0) {
            // One recipient shows that teacher's name and photo and may show a reason. Several
            // recipients show the group icon and hide the reason. A null or empty list leaves the
            // name and photo as laid out.
            if (appoin.getAppointmentUsers().size() == 1) { // 1个人
                SendInfo sendInfo = appoin.getAppointmentUsers().get(0);
                tvName.setText(sendInfo.getToName() + "老师");
                // 图片
                ImageLoader.getInstance().displayImage(Tools.getCommpleteAddress(sendInfo.getPhoto()), ivHeard, mDefaultOptions);

                // 设置拒绝原因
                if (status == 4) {
                    if (5 == sendInfo.getStatus()) {
                        mTvReasonType.setText("拒绝原因:");
                        tvReason.setText(sendInfo.getReason());
                    } else if (6 == sendInfo.getStatus()) {
                        if ("1".equals(appoin.getCauseFailedByUser())) {
                            mTvReasonType.setText("我取消:");
                            tvReason.setText(appoin.getReasonContent());
                        } else if ("2".equals(sendInfo.getCauseFailedUser())) {
                            mTvReasonType.setText("对方取消:");
                            tvReason.setText(sendInfo.getReason());
                        } else {
                            reasonLayout.setVisibility(View.GONE);
                        }
                    } else {
                        reasonLayout.setVisibility(View.GONE);
                    }
                } else if (status == 5) {
                    mTvReasonType.setText("拒绝原因:");
                    tvReason.setText(sendInfo.getReason());
                } else if (status == 6) {
                    if ("1".equals(appoin.getCauseFailedByUser())) {
                        mTvReasonType.setText("我取消:");
                        tvReason.setText(appoin.getReasonContent());
                    } else if ("2".equals(sendInfo.getCauseFailedUser())) {
                        mTvReasonType.setText("对方取消:");
                        tvReason.setText(sendInfo.getReason());
                    } else {
                        reasonLayout.setVisibility(View.GONE);
                    }
                }
            } else { // 群组
                reasonLayout.setVisibility(View.GONE);
                ivHeard.setImageDrawable(getResources().getDrawable(R.drawable.appoin_head_icon));
            }
        }

        // These fields are filled the same way for every status.
        tvAppoinTime.setText(appoin.getApppointTime());
        tvReleaseTime.setText(appoin.getCreateTime());
        tvTheme.setText(appoin.getContent());
        mTvAddress.setText(appoin.getPlace());

        // Must run after the status branches, because it hides controls those branches may have
        // made visible.
        checkPermission();//检测是不是父母
    }

    private void onClick() {
        mTvDraftPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /************************
                 *发布预约
                 ***********************/
                publishAppoin();
            }
        });

        mTvDraftEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 编辑草稿
                Intent intent = new Intent(AppoinSendInformationActivity.this, SendAppoinActivity.class);
                // The whole loaded record goes to the editor as JSON under "edit_data";
                // onActivityResult recognises request code 884.
                String jsonAppoinDetail = new Gson().toJson(mAppoinSendInfo);
                intent.putExtra("edit_data", jsonAppoinDetail);
                startActivityForResult(intent, 884);
            }
        });

        mTvDraftDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAppoinReq(); // 删除草稿预约
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消预约
                mAppointCancelDialog.show(getFragmentManager(), "appoint_cancel");
            }
        });
        // The text entered in the dialog becomes the cancel reason sent to the server.
        mAppointCancelDialog.setButtonLisener(new EditTextDialog.OnEditTextDialogListener() {
            @Override
            public void onBookmarksInput(String reason) {
                cancelAppoin(reason);
            }
        });

        // Uses the same confirmed delete flow as the draft delete button.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除发出的预约,status不能是撤回和已取消
                deleteAppoinReq();
            }
        });
    }

    /**
    * 发布预约
    */
    private void publishAppoin() {
        // Publishes by id alone; only a successful, non-null response reaches doResult.
        AppointPublishReq req = new AppointPublishReq();
        req.id = auId;
        SignGetter.setSign(req);
        DoNetWork doNetWork = new DoNetWork(AppoinSendInformationActivity.this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object res) {
                if (!success || res == null) {
                    return;
                }
                doResult();
            }
        });
        doNetWork.request(true);
    }

    private void cancelAppoin(String reason) {
        AppointCancelReq req = new AppointCancelReq();
        req.id = auId;
        // The reason goes to the server exactly as typed in the dialog.
        req.reason = reason;
        SignGetter.setSign(req);
        DoNetWork doNetWork = new DoNetWork(AppoinSendInformationActivity.this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object res) {
                if (!success || res == null) {
                    return;
                }
                doResult();
            }
        });
        doNetWork.request(true);
    }

    private void deleteAppoinReq() {
        // Only shows the confirmation. The delete request is sent when tvSuredelet is clicked, and
        // each call replaces that button's previous listener.
        showBotton(this, parent, "确定删除该条预约？此操作不可以逆");
        tvSuredelet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppointDeleteReq req = new AppointDeleteReq();
                req.id = auId;
                SignGetter.setSign(req);
                DoNetWork doNetWork = new DoNetWork(AppoinSendInformationActivity.this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {
                    @Override
                    public void onResult(boolean success, Object res) {
                        if (!success || res == null) {
                            return;
                        }
                        doResult();
                    }
                });
                doNetWork.request(true);
            }
        });
    }

    /**
    * 处理结果
    */
    private void doResult() {
        // The intent only carries the result. The caller receives RESULT_OK and can refresh its
        // list.
        Intent intent = new Intent(AppoinSendInformationActivity.this, SendAppoinActivity.class);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the draft editor closes this screen with RESULT_OK, whatever result code
        // the editor sent.
        if (requestCode == 884) {
            // 编辑草稿后返回结果
            doResult();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
