/*
 * Orders group members by their first-letter string: "@" entries go before all others, "#" entries
 * after all others, and any other pair is compared with String.compareTo.
 */
package com.velsavo.android.parent.activity.im.utils;

import com.velsavo.android.parent.activity.im.bean.MembersInfoBean;

import java.util.Comparator;

public class GroupMemberPinyinComparator implements Comparator<MembersInfoBean>
{
    @Override
    public int compare(MembersInfoBean lhs, MembersInfoBean rhs)
    {
        if (lhs.getFirstLetter().equals(rhs.getFirstLetter()))
        {
            return 0;
        }
        else if (lhs.getFirstLetter().equals("@") || rhs.getFirstLetter().equals("#"))
        {
            return -1;
        }
        else if (lhs.getFirstLetter().equals("#") || rhs.getFirstLetter().equals("@"))
        {
            return 1;
        }
        else
        {
            return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
        }
    }
}
