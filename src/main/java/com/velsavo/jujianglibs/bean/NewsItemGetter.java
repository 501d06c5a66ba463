package com.velsavo.jujianglibs.bean;

public class NewsItemGetter extends EmptyBean {
}
