/*
 * Static helpers for the card screens. buildCardRows turns a slice of a JSONArray of card objects
 * into a vertical stack of CardItemView rows, and buildPayParams formats four payment values as a
 * JSON fragment. The List-based getters read fields of one card stored as a JSONArray, and
 * getMaskedCard joins the card type with the last four characters of the account.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.unionpay.uppay.model.LayoutDimens;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.widgets.CardItemView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡列表相关的共用方法
 *
 */
public final class CardListHelper {

    // 构建正常的卡列表
    public static LinearLayout buildCardRows(Context context, JSONArray cards,
            int start, int stop) {
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = LayoutDimens.padding;
        JSONObject cardJson = null;
        // Rows run from start up to but not including stop, and the break clips a stop past the
        // array end, so stop = 10 on 3 cards yields 3 rows. If an entry fails to parse, the stack
        // trace is printed, cardJson keeps the previous entry (null for the first), and a view is
        // still added.
        for (int i = start; i < stop; i++) {
            if (i >= cards.length()) {
                break;
            } else {
                try {
                    cardJson = cards.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mainLayout.addView(new CardItemView(context, LayoutDimens.screenWidth, cardJson));
            }
        }
        return mainLayout;

    }

    // 构造支付参数
    public static String buildPayParams(String firstPayFlag,
            String card, String payType, String payMode) {
        // Yields key/value pairs without enclosing braces, for example
        // "first_pay_flag":"1","card":"c",... with the values inserted exactly as given.
        return String.format("\"first_pay_flag\":\"%s\",\"card\":\"%s\""
                + ",\"pay_type\":\"%s\",\"pay_mode\":\"%s\"",
                new Object[] { firstPayFlag, card, payType, payMode });
    }

    // 获取指定卡信息中的字段信息
    public static String getField(List cards, int pos) {
        return getFieldAt(cards, pos, 0);
    }

    // 获取指定卡信息中的字段信息
    private static String getFieldAt(List cards, int pos, int index) {
        JSONArray card = (JSONArray)cards.get(pos);
        return JsonUtils.getString(card, index);

    }

    // 判断是否有数据
    public static boolean isNotEmpty(List cards) {
        return cards != null && cards.size() > 0;
    }

    // 显示指定卡的信息，卡类型及后4位
    public static String getMaskedCard(List cards, int pos) {
        // Field 1 is the type and field 2 the account. An account longer than 4 characters keeps
        // only its last 4, so "Debit" and "6222001234" give "Debit 1234".
        String cardType = getFieldAt(cards, pos, 1);
        String accountNumber = getFieldAt(cards, pos, 2);
        if (accountNumber != null
                && accountNumber.length() > 4) {
            accountNumber = accountNumber
                    .substring(accountNumber.length() - 4);
        }
        return cardType + " " + accountNumber;
    }
}
