/*
 * Stacks a camera preview SurfaceView under a dimmed scan box and decodes preview frames with
 * ZXing. startCamera opens the camera, and the preview starts once the camera is open and the
 * surface exists, whichever comes second. startSpot hooks the preview callback, and frames are
 * decoded one at a time, each on a new thread. The first text found turns spotting off and then
 * reaches the Delegate on the main thread. stopCamera, which also runs on detach, unhooks the
 * callback and releases the camera.
 */
package com.velsavo.jujianglibs.capture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码视图：显示相机预览（系统相机），startSpot() 后逐帧用 ZXing 识别二维码/条码，
 * 识别到内容后停止识别，并通过 Delegate 交给页面。
 */
public class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * onScanQRCodeSuccess gets the decoded text through the main handler;
     * onScanQRCodeOpenCameraError comes straight from startCamera when Camera.open throws or
     * returns null.
     */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final SurfaceView mSurfaceView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader mReader = new MultiFormatReader();
    private Camera mCamera;
    /**
     * True between surfaceCreated and surfaceDestroyed; startCamera starts the preview only when
     * this is set.
     */
    private boolean mSurfaceReady;
    /**
     * Whether results are wanted; it outlives camera restarts, which is why startPreview hooks the
     * callback again.
     */
    private boolean mSpotting;
    /**
     * True while a frame is decoding; later frames are dropped until the posted result clears it.
     */
    private boolean mDecoding;
    private Delegate mDelegate;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the surface so the scan box draws on top of the preview.
        addView(new ScanBoxView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // TRY_HARDER spends more time per frame to find codes more reliably; the same reader
        // serves every frame.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mReader.setHints(hints);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** 打开后置相机并显示预览 */
    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open() without an id opens the first back-facing camera and may throw or
            // return null.
            mCamera = Camera.open();
        } catch (Exception e) {
            mCamera = null;
        }
        if (mCamera == null) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        // Rotates only the on-screen preview for portrait; the bytes passed to onPreviewFrame keep
        // the sensor's orientation.
        mCamera.setDisplayOrientation(90);
        if (mSurfaceReady) {
            startPreview();
        }
    }

    public void stopCamera() {
        // Spotting stops first so no frame callback arrives while the camera is released.
        stopSpot();
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Release runs even if stopping the preview failed, and clearing the field lets
            // startCamera open the camera again.
            mCamera.release();
            mCamera = null;
        }
    }

    /** 开始识别 */
    public void startSpot() {
        // The flag is set even without a camera, so a later startPreview still hooks the callback.
        mSpotting = true;
        if (mCamera != null) {
            mCamera.setPreviewCallback(this);
        }
    }

    public void stopSpot() {
        mSpotting = false;
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
        }
    }

    public boolean isSpotting() {
        return mSpotting;
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            Camera.Parameters parameters = mCamera.getParameters();
            // Continuous focus is set only where the camera lists it; otherwise the default focus
            // mode stays.
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.startPreview();
            // Hooks the callback here because spotting may have started before the preview
            // existed.
            if (mSpotting) {
                mCamera.setPreviewCallback(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open; a new surface restarts the preview through surfaceCreated.
        mSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames that arrive while another one is decoding are dropped, so at most one decode
        // thread runs at a time.
        if (!mSpotting || mDecoding || data == null) {
            return;
        }
        final Camera.Size size;
        try {
            // The size is read before the thread starts, because decode needs the frame's width
            // and height.
            size = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return;
        }
        mDecoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared whether or not a code was found, so the next frame can be tried.
                        mDecoding = false;
                        // mSpotting is checked again because stopSpot may have run during
                        // decoding; the first result turns spotting off, so the delegate hears it
                        // once.
                        if (text != null && mSpotting) {
                            stopSpot();
                            if (mDelegate != null) {
                                mDelegate.onScanQRCodeSuccess(text);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /** 识别一帧 NV21 预览图，没有码时返回 null */
    public String decode(byte[] yuv, int width, int height) {
        try {
            // The whole frame is the decode area, not only the drawn box; ZXing reads the
            // luminance plane at the start of the NV21 data.
            LuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // The reset in finally clears the reader's state after every attempt, whether or not a
            // code was found.
            mReader.reset();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the camera when the view leaves the window, even if the screen never called
        // stopCamera.
        stopCamera();
        super.onDetachedFromWindow();
    }

    /** 中间的扫描框 */
    private static class ScanBoxView extends android.view.View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ScanBoxView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            // e.g. 1080 by 1920 gives a 720 box with left 180 and top 600.
            int box = Math.min(w, h) * 2 / 3;
            int left = (w - box) / 2;
            int top = (h - box) / 2;
            mPaint.setStyle(Paint.Style.FILL);
            // Semi-transparent black fills the four bands around the box: above, below, left and
            // right.
            mPaint.setColor(0x88000000);
            canvas.drawRect(0, 0, w, top, mPaint);
            canvas.drawRect(0, top + box, w, h, mPaint);
            canvas.drawRect(0, top, left, top + box, mPaint);
            canvas.drawRect(left + box, top, w, top + box, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4);
            mPaint.setColor(Color.GREEN);
            // A green outline 4 px wide marks the box edge.
            canvas.drawRect(left, top, left + box, top + box, mPaint);
        }
    }
}
