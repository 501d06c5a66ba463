/*
 * Plays a looping frame animation on a transparent SurfaceView from a background thread. Surface
 * creation calls start, which builds a DrawThread and launches it. Surface destruction calls stop,
 * which clears the thread's volatile run flag so the loop ends after its current frame. Each pass
 * decodes one drawable, stretches it to the view size, posts it and recycles it, holding about 150
 * ms per frame. The index then wraps through all 71 frames.
 */
package com.velsavo.android.parent.activity.attendance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velsavo.android.parent.R;

/**
 * @Description:刷卡SurfaceView
 */
public class AccessSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private final String TAG = AccessSurfaceView.class.getSimpleName();

    //刷卡SurfaceView 刷新时间
    private static final long FRAME_TIME_BETWEEN = 150;
    /**
     * Obtained in init, before any surface callback, and handed to each DrawThread.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Replaced on restart, because a Thread cannot be started twice.
     */
    private DrawThread mThread = null;
    // 刷卡动画集合
    private int[] playList = {
            R.drawable.access_animation1, R.drawable.access_animation2, R.drawable.access_animation3, R.drawable.access_animation4,
            R.drawable.access_animation5, R.drawable.access_animation6, R.drawable.access_animation7, R.drawable.access_animation8,
            R.drawable.access_animation9, R.drawable.access_animation10, R.drawable.access_animation11, R.drawable.access_animation12,
            R.drawable.access_animation13, R.drawable.access_animation14, R.drawable.access_animation15, R.drawable.access_animation16,
            R.drawable.access_animation17, R.drawable.access_animation18, R.drawable.access_animation19, R.drawable.access_animation20,
            R.drawable.access_animation21, R.drawable.access_animation22, R.drawable.access_animation23, R.drawable.access_animation24,
            R.drawable.access_animation25, R.drawable.access_animation26, R.drawable.access_animation27, R.drawable.access_animation28,
            R.drawable.access_animation29, R.drawable.access_animation30, R.drawable.access_animation31, R.drawable.access_animation32,
            R.drawable.access_animation33, R.drawable.access_animation34, R.drawable.access_animation35, R.drawable.access_animation36,
            R.drawable.access_animation37, R.drawable.access_animation38, R.drawable.access_animation39, R.drawable.access_animation40,
            R.drawable.access_animation41, R.drawable.access_animation42, R.drawable.access_animation43, R.drawable.access_animation44,
            R.drawable.access_animation45, R.drawable.access_animation46, R.drawable.access_animation47, R.drawable.access_animation48,
            R.drawable.access_animation49, R.drawable.access_animation50, R.drawable.access_animation51, R.drawable.access_animation52,
            R.drawable.access_animation53, R.drawable.access_animation54, R.drawable.access_animation55, R.drawable.access_animation56,
            R.drawable.access_animation57, R.drawable.access_animation58, R.drawable.access_animation59, R.drawable.access_animation60,
            R.drawable.access_animation61, R.drawable.access_animation62, R.drawable.access_animation63, R.drawable.access_animation64,
            R.drawable.access_animation65, R.drawable.access_animation66, R.drawable.access_animation67, R.drawable.access_animation68,
            R.drawable.access_animation69, R.drawable.access_animation70, R.drawable.access_animation71
    };


    public AccessSurfaceView(Context context) {
        this(context, null);
    }

    public AccessSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so init runs once per instance.
     */
    public AccessSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        Log.d(TAG, "init");
        mSurfaceHolder = getHolder();
        // Registering the callback ties start and stop to the surface lifecycle, so drawing begins
        // only once a surface exists to lock.
        mSurfaceHolder.addCallback(this);//添加回调
        //这句话主要是为了能让SurfaceView支持透明
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * 监听View视图的尺寸变化
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d(TAG, "onSizeChanged");
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated");
        // lockCanvas needs a live surface, so the thread is started here rather than in the
        // constructor.
        start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
        // Only clears the flag. It does not join, so the thread may finish its current frame after
        // the surface is gone.
        stop();
    }

    /**
     * 启动
     */
    public void start() {
        // A Thread can be started only once, so a finished or stopping thread is replaced by a new
        // one. A thread still running is kept.
        if (mThread == null) {
            mThread = new DrawThread(mSurfaceHolder);//创建一个绘图线程
        } else if (mThread.getState() == Thread.State.TERMINATED || !mThread.isRun) {
            // Clears the old thread's flag so a leftover loop cannot keep drawing beside the new
            // one.
            mThread.setRun(false);//线程不在运行
            mThread = new DrawThread(mSurfaceHolder);//创建一个绘图线程
        }
        // Only a thread still in the NEW state is started. A thread already running is left as is,
        // so repeated calls do not create a second drawer.
        if (mThread.getState() == Thread.State.NEW) {
            mThread.setRun(true);
            mThread.start();//开始执行
        }
    }

    /**
     * 停止
     */
    public void stop() {
        // Before the first start there is no thread, and the call does nothing.
        if (mThread != null) {
            mThread.setRun(false);
        }
    }

    /**
     * Inner class, so it reads the outer view's resources and current size on each frame.
     */
    private class DrawThread extends Thread {
        private SurfaceHolder mHolder = null;
        /**
         * Volatile because setRun is called from the UI thread while run reads the flag in its
         * loop.
         */
        private volatile boolean isRun = false;
        private Bitmap mFrame = null;
        /**
         * Runs from 0 to 70 and then wraps back to 0.
         */
        private int currentPlayId = 0;

        public DrawThread(SurfaceHolder holder) {
            Log.d(TAG, "DrawThread Constructor");
            mHolder = holder;
        }

        public void setRun(boolean run) {
            Log.d(TAG, "DrawThread setRun: " + run);
            isRun = run;
        }

        @Override
        public void run() {
            Log.d(TAG, "DrawThread run");
            Canvas canvas = null;
            // The flag is read once per frame, so after stop the loop ends within about one frame
            // interval.
            while (isRun) {
                synchronized (mHolder) {
                    try {
                        long startTime = SystemClock.uptimeMillis();
                        // lockCanvas returns null when no surface is available. The drawing calls
                        // then throw, the catch logs it, and the loop tries again on the next
                        // pass.
                        canvas = mHolder.lockCanvas();
                        Paint mPaint = new Paint();
                        //清屏
                        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        canvas.drawPaint(mPaint);
                        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        // 更改位图，在画布上绘图
                        mFrame = BitmapFactory.decodeResource(getResources(), playList[currentPlayId % playList.length]);
                        //因原始图片尺寸和画布不同，只能先计算相对位置
                        Matrix matrix = new Matrix();
                        matrix.postTranslate(0, 0);
                        // Scales each axis on its own to fill the view, so the aspect ratio is not
                        // kept. For example, a 200 px wide frame in a 600 px wide view is
                        // stretched by 3.0 horizontally.
                        matrix.setScale((float) getWidth() / (float) mFrame.getWidth(), (float) getHeight() / (float) mFrame.getHeight());
                        canvas.drawBitmap(mFrame, matrix, mPaint);
                        //到达播放列表末尾后从头循环播放
                        if (currentPlayId >= playList.length - 1) {
                            // After the last index (70) playback returns to the first frame.
                            currentPlayId = 0;
                        } else {
                            ++currentPlayId;
                        }
                        //添加时间控制保证每次画面的执行间隔一样
                        long endTime = SystemClock.uptimeMillis();
                        //开始与结束时间的差值
                        long diffTime = endTime - startTime;
                        // If drawing took 40 ms, the thread sleeps 110 ms. If it took 160 ms, it
                        // does not sleep. The canvas is posted in finally, after this sleep, so
                        // posts are spaced about 150 ms apart.
                        long sleepTime = (diffTime >= FRAME_TIME_BETWEEN) ? 0 : (FRAME_TIME_BETWEEN - diffTime);
                        if (sleepTime != 0) {
                            Thread.sleep(sleepTime);
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "throw Exception in run");
                        e.printStackTrace();
                    } finally {
                        try {
                            // Unlocks only a canvas that was actually locked in this pass.
                            if (canvas != null)
                                mHolder.unlockCanvasAndPost(canvas);
                            if (mFrame != null) {
                                // A bitmap is decoded every frame, so each one is recycled right
                                // after posting to keep memory flat.
                                mFrame.recycle();
                                mFrame = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (isRun) {
                canvas = mHolder.lockCanvas();
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                mHolder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
