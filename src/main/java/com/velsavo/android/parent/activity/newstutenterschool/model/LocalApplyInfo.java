/*
 * Carries one on-site registration slot for a student, and lets it travel between Android
 * components as a Parcelable. writeToParcel writes the twelve string fields in a fixed order, and
 * CREATOR reads them back into a new instance in that same order, so the two lists must change
 * together. studentId has no getter and is carried only through the parcel.
 */
package com.velsavo.android.parent.activity.newstutenterschool.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 现场报名信息：审核通过的学生到学校现场办理的时段和排队号。applyDate 为
 * "yyyy-MM-dd HH:mm~HH:mm"，dealStatus "0" 未办理、"1" 已办理。
 */
public class LocalApplyInfo implements Parcelable {

	private String studentId;
	private String name;
	private String sex;
	private String birthDay;
	private String adminisionNo;
	private String schoolId;
	private String schoolName;
	private String applyNo;
	private String applyDate;
	private String waitArea;
	private String applyArea;
	private String dealStatus;

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public String getAdminisionNo() {
		return adminisionNo;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getApplyNo() {
		return applyNo;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public String getWaitArea() {
		return waitArea;
	}

	public String getApplyArea() {
		return applyArea;
	}

	public String getDealStatus() {
		return dealStatus;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A Parcel keeps no field names, only the sequence. A field added here must be read at the
		// same spot in createFromParcel, or every later field takes its neighbour's value.
		// writeString accepts null, and readString gives it back as null.
		dest.writeString(studentId);
		dest.writeString(name);
		dest.writeString(sex);
		dest.writeString(birthDay);
		dest.writeString(adminisionNo);
		dest.writeString(schoolId);
		dest.writeString(schoolName);
		dest.writeString(applyNo);
		dest.writeString(applyDate);
		dest.writeString(waitArea);
		dest.writeString(applyArea);
		dest.writeString(dealStatus);
	}

	public static final Creator<LocalApplyInfo> CREATOR = new Creator<LocalApplyInfo>() {
		@Override
		public LocalApplyInfo createFromParcel(Parcel in) {
			// The nested creator may set the private fields directly, so no setters or constructor
			// arguments are needed.
			LocalApplyInfo info = new LocalApplyInfo();
			info.studentId = in.readString();
			info.name = in.readString();
			info.sex = in.readString();
			info.birthDay = in.readString();
			info.adminisionNo = in.readString();
			info.schoolId = in.readString();
			info.schoolName = in.readString();
			info.applyNo = in.readString();
			info.applyDate = in.readString();
			info.waitArea = in.readString();
			info.applyArea = in.readString();
			info.dealStatus = in.readString();
			return info;
		}

		@Override
		public LocalApplyInfo[] newArray(int size) {
			// Lets Android build typed arrays of this class when a list of slots is unparcelled.
			return new LocalApplyInfo[size];
		}
	};
}
