/*
 * Plain mutable record of a video file, with public fields and no methods.
 */
package com.velsavo.android.parent.activity.im.domain;

public class VideoEntity {
    public int ID;
    public String filePath;
    public String title;
    public int duration;//视频的时长
    public int size;//视频的大小
}
