/*
 * Converts a dp value to pixels by delegating to ImageUtils.Dp2Px.
 */
package com.example.kun.kxxfind.tools.img;

import android.content.Context;

public class CommUtils {
    /**
     * dp转为px
     */
    public static int Dip2Px(Context context, float dp) {
        return ImageUtils.Dp2Px(context, dp);
    }
}
