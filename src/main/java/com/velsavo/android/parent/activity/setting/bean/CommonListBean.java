package com.velsavo.android.parent.activity.setting.bean;

import com.velsavo.android.parent.bean.EduFeedback;

import java.io.Serializable;
import java.util.List;

/**
 * One page of feedback rows (common problems or the parent's own feedback) and the page count.
 */
public class CommonListBean implements Serializable {

	private int pageCount;
	private List<EduFeedback> data;

	public int getPageCount() {
		return pageCount;
	}

	public List<EduFeedback> getData() {
		return data;
	}
}
