/*
 * Extends EmptyBean with a single result field holding a CourseAdjustDetail, set and read
 * unchanged.
 */
package com.velsavo.android.parent.activity.askforleave.bean;

import com.velsavo.android.parent.activity.askforleave.model.CourseAdjustDetail;
import com.velsavo.jujianglibs.bean.EmptyBean;

public class CourseAdjustDetailBean extends EmptyBean{

	private CourseAdjustDetail result;

	public CourseAdjustDetail getResult() {
		return result;
	}

	public void setResult(CourseAdjustDetail result) {
		this.result = result;
	}
	
}
