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
     * Shrinks values by 2 at width 240 and by 1 at width 320. Other widths are unchanged.
     */
    public static int adjustForDensity(int i)
    {
        if(screenWidth == 240)
            return i - 2;
        if(screenWidth == 320)
            return i - 1;
        else
            return i;
    }

    public static final void init(int i, int j)
    {
        screenWidth = i;
        screenHeight = j;
        density = 2;
        sizeLevel = 1;
        // Width is scaled against a 480 reference. Height reuses the width scale, keeping
        // proportions. For example, a width of 720 gives 1.5.
        widthScale = (float)i / 480F;
        if(density % 2 == 0)
            halfDensity = density / 2;
        else
            halfDensity = 1 + density / 2;
        float f = widthScale;
        heightScale = f;
        halfScale = f * 0.5F;
        scale = widthScale;
        isLargeScreen = true;
        // Small screens switch scale to a 320 reference.
        if(i <= 320 || j <= 480)
        {
            isLargeScreen = false;
            scale = (float)i / 320F;
        }
    }

    public static int scaleHeight(int i)
    {
        return Math.round(heightScale * (float)i);
    }

    public static int scaleWidth(int i)
    {
        return Math.round(widthScale * (float)i);
    }
}
