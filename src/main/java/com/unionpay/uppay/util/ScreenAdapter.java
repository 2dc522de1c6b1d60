/*
 * Keeps screen-wide scaling factors in static fields, which init sets from the screen size and the
 * scale methods then read. Scale values are relative to a 480-pixel reference width. Until init
 * runs, widthScale and heightScale are 0, so scaleWidth and scaleHeight return 0.
 */
package com.unionpay.uppay.util;

public final class ScreenAdapter
{

    public static int screenWidth;
    public static int screenHeight;
    private static float widthScale;
    private static float heightScale;
    private static float halfScale;
    public static int density;
    public static int sizeLevel;
    public static int halfDensity;
    public static float scale;
    public static boolean isLargeScreen = true;

    public ScreenAdapter()
    {
    }

    /**
     * Shrinks sizes on narrow screens by exact width: 14 becomes 12 at width 240 and 13 at width
     * 320. Other widths leave it unchanged.
     */
    public static int adjustForDensity(int size)
    {
        if(screenWidth == 240)
            return size - 2;
        if(screenWidth == 320)
            return size - 1;
        else
            return size;
    }

    /**
     * Density is fixed at 2, so halfDensity is always 1. Width 720 gives widthScale and scale of
     * 1.5, while 320x480 gives widthScale 0.667, scale 1.0 and isLargeScreen false.
     */
    public static final void init(int width, int height)
    {
        screenWidth = width;
        screenHeight = height;
        density = 2;
        sizeLevel = 1;
        widthScale = (float)width / 480F;
        if(density % 2 == 0)
            halfDensity = density / 2;
        else
            halfDensity = 1 + density / 2;
        heightScale = widthScale;
        halfScale = widthScale * 0.5F;
        scale = widthScale;
        isLargeScreen = true;
        // Small screens switch scale to a 320 reference.
        if(width <= 320 || height <= 480)
        {
            isLargeScreen = false;
            scale = (float)width / 320F;
        }
    }

    public static int scaleHeight(int size)
    {
        // heightScale equals widthScale, so heights follow the width ratio; 100 at width 720
        // becomes 150.
        return Math.round(heightScale * (float)size);
    }

    public static int scaleWidth(int size)
    {
        return Math.round(widthScale * (float)size);
    }
}
