package com.velsavo.jujianglibs.util.viewpager;

public class JazzyViewPager extends android.support.v4.view.ViewPager {
}
