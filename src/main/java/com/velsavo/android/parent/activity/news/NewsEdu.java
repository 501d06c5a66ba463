/*
 * Supplies the paged school-information request and the divider styling for a News list screen.
 * setReq builds a SchoolInfoReq from the inherited startPage and this class's schoolId, so
 * setSchoolId has to be called before the request is built or schoolId goes out as null.
 */
package com.velsavo.android.parent.activity.news;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.velsavo.android.parent.http.reply.SchoolInfoReq;
import com.velsavo.jujianglibs.util.SignGetter;

public class NewsEdu extends News {
	
	private String schoolId;
	
	public void setSchoolId(String schoolId){
		this.schoolId = schoolId;
	}
	
	@Override
	public void setReq() {
		// The request is signed last, after pageNo, pageSize and schoolId have been assigned.
		req = new SchoolInfoReq();
		((SchoolInfoReq) req).pageNo = startPage;
		((SchoolInfoReq) req).pageSize = 10;
		((SchoolInfoReq) req).schoolId = schoolId;
		// 加入签名值
		SignGetter.setSign(req);
	}
	
	public static NewsEdu newInstance(String str){
		NewsEdu NewsEdu = new NewsEdu();
        Bundle bun = new Bundle();
        bun.putString("hello", str);
        NewsEdu.setArguments(bun);
        return NewsEdu;
    }

	@SuppressWarnings("deprecation")
	@Override
	protected void setList() {
		newsList.setDivider(new ColorDrawable(Color.parseColor("#e9e9e9")));// 设置分割线的颜色  
        // One density-independent pixel is converted to pixels and truncated by the cast: density
        // 2.0 gives 2, density 1.5 gives 1.
        newsList.setDividerHeight((int) (1.0f * getDensity(activity)));// 设置分割线的高度  
	}
	
	@SuppressWarnings("unused")
	public float getDensity(Context context) {
	    DisplayMetrics dm = new DisplayMetrics();
	    return context.getApplicationContext().getResources().getDisplayMetrics().density;
	}
	
	
	
}
