/*
 * Single-method callback that hands an int id to its implementer.
 */
package com.velsavo.android.parent.activity.im.spannable;

public interface ISpanClick
{
    public void onClick(int id);
}
