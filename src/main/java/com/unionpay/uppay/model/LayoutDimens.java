package com.unionpay.uppay.model;

import android.content.Context;
import android.util.DisplayMetrics;

import com.unionpay.uppay.util.ScreenAdapter;

/**
 * Layout sizes in pixels, scaled from a 480-pixel-wide reference screen as ScreenAdapter scales.
 * The plugin's pages (uppay) and the token pages (mpay) read the same table.
 */
public final class LayoutDimens
{

    public static int screenWidth;
    public static int screenHeight;
    public static int contentWidth;
    public static int marginUnit;
    public static int margin;
    public static int marginSmall;
    public static int marginMedium;
    public static int marginLarge;
    public static int padding;
    public static int spacing;
    public static int largeSpacing;
    public static int sectionMargin;
    public static int verticalMargin;
    public static int edgeMargin;
    public static int sideMargin;
    public static int cardInfoLeftMargin;
    public static int labelLeftMargin;
    public static int checkboxMargin;
    public static int buttonRightMargin;
    public static int buttonHeight;
    public static int titleBarHeight;
    public static int titleHeight;
    public static int headerHeight;
    public static int rowHeight;
    public static int itemHeight;
    public static int itemSpacing;
    public static int inputHeight;
    public static int iconSize;
    public static int iconWidth;
    public static int iconHeight;
    public static int iconButtonSize;
    public static int iconTextGap;
    public static int checkBoxSize;
    public static int drawableSize;
    public static int progressBarHeight;
    public static int countdownWidth;
    public static int countdownHeight;

    public LayoutDimens()
    {
    }

    public static void init(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        setSizes(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Sizes the layout again for the screen ScreenAdapter was last set up for.
     */
    public void update()
    {
        setSizes(ScreenAdapter.screenWidth, ScreenAdapter.screenHeight);
    }

    private static void setSizes(int width, int height)
    {
        screenWidth = width;
        screenHeight = height;
        float scale = (float)screenWidth / 480F;
        contentWidth = screenWidth - scale(40, scale);
        marginUnit = scale(10, scale);
        margin = scale(10, scale);
        marginSmall = scale(5, scale);
        marginMedium = scale(10, scale);
        marginLarge = scale(20, scale);
        padding = scale(10, scale);
        spacing = scale(10, scale);
        largeSpacing = scale(20, scale);
        sectionMargin = scale(20, scale);
        verticalMargin = scale(15, scale);
        edgeMargin = scale(10, scale);
        sideMargin = scale(20, scale);
        cardInfoLeftMargin = scale(15, scale);
        labelLeftMargin = scale(10, scale);
        checkboxMargin = scale(10, scale);
        buttonRightMargin = scale(10, scale);
        buttonHeight = scale(60, scale);
        titleBarHeight = scale(70, scale);
        titleHeight = scale(70, scale);
        headerHeight = scale(50, scale);
        rowHeight = scale(60, scale);
        itemHeight = scale(60, scale);
        itemSpacing = scale(10, scale);
        inputHeight = scale(60, scale);
        iconSize = scale(40, scale);
        iconWidth = scale(40, scale);
        iconHeight = scale(40, scale);
        iconButtonSize = scale(40, scale);
        iconTextGap = scale(10, scale);
        checkBoxSize = scale(40, scale);
        drawableSize = scale(30, scale);
        progressBarHeight = scale(20, scale);
        countdownWidth = scale(150, scale);
        countdownHeight = scale(60, scale);
    }

    private static int scale(int size, float scale)
    {
        return Math.round((float)size * scale);
    }
}
