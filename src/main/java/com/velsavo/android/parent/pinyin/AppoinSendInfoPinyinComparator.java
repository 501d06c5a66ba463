/*
 * Orders SendInfo entries by first letter, putting "@" before every other letter and "#" after
 * them; all other letters use String.compareTo.
 */
package com.velsavo.android.parent.pinyin;

import com.velsavo.android.parent.activity.appoin.model.SendInfo;

import java.util.Comparator;

public class AppoinSendInfoPinyinComparator implements Comparator<SendInfo> {

    @Override
    public int compare(SendInfo o1, SendInfo o2) {
        // This is tested first, so two "@" entries or two "#" entries tie at 0 and never reach the
        // ordering branches below.
        if (o1.getFirstLetter().equals(o2.getFirstLetter())) {
            return 0;
        } else if (o1.getFirstLetter().equals("@")
                || o2.getFirstLetter().equals("#")) {
            return -1;
        } else if (o1.getFirstLetter().equals("#")
                || o2.getFirstLetter().equals("@")) {
            return 1;
        } else {
            return o1.getFirstLetter().compareTo(o2.getFirstLetter());
        }
    }

}
