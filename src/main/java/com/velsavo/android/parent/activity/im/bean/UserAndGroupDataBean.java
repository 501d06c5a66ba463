/*
 * Wraps the getGroupAndUserLogos reply on top of EmptyBean. A caller walks result, then userLogos,
 * then each user's detail list to reach the children's names. Any level may be null when the reply
 * lacks it. Every nested level is static and Serializable, so the whole reply can be serialized as
 * one object.
 */
package com.velsavo.android.parent.activity.im.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getGroupAndUserLogos: for each asked IM user its name, the relation to its children and
 * the children (detail).
 */
public class UserAndGroupDataBean extends EmptyBean implements Serializable {
    /**
     * Null until filled, so check it before calling getUserLogos.
     */
    private UserGroupBean result;

    public UserGroupBean getResult() {
        return result;
    }

    /**
     * Static, so it can be created and serialized without an outer instance.
     */
    public static class UserGroupBean implements Serializable {
        private List<UserLogosBean> userLogos;

        public List<UserLogosBean> getUserLogos() {
            return userLogos;
        }

        public static class UserLogosBean implements Serializable {
            private String imid;
            private String username;
            private String relation;
            private List<DetailBean> detail;

            public String getImid() {
                return imid;
            }

            public String getUsername() {
                return username;
            }

            public String getRelation() {
                return relation;
            }

            public List<DetailBean> getDetail() {
                return detail;
            }

            /**
             * Holds only the child's name. Other student fields in the reply are not kept.
             */
            public static class DetailBean implements Serializable {
                private String stuName;

                public String getStuName() {
                    return stuName;
                }
            }
        }
    }
}
