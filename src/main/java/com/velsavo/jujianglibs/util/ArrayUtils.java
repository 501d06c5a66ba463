package com.velsavo.jujianglibs.util;

import java.util.Map;

/**
 * Look-ups in fixed tables.
 */
public class ArrayUtils {

    /** The first key whose value equals value; 0 when there is none. */
    public static int getvalueSingleT(Map<Integer, String> map, String value) {
        for (Map.Entry<Integer, String> e : map.entrySet()) {
            if (e.getValue() != null && e.getValue().equals(value)) {
                return e.getKey();
            }
        }
        return 0;
    }
}
