/*
 * A plain bean with a getter and setter for every field and no other logic. The on/off flag is a
 * String rather than a boolean, and the parent link is an int.
 */
package com.velsavo.android.parent.activity.setting.bean;

import java.io.Serializable;

/**
 * One message module cell of the message settings grid; sent back to the server as JSON in
 * MessageModuleSetReq.modules.
 */
public class ModuleBean implements Serializable {

	private String code;
	private String name;
	/**
	 * This is text, not a number: ModuleSet's note gives "1" for on and "0" for off, so compare it
	 * with equals rather than parsing it.
	 */
	private String isOpen;
	private String userId;
	private int parentId;
	private String category;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
