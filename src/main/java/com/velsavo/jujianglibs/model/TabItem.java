package com.velsavo.jujianglibs.model;

public class TabItem {
}
