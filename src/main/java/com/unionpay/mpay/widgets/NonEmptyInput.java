/*
 * Text field that passes validation when its value has at least one character. Input setup comes
 * from TextInputItem with the number 1021.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;

import org.json.JSONObject;

/**
 * 非空输入框
 */
public final class NonEmptyInput extends TextInputItem {

    public NonEmptyInput(Context context, int parentId, JSONObject data) {
        super(context, parentId, data, 1021);
    }

    @Override
    public final boolean isValid() {
        String value = this.getValue();
        if (0 != value.length()) {
            return true;
        }

        return false;
    }
}
