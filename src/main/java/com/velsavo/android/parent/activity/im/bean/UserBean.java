/*
 * Holds only an imid string, with a getter and setter and no other state.
 */
package com.velsavo.android.parent.activity.im.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
    private String imid;

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }
}
