package com.velsavo.jujianglibs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.velsavo.jujianglibs.callback.RecordCallback;

import java.io.File;

/**
 * Records a voice clip (AAC in an .m4a file under {@link Common#CACHEPATH}) and tells the
 * callback, on the main thread, the seconds recorded, the loudness and the end.
 */
public class MediaUtil {

    private static final int VOLUME_INTERVAL = 200;
    private final RecordCallback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    private String mPath;
    private long mStartTime;
    private int mSeconds;
    private boolean mShowToast = true;
    private Context mContext;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (mRecorder == null) {
                return;
            }
            int level = 1;
            try {
                // Amplitude 0..32767 to 1..7, on a log scale like the ear hears.
                int amplitude = mRecorder.getMaxAmplitude();
                if (amplitude > 1) {
                    level = Math.max(1, Math.min(7, (int) (20 * Math.log10(amplitude) / 13)));
                }
            } catch (RuntimeException e) {
                level = 1;
            }
            mCallback.onVolumeChanger(level);
            int seconds = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
            if (seconds != mSeconds) {
                mSeconds = seconds;
                mCallback.onTimeChange(seconds);
            }
            mHandler.postDelayed(this, VOLUME_INTERVAL);
        }
    };

    public MediaUtil(RecordCallback callback) {
        mCallback = callback;
    }

    /** Whether a failure to record shows a toast (on by default). */
    public void setShowToast(boolean showToast) {
        mShowToast = showToast;
    }

    /** Starts recording into a new file; a failure is told to onError. */
    public void start(Context context) {
        mContext = context.getApplicationContext();
        stopRecord();
        File dir = new File(Common.CACHEPATH);
        if (!dir.exists() && !dir.mkdirs()) {
            dir = context.getCacheDir();
        }
        mPath = new File(dir, "record_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(mPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            new File(mPath).delete();
            mPath = null;
            fail("录音失败，请检查录音权限");
            return;
        }
        mRecorder = recorder;
        mStartTime = System.currentTimeMillis();
        mSeconds = 0;
        mHandler.postDelayed(mTicker, VOLUME_INTERVAL);
    }

    private void fail(String msg) {
        if (mShowToast && mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
        mCallback.onError(msg);
    }

    /** Stops a running recording and tells onRecordEnd; nothing when none runs. */
    public void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        mHandler.removeCallbacks(mTicker);
        MediaRecorder recorder = mRecorder;
        mRecorder = null;
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped at once: no sound was written.
            ok = false;
        } finally {
            recorder.release();
        }
        if (ok) {
            // Told after the caller's stop has run: callers read their duration right after
            // stopRecord and reset it in onRecordEnd.
            final String path = mPath;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onRecordEnd(path);
                }
            });
        } else {
            if (mPath != null) {
                new File(mPath).delete();
            }
            mPath = null;
            mCallback.onError("录音时间太短");
        }
    }

    /** Stops a playback of this util, if one runs. */
    public void stopPlay() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    /** The file of the last recording; null before one was made. */
    public String getPath() {
        return mPath;
    }

    /** The picture of the loudness: level (1..7) bars of rising height beside a microphone. */
    public Bitmap drawBitmap(int level, Resources resources) {
        float density = resources.getDisplayMetrics().density;
        int width = (int) (80 * density);
        int height = (int) (80 * density);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The microphone: a rounded body on the left.
        canvas.drawRoundRect(new android.graphics.RectF(width * 0.1f, height * 0.15f, width * 0.4f, height * 0.7f),
                width * 0.15f, width * 0.15f, paint);
        canvas.drawRect(width * 0.23f, height * 0.7f, width * 0.27f, height * 0.85f, paint);
        int bars = Math.max(0, Math.min(7, level));
        float barHeight = height * 0.06f;
        for (int i = 0; i < bars; i++) {
            float bottom = height * 0.85f - i * barHeight * 1.6f;
            float right = width * (0.55f + 0.05f * i);
            canvas.drawRect(width * 0.5f, bottom - barHeight, right, bottom, paint);
        }
        return bitmap;
    }
}
