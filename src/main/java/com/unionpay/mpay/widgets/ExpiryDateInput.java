/*
 * Holds a card expiry date typed as four digits, month then two-digit year, and checks it against
 * the current date. The constructor limits input to four characters and asks for a numeric
 * keyboard, and isValid reads the trimmed text through getValue.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 信用卡有效期（MMYY）
 */
public final class ExpiryDateInput extends TextInputItem {

    public ExpiryDateInput(Context context, int parentId, JSONObject data) {
        super(context, parentId, data, 1015);
        inputView.setFilter(new InputFilter.LengthFilter(4));
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public final String getValue() {
        return inputView.getText().trim();
    }

    /*
     * 月份在1到12之间，且不早于当前年月
     */
    @Override
    public final boolean isValid() {
        boolean valid = false;
        String value = getValue();
        // Only exactly four characters are checked, and any other length returns false. If the
        // clock reads month 3 of a year ending in 25, then "0325" and "0126" pass, while "0225"
        // and "1324" fail.
        if (4 == value.length()) {
            int month = Integer.parseInt(value.substring(0, 2));
            int year = Integer.parseInt(value.substring(2));
            Calendar cal = Calendar.getInstance();
            int curYear = cal.get(Calendar.YEAR) % 100;
            // Calendar.MONTH counts from zero, hence the +1.
            int curMonth = cal.get(Calendar.MONTH) + 1;
            valid =
                month > 0 && month <= 12 &&
                    (year > curYear || (year == curYear && month >= curMonth));
            if (valid) {
                return true;
            }
        }

        return false;
    }
}
