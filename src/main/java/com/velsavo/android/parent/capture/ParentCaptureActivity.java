/*
 * Extends ScanCodeActivity to act on a scanned code: once the camera permission request with code
 * 10003 is granted, the inherited scanner view starts; if it is denied, a dialog offers to leave
 * or to open the settings. A scanned URL opens in WebViewActivity, and when its host is the app's
 * server or an ijinbu host, the user and current child ids are added to it first. Any other text,
 * or an exception while building the link, is shown in a toast, and the activity then closes.
 */
package com.velsavo.android.parent.capture;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.activity.WebViewActivity;
import com.velsavo.jujianglibs.capture.ScanCodeActivity;
import com.velsavo.jujianglibs.util.DialogUtil;
import com.velsavo.jujianglibs.util.PermissionUtil;
import com.velsavo.jujianglibs.util.RegexChkUtils;
import com.velsavo.jujianglibs.util.ToastUtils;
import com.velsavo.jujianglibs.util.UIUtil;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import java.util.Locale;

public class ParentCaptureActivity extends ScanCodeActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system result to PermissionGen, which calls the method annotated with the
        // matching request code: doCamera when granted, doCameraFail when denied.
        PermissionGen.onRequestPermissionsResult(ParentCaptureActivity.this ,requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 10003)
    public void doCamera(){
        mQRCodeView.startCamera();
        mQRCodeView.startSpot();
    }

    @PermissionFail(requestCode = 10003)
    public void doCameraFail(){
        DialogUtil.showPermissionDialog(mActivity, UIUtil.getText(R.string.permission_camera_title),
                UIUtil.getText(R.string.permission_camera), new DialogUtil.OnBtnClickListener() {
                    @Override
                    public void onLeftClick() {
                        // The left button closes the scanner, since it cannot scan without the
                        // camera.
                        finish();
                    }
                    @Override
                    public void onRightClick() {
                        PermissionUtil.toPermissonSetting(mActivity);
                    }
                });
    }

    @Override
    public void onScanQRCodeSuccess(String content) {
        super.onScanQRCodeSuccess(content);
        // For null or empty content only a toast is shown and finish is skipped, so the scanner
        // stays open for another try.
        if (null == content || TextUtils.isEmpty(content)) {
            Toast.makeText(ParentCaptureActivity.this, "扫描失败!", Toast.LENGTH_SHORT).show();
        } else {
            try {
                if (RegexChkUtils.checkUrl(content)) {
                    if (isMarkerHost(content)) {
                        // When nobody is logged in nothing opens, yet finish below still runs, so
                        // the scan is dropped without a message.
                        if (EbmApplication.getInstance().getLoginInfo() != null) {
                            StringBuffer mBuffer = new StringBuffer();
                            mBuffer.append(content);
                            mBuffer.append("&userid=").append(EbmApplication.getInstance().getLoginInfo().getUserId());
                            // If the current child or its class comes back null, the exception is
                            // caught below and the raw content is shown as a toast instead.
                            mBuffer.append("&schoolId=").append(EbmApplication.getInstance().getCurrentChildrenInfo().getChildClazz().getSchoolId());
                            mBuffer.append("&classId=").append(EbmApplication.getInstance().getCurrentChildrenInfo().getChildClazz().getCid());
                            mBuffer.append("&studentId=").append(EbmApplication.getInstance().getCurrentChildSId());

                            Intent intent = new Intent();
                            intent.putExtra("share", false);
                            intent.putExtra("title", "详情");
                            intent.putExtra("url", mBuffer.toString());
                            intent.setClass(getApplicationContext(), WebViewActivity.class);
                            startActivity(intent);
                        }

                    } else {
                        // URLs on other hosts open unchanged, with no user or child data attached.
                        Intent intent = new Intent();
                        intent.putExtra("share", false);
                        intent.putExtra("title", "详情");
                        intent.putExtra("url", content);
                        intent.setClass(getApplicationContext(), WebViewActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // Text that is not a URL is shown to the user as a toast, passed with a
                    // duration argument of 5000.
                    ToastUtils.showTimerToast(this, content, 5000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showTimerToast(this, content, 5000);
            }
            // Runs for every non-empty scan, whatever branch was taken, so the scanner closes
            // after a single result.
            finish();
        }
    }

    /**
     * Decides whether a URL gets the user and child parameters, by matching its host against the
     * server host from Common.REAL_IP or the ijinbu domain.
     */
    private static boolean isMarkerHost(String url) {
        String host = Uri.parse(url).getHost();
        // Uri.getHost returns null for strings without an authority part, so those never count as
        // a match.
        if (host == null) {
            return false;
        }
        // The app's own server, or a host in the ijinbu domain.
        if (host.equalsIgnoreCase(Uri.parse(Common.REAL_IP).getHost())) {
            return true;
        }
        // Locale.US keeps lowercasing independent of the device language; e.g. api.ijinbu.com
        // gives [api, ijinbu, com] and matches, ijinbu.com.example.org has example second to last
        // and fails, and a bare ijinbu has one label and fails.
        String[] labels = host.toLowerCase(Locale.US).split("\\.");
        return labels.length >= 2 && "ijinbu".equals(labels[labels.length - 2]);
    }

}
