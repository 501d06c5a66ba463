/*
 * Bottom popup for changing the profile background, offering camera, album or cancel. It needs no
 * data, so its type argument is Void. Camera and album taps go to the listener registered via
 * setOnPickTypeSelectListener, and every button dismisses the popup.
 */
package com.velsavo.android.parent.activity.mine;

import android.content.Context;
import android.view.View;

import com.velsavo.android.parent.R;
import com.velsavo.jujianglibs.widget.BottomPushPopupWindow;

public class UpdateMineBGPopupWindow extends BottomPushPopupWindow<Void> {

	private OnPickTypeSelectListener mListener;
	
	public UpdateMineBGPopupWindow(Context context) {
		// Null data is passed because generateCustomView ignores it.
		super(context, null);
	}

	@Override
	protected View generateCustomView(Void data) {
		View localView = View.inflate(context, R.layout.popup_update_mine_bg, null);
		
		View view = null;
		view = localView.findViewById(R.id.image_pick_from_camera);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional; without one the popup just closes.
				if (mListener != null) {
					mListener.byCamera();
				}
				dismiss();
			}
		});
		
		view =  localView.findViewById(R.id.image_pick_from_album);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.byAlbum();
				}
				dismiss();
			}
		});
		
		view =  localView.findViewById(R.id.image_pick_cancel);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		return localView;
	}

	public void setOnPickTypeSelectListener(OnPickTypeSelectListener listener) {
		this.mListener = listener;
	}

	public static interface OnPickTypeSelectListener {
		public void byCamera();
		public void byAlbum();
	}
}
