package com.velsavo.jujianglibs.bean;

public class NewsNavigateBean extends EmptyBean {
}
