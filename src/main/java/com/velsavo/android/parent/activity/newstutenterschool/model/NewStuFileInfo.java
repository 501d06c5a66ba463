package com.velsavo.android.parent.activity.newstutenterschool.model;

import com.velsavo.jujianglibs.model.FileInfo;

/**
 * One uploaded attachment of a new student: the stored file and the kind of document it is
 * (a value of one of the NewStudentUitls.Type* enums, read together with the household type).
 */
public class NewStuFileInfo {

	private String type;
	private FileInfo fileInfo;

	public NewStuFileInfo(FileInfo fileInfo, String type) {
		this.fileInfo = fileInfo;
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}
}
