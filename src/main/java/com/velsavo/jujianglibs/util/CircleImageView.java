package com.velsavo.jujianglibs.util;

public class CircleImageView extends android.widget.ImageView {
}
