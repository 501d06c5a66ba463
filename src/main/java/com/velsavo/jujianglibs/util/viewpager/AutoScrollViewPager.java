package com.velsavo.jujianglibs.util.viewpager;

public class AutoScrollViewPager extends android.support.v4.view.ViewPager {
}
