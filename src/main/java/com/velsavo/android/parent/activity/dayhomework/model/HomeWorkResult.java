/*
 * Holds the list of homework info records from a reply; the setter stores the given list reference
 * directly, without copying it.
 */
package com.velsavo.android.parent.activity.dayhomework.model;

import java.util.ArrayList;

public class HomeWorkResult {

  private ArrayList<GetEduHomeWorkInfo> eduHomeWorkInfo;

  public ArrayList<GetEduHomeWorkInfo> getEduHomeWorkInfo() {
    return eduHomeWorkInfo;
  }

  public void setEduHomeWorkInfo(ArrayList<GetEduHomeWorkInfo> eduHomeWorkInfo) {
    this.eduHomeWorkInfo = eduHomeWorkInfo;
  }

}
