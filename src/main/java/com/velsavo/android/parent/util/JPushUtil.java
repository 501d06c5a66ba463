/*
 * Builds a push alias and a tag set from the logged-in user's data and sends both through
 * TagAliasOperatorHelper. registerJPush collects one set of tags covering every child's school,
 * grade and class, plus each child's uid. It then calls setTags before setAlias. Each of those two
 * calls wraps its value in a TagAliasBean and advances the shared static sequence counter before
 * handing the bean over.
 */
package com.velsavo.android.parent.util;

import android.text.TextUtils;

import cn.bmob.v3.Bmob;
import cn.jpush.android.api.JPushInterface;

import com.velsavo.android.parent.model.login.ChildrenInfo;
import com.velsavo.android.parent.model.login.LoginInfo;
import com.velsavo.jujianglibs.util.JPushMD5;
import com.logger.Logger;

import java.util.HashSet;
import java.util.Set;

public class JPushUtil {
    private static final String TAG_SCHOOL = "ijbp_s_%s";

    private static final String TAG_GRADE = "ijbp_g_%s_%s";

    private static final String TAG_CLASS = "ijbp_cid_%s";

    public static void registerJPush(LoginInfo personInfo) {
        // Push is resumed before the null check, so it is resumed even when no login info is
        // given.
        JPushInterface.resumePush(Bmob.getApplicationContext());
        if (personInfo == null) {
            return;
        }
        // The alias is the MD5 of "p_" plus the user id, so user 42 gets the hash of "p_42".
        String alias = JPushMD5.getMD5("p_" + personInfo.getUserId());
        Logger.d("alias" + alias);
        // A set drops duplicates, so siblings in the same school contribute that school's tag only
        // once.
        Set<String> tags = new HashSet<>();
        if (personInfo.getChildren() != null) {
            for (ChildrenInfo childrenInfo : personInfo.getChildren()) {
                if (childrenInfo != null) {
                    if (childrenInfo.getChildClazz() != null) {
                        // With school id 7, grade 3 and cid 12, the three tags become "ijbp_s_7",
                        // "ijbp_g_7_3" and "ijbp_cid_12".
                        tags.add(String.format(TAG_SCHOOL, childrenInfo.getChildClazz().getSchoolId()));
                        tags.add(String.format(TAG_GRADE, childrenInfo.getChildClazz().getSchoolId(), childrenInfo.getChildClazz().getGrade()));
                        tags.add(String.format(TAG_CLASS, String.valueOf(childrenInfo.getChildClazz().getCid())));
                    }

                    if (!TextUtils.isEmpty(childrenInfo.getUid())) {
                        tags.add(childrenInfo.getUid());
                    }

                }
            }
        }
        // Tags are sent even when empty, and they go before the alias, so the two requests get
        // consecutive sequence numbers.
        setTags(tags);
        setAlias(alias);
    }

    public static void setTags(Set<String> tags) {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = 2;
        // Incrementing before the call gives each request its own sequence value to pass to
        // handleAction.
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.tags = tags;
        tagAliasBean.isAliasAction = false;
        TagAliasOperatorHelper.getInstance().handleAction(Bmob.getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    public static void setAlias(String alias) {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = 2;
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(Bmob.getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
    }
}
