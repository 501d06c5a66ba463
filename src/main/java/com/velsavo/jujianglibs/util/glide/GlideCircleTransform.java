package com.velsavo.jujianglibs.util.glide;

public class GlideCircleTransform {
}
