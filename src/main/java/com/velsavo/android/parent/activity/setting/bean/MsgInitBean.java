package com.velsavo.android.parent.activity.setting.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The push settings of the parent: the master switch (parentId 0) and the message modules.
 */
public class MsgInitBean implements Serializable {

	private ArrayList<ModuleSet> result;

	public ArrayList<ModuleSet> getResult() {
		return result;
	}

	public void setResult(ArrayList<ModuleSet> result) {
		this.result = result;
	}
}
