/*
 * Orders teachers by first letter, with "@" first, "#" last and all other letters in
 * String.compareTo order; a null letter throws.
 */
package com.velsavo.android.parent.pinyin;

import com.velsavo.android.parent.activity.appoin.model.AppoinTeacher;

import java.util.Comparator;

public class AppoinTeacherPinyinComparator implements Comparator<AppoinTeacher> {

	@Override
	public int compare(AppoinTeacher o1, AppoinTeacher o2) {
		if (o1.getFirstLetter().equals(o2.getFirstLetter())) {
			return 0;
		} else if (o1.getFirstLetter().equals("@") || o2.getFirstLetter().equals("#")) {
			// For example, "A" against "#" returns -1 here, so A sorts before #.
			return -1;
		} else if (o1.getFirstLetter().equals("#") || o2.getFirstLetter().equals("@")) {
			return 1;
		} else {
			return o1.getFirstLetter().compareTo(o2.getFirstLetter());
		}
	}

}
