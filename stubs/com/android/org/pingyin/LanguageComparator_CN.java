// Stand-in for com.android.org.pingyin.LanguageComparator_CN: orders schools by the pinyin of
// their names (pinyin4j), so Chinese names sort as in a dictionary.
package com.android.org.pingyin;

import com.android.model.AllIteamstate;
import com.android.pinyin.PinYinTools;

import java.util.Comparator;

public class LanguageComparator_CN implements Comparator<AllIteamstate> {

    @Override
    public int compare(AllIteamstate lhs, AllIteamstate rhs) {
        String a = PinYinTools.getFullSpelling(lhs.getName());
        String b = PinYinTools.getFullSpelling(rhs.getName());
        int byPinyin = a.compareTo(b);
        if (byPinyin != 0) {
            return byPinyin;
        }
        String na = lhs.getName() == null ? "" : lhs.getName();
        String nb = rhs.getName() == null ? "" : rhs.getName();
        return na.compareTo(nb);
    }
}
