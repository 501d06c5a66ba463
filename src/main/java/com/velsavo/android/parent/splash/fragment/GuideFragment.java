/*
 * Shows one page of an onboarding guide. The caller passes a drawable resource id and an end-page
 * flag in the arguments, and the fragment draws that image. Only the end page shows a start
 * button, which stores the app's version code through SharedPreUtil and hands over to
 * SplashActivity.
 */
package com.velsavo.android.parent.splash.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.splash.SplashActivity;
import com.velsavo.jujianglibs.fragments.BaseFragment;
import com.velsavo.jujianglibs.util.SharedPreUtil;

public class GuideFragment extends BaseFragment {

	public static final String GUIDE_DRAWABLE = "guide_drawable";
	public static final String IS_END_PAGE = "is_end_page";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// Arguments must be set, because getArguments() is used without a null check; a missing id
		// falls back to 0.
		int guideDrawable = bundle.getInt(GUIDE_DRAWABLE, 0);
		boolean isEndPage = bundle.getBoolean(IS_END_PAGE, false);
		View mView = inflater.inflate(R.layout.guide_fragment, container, false);

		ImageView mImageViewStart = (ImageView) mView
				.findViewById(R.id.iv_start);
		mImageViewStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goSplashActivity();
			}
		});

		mImageViewStart.setVisibility(isEndPage ? View.VISIBLE : View.GONE);

		ImageView mImageViewGuide = (ImageView) mView
				.findViewById(R.id.iv_guide);
		Drawable mDrawable = null;
		// An id of 0, or one that names no drawable, makes getDrawable throw
		// Resources.NotFoundException. That exception is caught, mDrawable stays null and the
		// image keeps its layout default.
		try {
			mDrawable =getResources().getDrawable(guideDrawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(null!=mDrawable){
			mImageViewGuide.setImageDrawable(getResources().getDrawable(
					guideDrawable));
		}
		return mView;
	}

	private void goSplashActivity() {
		BaseActivity mActivity = (BaseActivity) getActivity();
		// The version code is stored with version_tag passed in both name positions. The activity
		// is finished after SplashActivity starts, so pressing back does not return to the guide.
		SharedPreUtil.setIntShared("version_tag",
				"version_tag",
				((EbmApplication) mActivity.getApplication()).getVersionCode(),
				mActivity);
		Intent intent = new Intent(mActivity, SplashActivity.class);
		mActivity.startActivity(intent);
		mActivity.finish();
	}
}
