package com.velsavo.android.parent.activity.schoolnotice.bean;

import com.velsavo.android.parent.activity.schoolnotice.model.GetColectNoticeInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

import java.util.ArrayList;

/**
 * Response wrapper that carries one page of received notices in result.
 */
public class GetCollectedNoticeBean extends EmptyBean {

	private Page result;

	public Page getResult() {
		return result;
	}

	public void setResult(Page result) {
		this.result = result;
	}

	/**
	 * One page of notices and the number of pages.
	 */
	public static class Page {

		private ArrayList<GetColectNoticeInfo> data;
		private int pageCount;

		public ArrayList<GetColectNoticeInfo> getData() {
			return data;
		}

		public int getPageCount() {
			return pageCount;
		}
	}
}
