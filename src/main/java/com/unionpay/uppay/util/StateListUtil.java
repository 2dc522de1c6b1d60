/*
 * Builds color and drawable state lists for views from arrays of two or three ids, where index 0
 * is the normal look and index 1 the pressed, focused or checked look. Color ids are used directly
 * as color values, while drawable ids are resolved through the PaymentModel that AppHelper returns
 * for the context. The class extends View only to reach its protected state-set constants, and its
 * constructor is private. Every method reads resIds[0] and resIds[1], so a shorter array throws.
 */
package com.unionpay.uppay.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.unionpay.uppay.model.PaymentModel;

public final class StateListUtil extends View {

    /**
     * Never made: the class only borrows View's state sets.
     */
    private StateListUtil(Context context) {
        super(context);
    }

    public static ColorStateList createColorStateList(int[] resIds) {
        int normal  = resIds[0];
        int pressed = resIds[1];
        int focused = resIds[1];

        // A ColorStateList answers with the first spec the view's state contains, so focused and
        // pressed specs come before EMPTY_STATE_SET, which every state contains.
        final int[][] states = new int[][]{
        View.FOCUSED_STATE_SET,
        View.ENABLED_FOCUSED_STATE_SET,
        View.PRESSED_ENABLED_STATE_SET,
        View.EMPTY_STATE_SET,
        View.ENABLED_STATE_SET
        };
        final int[] colors = new int[]{
        focused,
        focused,
        pressed,
        normal,
        normal
        };

        return new ColorStateList(states, colors);
    }
    /**
     * map ResourceId list to drawable list.
     * and then set drawable list to the StateListDrawable.
     */
    public static StateListDrawable createStateDrawable(Context context, int[] resIds) {
        PaymentModel model = AppHelper.getModel(context);

        StateListDrawable stateList = new StateListDrawable();

        Drawable normal = model.drawables.getDrawable(resIds[0]);
        Drawable pressed = model.drawables.getDrawable(resIds[1]);

        // Order decides the match: a pressed or focused enabled view gets pressed before
        // ENABLED_STATE_SET can give it normal.
        stateList.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
        stateList.addState(View.ENABLED_FOCUSED_STATE_SET, pressed);
        stateList.addState(View.ENABLED_STATE_SET, normal);
        stateList.addState(View.FOCUSED_STATE_SET, pressed);

        // EMPTY_STATE_SET, added last, catches states no earlier set matched, such as a disabled
        // view; with {a, b, c} that view shows c, with {a, b} it shows a.
        if (resIds.length >= 3) {
            stateList.addState(View.EMPTY_STATE_SET, model.drawables.getDrawable(resIds[2]));
        } else {
            stateList.addState(View.EMPTY_STATE_SET, normal);
        }
        return stateList;
    }

    /**
     * switches the drawable on the checked state
     * */
    public static StateListDrawable createSimpleStateDrawable(Context context, int[] resIds) {
        PaymentModel model = AppHelper.getModel(context);

        StateListDrawable stateList = new StateListDrawable();

        Drawable normal = model.drawables.getDrawable(resIds[0]);
        Drawable pressed = model.drawables.getDrawable(resIds[1]);

        // Checked views show resIds[1], and any other enabled view shows resIds[0].
        final int  CHECKED = android.R.attr.state_checked;
        final int[] CHECKED_STATE = {CHECKED};
        stateList.addState(CHECKED_STATE, pressed);
        stateList.addState(View.ENABLED_STATE_SET, normal);
        return stateList;
    }



}
