package com.velsavo.jujianglibs;

public class MapCommon {
}
