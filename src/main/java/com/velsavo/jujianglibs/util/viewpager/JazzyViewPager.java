package com.velsavo.jujianglibs.util.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * A view pager with a page turning effect. {@link TransitionEffect#Tablet} turns the pages like
 * the sides of a box standing on a table.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, Tablet
    }

    private final SparseArray<View> mObjs = new SparseArray<View>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        if (effect == TransitionEffect.Tablet) {
            setPageTransformer(false, new PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    if (position < -1 || position > 1) {
                        page.setRotationY(0);
                        return;
                    }
                    page.setPivotX(position < 0 ? page.getWidth() : 0);
                    page.setPivotY(page.getHeight() * 0.5f);
                    page.setRotationY(30f * position);
                }
            });
        } else {
            setPageTransformer(false, null);
        }
    }

    /** Remembers the view that shows the page at the position (adapters call it in instantiateItem). */
    public void setObjectForPosition(View view, int position) {
        mObjs.put(position, view);
    }
}
