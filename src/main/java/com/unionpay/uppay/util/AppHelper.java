/*
 * Stateless formatters and lookups, plus one synchronized counter behind newRequestSerial. Each
 * call builds its own SimpleDateFormat, so no formatter is shared between threads, and createPaint
 * hands out a new Paint per call, so a caller can change its own without affecting the others.
 */
package com.unionpay.uppay.util;

import android.content.Context;
import android.graphics.Paint;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PaymentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the tasks, views and widgets.
 */
public final class AppHelper
{

    /**
     * Last count handed out; only newRequestSerial changes it, under the class lock.
     */
    private static int requestCount;

    private AppHelper()
    {
    }

    /**
     * The context must be the PayActivity.
     */
    public static PaymentModel getModel(Context context)
    {
        // A context that is not a PayActivity throws ClassCastException.
        return (PaymentModel)((PayActivity)context).getPayData();
    }

    public static boolean isEmpty(String text)
    {
        // Whitespace-only text counts as empty: "  " gives true.
        return text == null || text.trim().length() == 0;
    }

    /**
     * An amount in fen, as orders and the engine give it, in yuan with two decimals: "1234" gives
     * "12.34". Null or empty gives null.
     */
    public static String formatAmount(String fen)
    {
        if (isEmpty(fen))
            return null;
        // Text that is not a whole number throws NumberFormatException; "5" gives "0.05" and
        // "1200" gives "12.00".
        long amount = Long.parseLong(fen.trim());
        return String.format(Locale.US, "%d.%02d", amount / 100, amount % 100);
    }

    /**
     * An order's submit time, yyyyMMddHHmmss, as yyyy-MM-dd HH:mm:ss; another text is shown as it is.
     */
    public static String formatDateTime(String time)
    {
        try
        {
            // A text the pattern cannot read lands in the catch and comes back unchanged.
            return formatTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(time));
        }
        catch(ParseException e)
        {
            return time;
        }
    }

    public static String formatTime(Date date)
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    public static Date currentTime()
    {
        return new Date();
    }

    /**
     * Device texts handed to the engine's init, without characters that its fields separate on.
     */
    public static String encodeInfo(String info)
    {
        // Each run of separators and whitespace becomes one underscore: "a|b, c" gives "a_b_c";
        // null gives an empty string.
        return info == null ? "" : info.replaceAll("[|,;\\s]+", "_");
    }

    /**
     * The first argument of the engine's getBankCardList: every card on the SD card.
     */
    public static String getCardListParam()
    {
        return "all";
    }

    /**
     * A new request serial: the time and a running count, so two requests never share one.
     */
    public static synchronized String newRequestSerial()
    {
        // The count runs 1 to 999 and then wraps to 0, so the suffix always has three digits; the
        // first serial of a run ends in "001".
        requestCount = (requestCount + 1) % 1000;
        // Fourteen time digits plus the three-digit count make a 17-character serial.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + String.format(Locale.US, "%03d", requestCount);
    }

    /**
     * The anti-aliased stroke paint the card lists, card rows and tables draw their outlines and
     * separators with, over their own white fill.
     */
    public static Paint createPaint()
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(UiStrings.colorLine);
        return paint;
    }
}
