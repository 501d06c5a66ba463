/*
 * Binds outside-school performance records in one of three modes set by the constructor's type.
 * List and share-list rows show a single thumbnail, or an image-plus-sound pair, and share lists
 * replace the student block with the teacher's name and share time. Detail rows show a nine-image
 * grid and downloaded audio clips. Each detail bind stores a fresh tag token on the audio layout
 * before loadSound starts downloads, so callbacks that arrive after the row is rebound are
 * dropped. getCount seeds isLoadArray, getItemView registers each audio layout once per position,
 * and setPauseOtherSound and closeAudioView act on that registry.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.OutsideSchoolPerformance;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.activity.PicturePreviewActivity;
import com.velsavo.jujianglibs.adapter.NineGridAdapter;
import com.velsavo.jujianglibs.util.CacheUtil;
import com.velsavo.jujianglibs.util.ImageLoaderUtil;
import com.velsavo.jujianglibs.util.MyBaseAdapter;
import com.velsavo.jujianglibs.util.StringUtil;
import com.velsavo.jujianglibs.view.NineGridlayout;
import com.velsavo.jujianglibs.view.NineGridlayout.OnItemClickListerner;
import com.velsavo.jujianglibs.widget.AudioView;
import com.velsavo.jujianglibs.widget.AudioViewLayout;
import com.google.gson.Gson;
import com.tools.component.httpclient.DownloaderCallback;

import java.util.ArrayList;
import java.util.List;

public class OutsideSchoolListAdapter extends MyBaseAdapter {
	private Context mContext;
    /**
     * Audio view that most recently reported starting playback; the listener from
     * setPauseOtherSound stops it when a different one starts.
     */
    private AudioView preAudioView;
	private int listType;
	/**
	 * One params object, sized from outside_performance_list_image_size in both directions, shared
	 * by every preview image this adapter creates.
	 */
	private LinearLayout.LayoutParams layoutParams;
	public static final int TYPE_LIST = 1;
	public static final int TYPE_DETAIL = 2;
	public static final int TYPE_SHARE_LIST = 3;

    /**
     * Audio layouts registered from detail rows; setPauseOtherSound and closeAudioView walk this
     * list.
     */
    private List<AudioViewLayout> audioViewLayoutViewList = new ArrayList<>();
    /**
     * Position mapped to true until that position's audio layout has been registered, then to
     * false.
     */
    private SparseArray<Boolean> isLoadArray = new SparseArray<>();

	public OutsideSchoolListAdapter(Context context, List datas,int type) {
		super(context, datas);
		mContext = context;
		listType=type;
		layoutParams = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.outside_performance_list_image_size),
				context.getResources().getDimensionPixelOffset(R.dimen.outside_performance_list_image_size));
	}

	@Override
	public int getCount() {
        // Adds a true entry for each position not yet present and keeps existing false ones, so
        // rows appended to datas can still register; keys therefore run from 0 upward with no
        // gaps.
        for (int i = 0; i < datas.size(); i++) {
            if (isLoadArray.indexOfKey(i) < 0)
                isLoadArray.put(i, true);
        }
		return datas.size();
	}

	@Override
	public void getItemView(final int position, View convertView, MyBaseAdapter.ViewHolder holder, Object obj) {
		final OutsideSchoolPerformance ladder = (OutsideSchoolPerformance) obj;
		LinearLayout student_info=(LinearLayout)holder.getView(R.id.student_info);
		TextView tv_item_erformance_list_name = (TextView) holder.getView(R.id.tv_item_erformance_list_name);
		TextView tv_item_erformance_list_classname = (TextView) holder.getView(R.id.tv_item_erformance_list_classname);
		TextView tv_item_erformance_list_date = (TextView) holder.getView(R.id.tv_item_erformance_list_date);
		TextView tv_item_erformance_list_comment = (TextView) holder.getView(R.id.tv_item_erformance_list_comment);
		ImageView iv_item_erformance_list_type_icon = (ImageView) holder.getView(R.id.iv_item_erformance_list_type_icon);
		ImageView iv_item_erformance_list_header = (ImageView) holder.getView(R.id.iv_item_erformance_list_header);
		View vertical_line=holder.getView(R.id.vertical_line);
		tv_item_erformance_list_name.setText(ladder.getStudentName()+""+ladder.getRelation());
		tv_item_erformance_list_classname.setText(ladder.getClassName());
		tv_item_erformance_list_date.setText(ladder.getAppraiseTime());
		// Only the last row hides its vertical line.
		if((getCount()-1)==position){
			vertical_line.setVisibility(View.GONE);
		}else{
			vertical_line.setVisibility(View.VISIBLE);
		}
		ImageLoaderUtil.displayHead(Tools.getCommpleteAddress(ladder.getHeadImage()), iv_item_erformance_list_header);
		// Type ids "1" to "5" each pick their own icon; any other value, null included, gets
		// qita_list.
		if ("1".equals(ladder.getTypeid())) {
			iv_item_erformance_list_type_icon.setImageResource(R.drawable.de_list);
		} else if ("2".equals(ladder.getTypeid())) {
			iv_item_erformance_list_type_icon.setImageResource(R.drawable.zhi_list);
		} else if ("3".equals(ladder.getTypeid())) {
			iv_item_erformance_list_type_icon.setImageResource(R.drawable.ti_list);
		} else if ("4".equals(ladder.getTypeid())) {
			iv_item_erformance_list_type_icon.setImageResource(R.drawable.mei_list);
		} else if ("5".equals(ladder.getTypeid())) {
			iv_item_erformance_list_type_icon.setImageResource(R.drawable.lao_list);
		}else{
			iv_item_erformance_list_type_icon.setImageResource(R.drawable.qita_list);
		}
		if (TextUtils.isEmpty(ladder.getComment())) {
			tv_item_erformance_list_comment.setVisibility(View.GONE);
		} else {
			tv_item_erformance_list_comment.setVisibility(View.VISIBLE);
			tv_item_erformance_list_comment.setText(StringUtil.urlDecode(ladder.getComment()));
		}
		// List modes cap the comment at two lines and choose a preview from what the record
		// carries.
		if (this.listType == TYPE_LIST||this.listType==TYPE_SHARE_LIST) {
			tv_item_erformance_list_comment.setMaxLines(2);
			final ImageView iv_single_resource=(ImageView) holder.getView(R.id.iv_single_resource);
			iv_single_resource.setScaleType(ScaleType.CENTER_CROP);
			LinearLayout linear_outside_school_list_image=(LinearLayout) holder.getView(R.id.linear_outside_school_list_image);
			if (!isEmpty(ladder.getSounds())&&!isEmpty(ladder.getImages())) {
				// The container comes from a recycled row, so its old children are removed before
				// the first image and a sound placeholder are added.
				linear_outside_school_list_image.removeAllViews();
				linear_outside_school_list_image.setVisibility(View.VISIBLE);
				iv_single_resource.setVisibility(View.GONE);
				ImageView imageView = new ImageView(mContext);
				ImageView imageView1 = new ImageView(mContext);
				// Both views hold the same layoutParams object, so this margin applies to each of
				// them.
				layoutParams.rightMargin = 4;
				imageView.setLayoutParams(layoutParams);
				imageView1.setLayoutParams(layoutParams);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				imageView1.setScaleType(ScaleType.CENTER_CROP);
				linear_outside_school_list_image.addView(imageView);
				linear_outside_school_list_image.addView(imageView1);
                ImageLoaderUtil.displayImage(Tools.getCommpleteAddress(ladder.getImages()[0]), imageView);
				imageView1.setImageResource(R.drawable.sound_image);
			} else if (isEmpty(ladder.getSounds())&&isEmpty(ladder.getImages())) {
				iv_single_resource.setVisibility(View.GONE);
				linear_outside_school_list_image.setVisibility(View.GONE);
			}else {
				// Exactly one of images or sounds is present: the single view shows the first
				// image, or the sound placeholder when only sounds exist.
				iv_single_resource.setVisibility(View.VISIBLE);
				linear_outside_school_list_image.setVisibility(View.GONE);
				if(!isEmpty(ladder.getImages())){
                    ImageLoaderUtil.displayImage(Tools.getCommpleteAddress(ladder.getImages()[0]), iv_single_resource);
                }else{
					iv_single_resource.setImageResource(R.drawable.sound_image);
				}
			}
			// Share lists show the teacher's name and share time instead of the student block.
			if(this.listType == TYPE_SHARE_LIST){
				student_info.setVisibility(View.GONE);
				LinearLayout teacher_info_linear=(LinearLayout) holder.getView(R.id.teacher_info_linear);
				TextView teacher_info_name = (TextView) holder.getView(R.id.teacher_info_name);
				TextView teacher_info_date = (TextView) holder.getView(R.id.teacher_info_date);
				teacher_info_linear.setVisibility(View.VISIBLE);
				teacher_info_name.setText(ladder.getTeacherName());
				teacher_info_date.setText(ladder.getShareTime());
			}
		} else if (this.listType == TYPE_DETAIL) {
			final NineGridlayout gv_image = (NineGridlayout) holder.getView(R.id.gv_image);
                // Null or empty images hide the grid; otherwise every image goes into it.
                if(ladder.getImages()==null||ladder.getImages().length==0) {
                    gv_image.setVisibility(View.GONE);
    			} else {
    				gv_image.setVisibility(View.VISIBLE);
    				loadImageAttachs(ladder.getImages(), gv_image);
    			}
            AudioViewLayout audioViewLayout = (AudioViewLayout) holder.getView(R.id.newnotice_video);
            audioViewLayout.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId);
            if (ladder.getSounds() == null || ladder.getSounds().length == 0) {
                audioViewLayout.setVisibility(View.GONE);
                // A new token is stored even with no sounds, so downloads still pending from the
                // row's previous binding see a different tag and are ignored.
                audioViewLayout.setTag(R.id.newnotice_video, new Object());
            } else {
                audioViewLayout.setDeleteEnable(false);
                audioViewLayout.setVisibility(View.VISIBLE);
                audioViewLayout.clearRecord();
                // This must come before loadSound, which reads the tag once as the token every
                // callback compares against.
                audioViewLayout.setTag(R.id.newnotice_video, new Object());
                loadSound(ladder.getSounds(), audioViewLayout);
                // valueAt takes an index, not a key; it equals position here because getCount
                // fills keys from 0 with no gaps. Setting the flag to false stops a rebind of the
                // same position from adding the layout again.
                if (isLoadArray.indexOfKey(position) >= 0) {
                    if (isLoadArray.valueAt(position)) {
                        audioViewLayoutViewList.add(audioViewLayout);
                        isLoadArray.put(position, false);
                    }
                }
            }
            // Re-attaches the play listener to the children each registered layout has at this
            // moment.
            setPauseOtherSound();
        }
		LinearLayout share_info_linear=(LinearLayout) holder.getView(R.id.share_info_linear);
		TextView share_info_count = (TextView) holder.getView(R.id.share_info_count);
		// Records never shared hide the share row; the + "" makes setText show the number as text
		// rather than treating it as a resource id.
		if(ladder.getShareTimes()==0){
			share_info_linear.setVisibility(View.GONE);
		}else{
			share_info_linear.setVisibility(View.VISIBLE);
			share_info_count.setText((ladder.getShareTimes())+"");
		}
	}

    /**
     * Every child of a registered layout is cast to AudioView and given a listener: when one
     * starts playing and the previously started view has a different tag and is still playing,
     * that view is stopped, then the new one is remembered. Example: A plays, B starts, so
     * A.stop() runs and preAudioView becomes B.
     */
    private void setPauseOtherSound() {
        for (int i = 0; i < audioViewLayoutViewList.size(); i++) {
            for (int j = 0; j < audioViewLayoutViewList.get(i).getChildCount(); j++) {
                final AudioView audioView = (AudioView) audioViewLayoutViewList.get(i).getChildAt(j);
                audioView.setOnAudioListener(new AudioView.OnAudioListener() {
                    @Override
                    public void onPlayStatusChange(boolean isPlay) {
                        if (isPlay) {
                            if (preAudioView != null && !audioView.getTag().equals(preAudioView.getTag())) {
                                if (preAudioView.isPlaying()) {
                                    preAudioView.stop();
                                }
                            }
                            preAudioView = audioView;
                        }
                    }

                    @Override
                    public void onAudioDelete() {

                    }
                });
            }
        }
    }

    /**
     * Calls clearRecord on every layout registered so far.
     */
    public void closeAudioView() {
        for (int i = 0; i < audioViewLayoutViewList.size(); i++) {
            audioViewLayoutViewList.get(i).clearRecord();
        }

    }

	/**
	 * Turns each stored path into a full address before handing the list to the grid.
	 */
	private void loadImageAttachs(final String[] images, NineGridlayout gv_image) {
		final List<String> image = new ArrayList<String>();
		for (int i = 0; i < images.length; i++) {
				image.add(Tools.getCommpleteAddress(images[i]));
		}
		handlerOneImage(image,gv_image);
	}
	
	private void handlerOneImage(final List<String> image, NineGridlayout gv_image) {
		gv_image.setAdapter(new Adapter(mContext,image));
		// A tap opens PicturePreviewActivity with the tapped index and all full URLs as a Gson
		// JSON array under "return_data".
		gv_image.setOnItemClickListerner(new OnItemClickListerner() {
			
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(mContext, PicturePreviewActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("return_data", new Gson().toJson(image));//传递json字符串
				mContext.startActivity(intent);
			}
		});
	}
	private void loadSound(final String[] sounds, final AudioViewLayout audioViewLayout) {
        synchronized (this) {
            // All sounds of one binding share this token; a callback adds its file only while the
            // layout still holds the very same object, which stops being true once the row is
            // rebound.
            final Object token = audioViewLayout.getTag(R.id.newnotice_video);
            for (int i = 0; i < sounds.length; i++) {
                String url = Tools.getCommpleteAddress(sounds[i]);
                CacheUtil cacheUtil = new CacheUtil();
                // Each sound is fetched through its own CacheUtil. On success the path becomes an
                // audio view, and a hidden layout is shown again when the path is non-empty. On
                // failure a toast is shown for that one sound.
                cacheUtil.getPath(mHttpConfig, mContext, url, new DownloaderCallback() {
                    @Override
                    public void isSuccess(boolean isSuccess, String path) {
                        if (audioViewLayout.getTag(R.id.newnotice_video) != token) {
                            return;
                        }
                        if (isSuccess) {
                            audioViewLayout.addAudioView(path, false);
                            if (audioViewLayout.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(path)) {
                                audioViewLayout.setVisibility(View.VISIBLE);
                            }
                        } else {

                            Tools.showToast(mContext.getString(R.string.load_audiview_defailure), mContext);
                        }
                    }
                });
            }
        }
	}
    /**
     * True for a null or zero-length array.
     */
    public boolean isEmpty(String[] data) {
        if (data == null || data.length == 0) {
            return true;
        }
        return false;
    }
    /**
     * Nine-grid adapter over the full image URLs; a null list yields zero cells.
     */
    class Adapter extends NineGridAdapter{
		
		public Adapter(Context context, List<String> image) {
			super(context, image);
		}
		
		@Override
		public int getCount() {
			return list==null?0:list.size();
		}

		@Override
        public String getUrl(int position) {
            return getItem(position) == null ? null : getItem(position);
        }
		@Override
		public String getItem(int position) {
			return list==null?null:list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView) {
			ImageView imageView;
			// Reuses the cell only when it is an ImageView, and tags it with its URL when the URL
			// is non-empty.
			if (convertView != null && convertView instanceof ImageView) {
	            imageView = (ImageView) convertView;
	        } else {
	            imageView = new ImageView(context);
	        }
	        imageView.setScaleType(ScaleType.CENTER_CROP);
	        String url = getUrl(position);
	        if (!TextUtils.isEmpty(url)){
	        	imageView.setTag(url);
	        }
	        ImageLoaderUtil.displayImage(url,imageView);
	        return imageView;
		}
		
	}

	/**
	 * Row layout whose views getItemView fetches through the holder.
	 */
	@Override
	public int getItemResource() {
		return R.layout.item_outside_school_list;
	}

}
