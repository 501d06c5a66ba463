package com.velsavo.android.parent.activity.message.model;

/**
 * What a notice is about: the id of the appointment, leave or course adjustment, its type
 * (appointments: "1" made by the teacher, else by the parent; "appVacationStudent" a leave;
 * "substituteParent" a course adjustment) and, for appointments, the appointed time.
 */
public class MsgAppointBusiness {

	private String id;
	private String type;
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
