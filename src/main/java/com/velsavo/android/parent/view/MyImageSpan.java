package com.velsavo.android.parent.view;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.util.UUID;

/**
 * Image span carrying a display text and a return text, identified by a per-instance UUID.
 */
public class MyImageSpan extends ImageSpan{
    /** 显示文字 */
    private String showText;
    /** 回调文字 */
    private String returnText;
    /** 标签 */
    private Object tag;
    /** uuid */
    private UUID uuid;

    /**
     * 构造器
     * @param  drawable ImageSpan对应的drawable
     * @param  showText 显示文字
     * @param  returnText 返回文字
     */
    public MyImageSpan(Drawable drawable, String showText, String returnText) {
        super(drawable);
        this.showText = showText;
        this.returnText = returnText;
        // Random per instance and never reassigned, so two spans with identical drawable and texts
        // still compare unequal.
        uuid = UUID.randomUUID();
    }

    /**
     * 获取uuid
     * @return 获取的uuid
     */
    public UUID getUUID() {
        return uuid;
    }

    /**
     * 设置标签
     * @param tag 标签
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * 获取标签
     * @return 设置的标签
     */
    public Object getTag() {
        return this.tag;
    }

    /**
     * 获取回复文本
     * @return 返回设置的文本
     */
    public String getReturnText() {
        return returnText;
    }

    /**
     * 获取显示文本
     * @return 显示文本
     */
    public String getShowText() {
        return showText;
    }

    /**
     * 相等判断
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) return false;
        if (this == object) return true;
        if (object instanceof MyImageSpan) {
            MyImageSpan mis = (MyImageSpan) object;
            return uuid.equals(mis.getUUID());//只要UUID相等，两个对象就相等
        }
        return false;
    }
}
