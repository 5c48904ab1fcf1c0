package com.misazo.aliyunplayer.util;

import android.content.Context;

/** Screen measures for the player view. */
public class ScreenUtilsTwo {
    /** Width of the screen in pixels. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
