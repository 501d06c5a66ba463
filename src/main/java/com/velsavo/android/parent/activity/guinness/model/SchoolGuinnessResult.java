/*
 * Wraps a SchoolGuinnessBean in a public result field, also reachable through its getter and
 * setter.
 */
package com.velsavo.android.parent.activity.guinness.model;

public class SchoolGuinnessResult {
public SchoolGuinnessBean result;

    public SchoolGuinnessBean getResult() {
        return result;
    }

    public void setResult(SchoolGuinnessBean result) {
        this.result = result;
    }
}
