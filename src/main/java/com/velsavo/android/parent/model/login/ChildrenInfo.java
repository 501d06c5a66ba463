package com.velsavo.android.parent.model.login;

import java.io.Serializable;

/**
 * One child of the logged-in parent (filled by Gson from the login reply).
 */
@SuppressWarnings("serial")
public class ChildrenInfo implements Serializable {

    /** 学生id (childId) */
    public String sid;
    /** 学生的用户id (childUserId) */
    public String uid;
    public String name;
    /** "1" 男, "0" 女 */
    public String sex;
    public String photo;
    /** 与孩子的关系, e.g. 父亲 */
    public String relation;
    /** "1" when this parent is the child's main guardian. */
    public String major;
    /** 未读消息数 */
    public int msg;
    public ChildClazz childClazz;

    public String getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRelation() {
        return relation;
    }

    public int getMsg() {
        return msg;
    }

    public ChildClazz getChildClazz() {
        return childClazz;
    }

    /** The child's class, with its school and the current school term. */
    public static class ChildClazz implements Serializable {
        public String cid;
        public String name;
        public String grade;
        public String schoolId;
        public String schoolName;
        /** 当前第几周 */
        public int nowWeek;
        /** 本学期共几周 */
        public int totalWeek;
        public SchoolCalendar schoolCalendar;

        public String getCid() {
            return cid;
        }

        public String getName() {
            return name;
        }

        public String getGrade() {
            return grade;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public int getNowWeek() {
            return nowWeek;
        }

        public int getTotalWeek() {
            return totalWeek;
        }

        public SchoolCalendar getSchoolCalendar() {
            return schoolCalendar;
        }
    }

    /** 校历: the current school term. */
    public static class SchoolCalendar implements Serializable {
        public String id;
        public String name;

        public String getId() {
            return id;
        }
    }
}
