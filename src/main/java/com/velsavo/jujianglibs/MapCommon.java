package com.velsavo.jujianglibs;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fixed tables of the library.
 */
public class MapCommon {

    /** The day of the week (1 Monday .. 7 Sunday) and its name as the tabs show it. */
    public static final Map<Integer, String> mapDate;

    static {
        Map<Integer, String> map = new LinkedHashMap<Integer, String>();
        String[] names = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        for (int i = 0; i < names.length; i++) {
            map.put(i + 1, names[i]);
        }
        mapDate = Collections.unmodifiableMap(map);
    }
}
