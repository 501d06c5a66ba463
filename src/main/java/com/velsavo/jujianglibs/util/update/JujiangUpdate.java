package com.velsavo.jujianglibs.util.update;

public class JujiangUpdate {
}
