/*
 * Builds a row of three text views in code: a rounded play button that toggles playback, a hidden
 * status label and a hidden delete button. The file is read once at construction to get its length
 * for the button text. A non-null mPlayer is the only playing state: play creates and starts a
 * player, and stop releases it and clears the field. Playback end, delete and detach all go
 * through stop, which reports false to the listener.
 */
package com.velsavo.jujianglibs.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一条语音：点击播放/停止，显示时长，可删除。tag 是语音文件路径。
 */
public class AudioView extends LinearLayout {

    public interface OnAudioListener {
        void onPlayStatusChange(boolean isPlay);

        void onAudioDelete();
    }

    private final String mPath;
    private TextView mTvPlay;
    private TextView mTvStatus;
    private TextView mTvDelete;
    private MediaPlayer mPlayer;
    /**
     * Whole seconds of the recording, at least 1. It is -1 when the file could not be read, which
     * leaves the length out of the button text.
     */
    private int mDurationSecond = -1;
    private OnAudioListener mOnAudioListener;

    public AudioView(Context context, String path) {
        super(context);
        mPath = path;
        setTag(path);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(6);
        setPadding(0, pad, 0, pad);

        mTvPlay = new TextView(context);
        mTvPlay.setTextColor(Color.WHITE);
        mTvPlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvPlay.setGravity(Gravity.CENTER_VERTICAL);
        mTvPlay.setPadding(dp(12), dp(8), dp(12), dp(8));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFF1EA1F3);
        bg.setCornerRadius(dp(16));
        mTvPlay.setBackgroundDrawable(bg);
        mTvPlay.setMinWidth(dp(120));
        addView(mTvPlay);

        mTvStatus = new TextView(context);
        mTvStatus.setTextColor(Color.GRAY);
        mTvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTvStatus.setPadding(dp(8), 0, 0, 0);
        mTvStatus.setVisibility(GONE);
        addView(mTvStatus);

        mTvDelete = new TextView(context);
        mTvDelete.setText("删除");
        mTvDelete.setTextColor(0xFFE64340);
        mTvDelete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvDelete.setPadding(dp(12), dp(8), dp(12), dp(8));
        mTvDelete.setVisibility(GONE);
        addView(mTvDelete);

        mTvPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    stop();
                } else {
                    play();
                }
            }
        });
        mTvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
                if (mOnAudioListener != null) {
                    mOnAudioListener.onAudioDelete();
                }
            }
        });
        // The length is read before the first showPlayText, so the initial label already carries
        // it.
        readDuration();
        showPlayText(false);
    }

    public String getPath() {
        return mPath;
    }

    public void setOnAudioListener(OnAudioListener listener) {
        mOnAudioListener = listener;
    }

    public void setDeleteEnable(boolean enable) {
        mTvDelete.setVisibility(enable ? VISIBLE : GONE);
    }

    /** 上传状态文字，null 时隐藏 */
    public void setStatus(String status) {
        mTvStatus.setText(status);
        // A null status hides the label, so getStatus returns null as well. An empty string keeps
        // the label visible.
        mTvStatus.setVisibility(status == null ? GONE : VISIBLE);
    }

    public CharSequence getStatus() {
        return mTvStatus.getVisibility() == VISIBLE ? mTvStatus.getText() : null;
    }

    private void readDuration() {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(mPath);
            player.prepare();
            // Rounded to whole seconds with a floor of 1: 2400 ms gives 2, and 300 ms would round
            // to 0 but shows 1.
            mDurationSecond = Math.max(1, Math.round(player.getDuration() / 1000f));
        } catch (Exception e) {
            mDurationSecond = -1;
        } finally {
            // The temporary player is released on every path, whether the read succeeds or fails.
            player.release();
        }
    }

    private void showPlayText(boolean playing) {
        // With 5 seconds the label reads ▶ 播放  5''. With an unknown length, only the verb is
        // shown.
        String duration = mDurationSecond > 0 ? "  " + mDurationSecond + "''" : "";
        mTvPlay.setText((playing ? "■ 停止" : "▶ 播放") + duration);
    }

    public boolean isPlaying() {
        return mPlayer != null;
    }

    public void play() {
        // Calling play while already playing does nothing, so no second player is started.
        if (mPlayer != null) {
            return;
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mPath);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When the file ends, playback goes through stop, so the button text and the
                    // listener return to the not-playing state.
                    stop();
                }
            });
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            // On any setup error the player is released and the status label shows 无法播放. The
            // listener is not told.
            mPlayer.release();
            mPlayer = null;
            setStatus("无法播放");
            return;
        }
        showPlayText(true);
        if (mOnAudioListener != null) {
            mOnAudioListener.onPlayStatusChange(true);
        }
    }

    public void stop() {
        if (mPlayer == null) {
            return;
        }
        try {
            mPlayer.stop();
        } catch (IllegalStateException e) {
            // 未开始播放时 stop 会抛出，忽略
        }
        mPlayer.release();
        mPlayer = null;
        showPlayText(false);
        if (mOnAudioListener != null) {
            mOnAudioListener.onPlayStatusChange(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window stops and releases playback.
        stop();
        super.onDetachedFromWindow();
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
