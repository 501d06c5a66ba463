// Stand-in for com.android.org.pingyin.LanguageComparator_EN: orders the letter keys of the
// school list A to Z, with "#" last.
package com.android.org.pingyin;

import java.util.Comparator;

public class LanguageComparator_EN implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        boolean lhsOther = "#".equals(lhs);
        boolean rhsOther = "#".equals(rhs);
        if (lhsOther || rhsOther) {
            return lhsOther == rhsOther ? 0 : (lhsOther ? 1 : -1);
        }
        return lhs.compareTo(rhs);
    }
}
