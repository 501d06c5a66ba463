/*
 * Loads one received appointment by its receiving-record id, paints the screen by its status, and
 * lets the main parent accept it or refuse it with a reason. doRequest fetches the detail and
 * hands it to setData. accept and refuse go through send, which on success marks isChanged and
 * calls doRequest again, so setData repaints the same screen with the new status. finish reports
 * RESULT_OK only after such a success, and a failed detail load closes the screen once its error
 * dialog is dismissed.
 */
package com.velsavo.android.parent.activity.appoin;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.appoin.bean.AppoinReceiveInfoBean;
import com.velsavo.android.parent.activity.appoin.model.AppoinReceiveInfo;
import com.velsavo.android.parent.activity.appoin.utils.AppoinUtils;
import com.velsavo.android.parent.http.reply.AppoinAcceptReq;
import com.velsavo.android.parent.http.reply.AppoinRecvInfoReq;
import com.velsavo.android.parent.http.reply.AppoinRefuseReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.req.BaseRequest;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EditTextDialog;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;
import com.velsavo.jujianglibs.util.SignGetter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Title:收到的预约详情。老师发给家长的预约，待接受时家长可以接受或拒绝（拒绝要填原因）。
 * AppoinReceiveAdapter 用 startActivityForResult(…, 10041) 打开，附带 String 类型的
 * appoinId、toUserId、auId；auId 是本接收记录的 id，详情、接受、拒绝都用它。
 */
@ContentViewInject(ContentViewId = R.layout.appoin_information_activity)
public class AppoinReceiveInformationActivity extends BaseActivity {

    private EduBar mEduBar;
    private RelativeLayout rlBg;
    private TextView tvStatus;
    private ImageView ivHeard;
    private TextView tvName;
    private TextView tvAppoinTime;
    private TextView mTvAddress;
    private TextView tvTheme;
    private TextView tvReleaseTime;
    private TextView mTvReasonType;
    private LinearLayout reasonLayout;
    private TextView tvReason;
    private LinearLayout rlAecptAgree;
    private Button btnAccept;
    private Button btnRefuse;
    private Button tvCancel;
    private Button tvDelete;
    private LinearLayout mLlOperationDraft;
    private ImageView mIvQrcode;
    private EditTextDialog mRefuseDialog;
    private DisplayImageOptions mDefaultOptions;

    private String auId;
    /** 接受或拒绝成功后回给列表，让它刷新 */
    private boolean isChanged = false;

    @Override
    public void setView() {
        mEduBar = new EduBar(4, this);
        mEduBar.setTitle("预约详情");
        mEduBar.hideGrayLine();
        // doRequest, accept and refuse all send this value, so it must be read before initView
        // calls doRequest.
        auId = getIntent().getStringExtra("auId");
    }

    @Override
    public void initView() {
        rlBg = (RelativeLayout) findViewById(R.id.rl_appoininfor_bg);
        tvStatus = (TextView) findViewById(R.id.tv_infoappoin_status);
        ivHeard = (ImageView) findViewById(R.id.iv_infoappoin_head);
        tvName = (TextView) findViewById(R.id.tv_infoappoin_name);
        tvAppoinTime = (TextView) findViewById(R.id.tv_infoappoin_time);
        mTvAddress = (TextView) findViewById(R.id.tv_place);
        tvTheme = (TextView) findViewById(R.id.tv_infoappoin_theme);
        tvReleaseTime = (TextView) findViewById(R.id.tv_infoappoin_releationtime);
        mTvReasonType = (TextView) findViewById(R.id.tv_reasonflag);
        reasonLayout = (LinearLayout) findViewById(R.id.ll_reason);
        tvReason = (TextView) findViewById(R.id.tv_infoappoin_reason);
        rlAecptAgree = (LinearLayout) findViewById(R.id.ll_accept_agree);
        btnAccept = (Button) findViewById(R.id.tv_infoappoin_accept);
        btnRefuse = (Button) findViewById(R.id.tv_infoappoin_refuse);
        tvCancel = (Button) findViewById(R.id.tv_infoappoin_cancel);
        tvDelete = (Button) findViewById(R.id.tv_infoappoin_revoke);
        mLlOperationDraft = (LinearLayout) findViewById(R.id.ll_appoin_operation_draft);
        mIvQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        // 发出的预约才有的操作，这里都不用
        tvCancel.setVisibility(View.GONE);
        tvDelete.setVisibility(View.GONE);
        mLlOperationDraft.setVisibility(View.GONE);
        // The accept row, reason block and QR code start hidden; setData shows each one only when
        // the status calls for it.
        rlAecptAgree.setVisibility(View.GONE);
        reasonLayout.setVisibility(View.GONE);
        mIvQrcode.setVisibility(View.GONE);
        // The refuse dialog is built here and setListener registers its listener, so setListener
        // must run after initView or mRefuseDialog is still null.
        mRefuseDialog = new EditTextDialog(this, "请输入拒绝原因", "提交");
        mRefuseDialog.setPrompt("请输入拒绝原因");
        // Head images are cached in memory and on disc, and an empty or failed photo URL shows
        // default_head_icon instead.
        mDefaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.default_head_icon)
                .showImageOnFail(R.drawable.default_head_icon).build();
        // The detail request starts only after every view has been looked up, since setData writes
        // to them.
        doRequest();
    }

    @Override
    public void setListener() {
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing refuse only opens the reason dialog; the request is sent from the
                // dialog's listener below.
                mRefuseDialog.show(getFragmentManager(), "appoint_refuse");
            }
        });
        mRefuseDialog.setButtonLisener(new EditTextDialog.OnEditTextDialogListener() {
            @Override
            public void onBookmarksInput(String reason) {
                // refuse() checks the text itself, so an empty entry never reaches the server.
                refuse(reason);
            }
        });
    }

    /**
     * 取详情
     */
    @Override
    public void doRequest() {
        AppoinRecvInfoReq req = new AppoinRecvInfoReq();
        req.id = auId;
        SignGetter.setSign(req);
        DoNetWork doNetWork = new DoNetWork(this, mHttpConfig, AppoinReceiveInfoBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object res) {
                // A failed call, a null reply or a reply without a result leaves the screen
                // unchanged, so after a failed reload the earlier data stays visible.
                if (!success || res == null || ((AppoinReceiveInfoBean) res).getResult() == null) {
                    return;
                }
                setData(((AppoinReceiveInfoBean) res).getResult());
            }
        });
        // Dismissing the error dialog of a failed load closes the screen through finish() below,
        // so a result earned by an earlier successful answer is still returned.
        doNetWork.setOnFailDialogDismissLisenter(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        doNetWork.request(true);
    }

    private void setData(AppoinReceiveInfo info) {
        int status = info.getCurStatus();
        int bg;
        int textColor;
        // Waiting to accept, ongoing or succeeded, and failed or refused each get their own color
        // pair; every other status, cancel included, falls to the cancel colors.
        if (status == AppoinUtils.APPOIN_STATUS_WAIT_ACCEPT) {
            bg = R.color.appoin_wait_accept;
            textColor = R.color.appoin_wait_accept_text;
        } else if (status == AppoinUtils.APPOIN_STATUS_ING || status == AppoinUtils.APPOIN_STATUS_SUCCESS) {
            bg = R.color.appoin_success;
            textColor = R.color.appoin_success_text;
        } else if (status == AppoinUtils.APPOIN_STATUS_FAIL || status == AppoinUtils.APPOIN_STATUS_REFUSE) {
            bg = R.color.appoin_fail;
            textColor = R.color.appoin_fail_text;
        } else {
            bg = R.color.appoin_cancel;
            textColor = R.color.appoin_cancel_text;
        }
        // The title bar and the header get the same background, so they read as one colored block.
        mEduBar.setBackgroundColor(getResources().getColor(bg));
        rlBg.setBackgroundColor(getResources().getColor(bg));
        tvStatus.setText(AppoinUtils.getAppoinStatus(status));
        tvStatus.setTextColor(getResources().getColor(textColor));

        // 只有待接受的预约、且是主家长，才能接受或拒绝
        rlAecptAgree.setVisibility(status == AppoinUtils.APPOIN_STATUS_WAIT_ACCEPT && AppoinUtils.isMajorParent
                ? View.VISIBLE : View.GONE);

        // Because setData runs again after each answer, every view here is set in both branches; a
        // view shown for one status must be hidden for the others or it would survive the repaint.
        if (status == AppoinUtils.APPOIN_STATUS_REFUSE) {
            reasonLayout.setVisibility(View.VISIBLE);
            mTvReasonType.setText("拒绝原因:");
            tvReason.setText(info.getReason());
        } else if (status == AppoinUtils.APPOIN_STATUS_CANCEL) {
            reasonLayout.setVisibility(View.VISIBLE);
            mTvReasonType.setText("对方取消:");
            tvReason.setText(info.getReason());
        } else {
            reasonLayout.setVisibility(View.GONE);
        }

        // Only ongoing or succeeded appointments get a QR code; appointment id 7 and user id 9
        // give the path ending in type=appointment&id=7&userId=9, which Tools.getCommpleteAddress
        // then completes.
        if (status == AppoinUtils.APPOIN_STATUS_ING || status == AppoinUtils.APPOIN_STATUS_SUCCESS) {
            String qrUrl = "/ijinbu/qrcode/getQRcodeImage?type=appointment&id=" + info.getAppointmentId()
                    + "&userId=" + app.getLoginInfo().getUserId();
            ImageLoaderUtil.displayImage(Tools.getCommpleteAddress(qrUrl), mIvQrcode);
            mIvQrcode.setVisibility(View.VISIBLE);
        } else {
            mIvQrcode.setVisibility(View.GONE);
        }

        tvName.setText(info.getOwnerUserName() + "老师");
        ImageLoader.getInstance().displayImage(Tools.getCommpleteAddress(info.getPhoto()), ivHeard, mDefaultOptions);
        tvAppoinTime.setText(info.getApppointTime());
        mTvAddress.setText(info.getPlace());
        tvTheme.setText(info.getContent());
        tvReleaseTime.setText(info.getCreateTime());
    }

    private void accept() {
        AppoinAcceptReq req = new AppoinAcceptReq();
        // Accepting needs only the receiving-record id, and its reply is read as an empty bean.
        req.id = auId;
        send(req, "已接受预约");
    }

    private void refuse(String reason) {
        // null, empty or whitespace-only text such as "  " shows a toast and sends nothing.
        if (reason == null || reason.trim().length() == 0) {
            Tools.showToast("请输入拒绝原因", getApplicationContext());
            return;
        }
        AppoinRefuseReq req = new AppoinRefuseReq();
        req.id = auId;
        // The reason goes out as typed; the trim is used only for the emptiness test.
        req.reason = reason;
        send(req, "已拒绝预约");
    }

    /** Sends the answer; on success tells it with the text and loads the appointment again. */
    private void send(BaseRequest req, final String done) {
        // Both answers are signed here, in one place, just before sending.
        SignGetter.setSign(req);
        new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object res) {
                // A failed answer changes nothing here: isChanged keeps its value and no reload
                // happens.
                if (success) {
                    isChanged = true;
                    Tools.showToast(done, getApplicationContext());
                    // The reload repaints with the status the server now returns; once that is no
                    // longer waiting to accept, setData hides the accept and refuse row.
                    doRequest();
                }
            }
        }).request(true);
    }

    @Override
    public void finish() {
        if (isChanged) {
            // The caller's own intent goes back as the data; without a successful answer no result
            // is set, so the caller sees the default cancelled result.
            setResult(RESULT_OK, getIntent());
        }
        super.finish();
    }
}
