package com.velsavo.jujianglibs.model;

public class FileInfo {
}
