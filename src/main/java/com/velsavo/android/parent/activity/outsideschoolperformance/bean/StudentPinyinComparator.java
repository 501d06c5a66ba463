/*
 * Orders StudentSearchInfo entries by first letter, placing "@" before every other letter and "#"
 * after every other letter, and comparing all remaining letters as strings.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance.bean;

import java.util.Comparator;

/**
 * @Description:得到字母顺序
 */
public class StudentPinyinComparator implements Comparator<StudentSearchInfo> {

    @Override
    public int compare(StudentSearchInfo o1, StudentSearchInfo o2) {
        // A null first letter on o1 throws here, because equals is called on it before any other
        // check.
        if (o1.getFirstLetter().equals(o2.getFirstLetter())) {
            return 0;
        } else if (o1.getFirstLetter().equals("@") || o2.getFirstLetter().equals("#")) {
            return -1;
        } else if (o1.getFirstLetter().equals("#") || o2.getFirstLetter().equals("@")) {
            return 1;
        } else {
            // For example, "B" against "D" gives a negative result, so B sorts first.
            return o1.getFirstLetter().compareTo(o2.getFirstLetter());
        }
    }
}
