package com.velsavo.jujianglibs.bean;

import java.io.Serializable;

/**
 * A column of the news (or of a list with counts): id, name and the number of entries.
 */
public class NewsNavigateInfo implements Serializable {

    private String id;
    private String catname;
    private int number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
