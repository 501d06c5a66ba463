/*
 * Holds the list of attachment file records for a household as a plain get/set bean with no
 * checks.
 */
package com.velsavo.android.parent.activity.newstutenterschool.model;

import java.util.List;

/**居住家庭附件信息集合**/
public class NewStuAttachs {
	
	private List<NewStuFileInfo> attachments;

	public List<NewStuFileInfo> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<NewStuFileInfo> attachments) {
		this.attachments = attachments;
	}
	
	

}
