package com.velsavo.jujianglibs.bean;

/**
 * A reply whose result is read as it comes (a string, a number, a map or a list).
 */
public class ResultBean extends EmptyBean {

    private Object result;

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
