package com.velsavo.jujianglibs.bean;

public class NewsItemBean {
}
