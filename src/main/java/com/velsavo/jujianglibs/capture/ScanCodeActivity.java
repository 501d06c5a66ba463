/*
 * Builds a full-screen black scan page in code: a QRCodeView fills it, a 返回 label at the top left
 * finishes the activity, and a hint sits at the bottom centre. Each onStart asks PermissionGen for
 * the camera permission, and onStop stops the camera before the activity stops. The activity is
 * the QRCodeView's own delegate. A scan result only stops spotting, and a camera error only shows
 * a toast.
 */
package com.velsavo.jujianglibs.capture;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.jujianglibs.BaseActivity;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 扫码页面：全屏相机预览加扫描框。进入时申请相机权限（请求码 10003），子类在权限通过后
 * 调用 mQRCodeView.startCamera() / startSpot()；识别到内容时调用 onScanQRCodeSuccess(内容)。
 */
public class ScanCodeActivity extends BaseActivity implements QRCodeView.Delegate {

    /**
     * The request code that onStart sends with the camera permission request.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 10003;

    /**
     * Protected, so subclasses can reach it to start the camera and spotting.
     */
    protected QRCodeView mQRCodeView;
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // The delegate is set here, so results and camera errors come back to the two callbacks at
        // the end of this class.
        mQRCodeView = new QRCodeView(this);
        mQRCodeView.setDelegate(this);
        root.addView(mQRCodeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 14dp in pixels for this screen. For example, density 2 gives 28 px. The back label and
        // the hint share this padding.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(back, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        TextView tips = new TextView(this);
        tips.setText("将二维码放入框内，即可自动扫描");
        tips.setTextColor(Color.WHITE);
        // The bottom padding is four times the rest (56dp), which lifts the hint off the lower
        // edge.
        tips.setPadding(pad, pad, pad, pad * 4);
        root.addView(tips, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This is asked on every start, including a return from the background, because onStop
        // stops the camera each time.
        PermissionGen.needPermission(this, REQUEST_CAMERA_PERMISSION, new String[]{Manifest.permission.CAMERA});
    }

    @Override
    protected void onStop() {
        // The camera is stopped before super.onStop so the preview does not outlive the visible
        // page.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    /** 识别到内容（扫码页面的结果） */
    @Override
    public void onScanQRCodeSuccess(String result) {
        // Here the content is only used to stop further spotting; nothing else is done with the
        // result.
        mQRCodeView.stopSpot();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Toast.makeText(this, "打开相机出错", Toast.LENGTH_SHORT).show();
    }
}
