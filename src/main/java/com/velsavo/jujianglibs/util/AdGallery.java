package com.velsavo.jujianglibs.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.velsavo.jujianglibs.model.ImageInfo;

import java.util.List;

/**
 * The slides of the home page: the covers of the pictures one after the other, turning every
 * switch time on their own (held while a finger is on them), endless in both directions.
 */
@SuppressWarnings("deprecation")
public class AdGallery extends Gallery {

    public interface OnAdItemClickListener {
        /** The picture at the position (0 .. count-1) was clicked. */
        void setItemClick(int position);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<ImageInfo> mImages;
    private int mSwitchTime;
    private boolean mAutoSwitch;
    private OnAdItemClickListener mListener;
    private OnAdSelectedListener mSelectedListener;

    interface OnAdSelectedListener {
        void onSelected(int position);
    }

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mImages != null && mImages.size() > 1) {
                onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
            mHandler.postDelayed(this, mSwitchTime);
        }
    };

    public AdGallery(Context context) {
        super(context);
    }

    void init(List<ImageInfo> images, int switchTime, boolean autoSwitch) {
        mImages = images;
        mSwitchTime = switchTime;
        mAutoSwitch = autoSwitch;
        setSpacing(0);
        setUnselectedAlpha(1f);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mImages.size() > 1 ? Integer.MAX_VALUE : mImages.size();
            }

            @Override
            public Object getItem(int position) {
                return mImages.get(position % mImages.size());
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                ImageLoaderUtil.displayImage(UrlTools.getCommpleteAddress(mImages.get(position % mImages.size()).getCover()), view);
                return view;
            }
        });
        if (images.size() > 1) {
            // Start in the middle so that both directions are endless.
            int middle = Integer.MAX_VALUE / 2;
            setSelection(middle - middle % images.size());
        }
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.setItemClick(position % mImages.size());
                }
            }
        });
        setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mSelectedListener != null) {
                    mSelectedListener.onSelected(position % mImages.size());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        startSwitch();
    }

    void setOnAdSelectedListener(OnAdSelectedListener listener) {
        mSelectedListener = listener;
    }

    public void setAdOnItemClickListener(OnAdItemClickListener listener) {
        mListener = listener;
    }

    private void startSwitch() {
        mHandler.removeCallbacks(mNext);
        if (mAutoSwitch && mSwitchTime > 0) {
            mHandler.postDelayed(mNext, mSwitchTime);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mNext);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startSwitch();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // One picture per fling.
        onKeyDown(velocityX > 0 ? android.view.KeyEvent.KEYCODE_DPAD_LEFT : android.view.KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mImages != null) {
            startSwitch();
        }
    }
}
