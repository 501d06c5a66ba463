package com.velsavo.jujianglibs.util;

public class AdGallery extends android.widget.Gallery {
}
