// Stand-in for com.android.pinyin.AssortPinyinList: schools grouped by the first letter of their
// name's pinyin ("#" for names not starting with a letter).
package com.android.pinyin;

import com.android.model.AllIteamstate;

public class AssortPinyinList {

    private final HashList<String, AllIteamstate> mHashList = new HashList<String, AllIteamstate>(
            new HashList.KeySort<String, AllIteamstate>() {
                @Override
                public String getKey(AllIteamstate value) {
                    return PinYinTools.getFirstChar(value.getName());
                }
            });

    public HashList<String, AllIteamstate> getHashList() {
        return mHashList;
    }
}
