/*
 * Subclass constructors run after this one, so context and info are already set when they build
 * their content; setupButtons is available to subclasses for their button rows.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.uppay.model.PaymentModel;
import com.unionpay.uppay.util.AppHelper;

/**
 * Base of the payment pages: a RelativeLayout that keeps the PayActivity it is built for and that
 * activity's PaymentModel. Both are set here, before a page's constructor builds its content.
 */
public abstract class BaseInfoView extends RelativeLayout {
    protected Context context;
    protected PaymentModel info;

    public BaseInfoView(Context context) {
        super(context);
        this.context = context;
        // The context must be the PayActivity, as AppHelper.getModel requires.
        this.info = AppHelper.getModel(context);
    }

    /**
     * Links the two buttons of the page's button row for focus navigation: the main one (pay,
     * next, confirm) and the other one lead to each other. A button without an id gets one.
     */
    protected final void setupButtons(Button primary, Button secondary) {
        // NO_ID marks a view never given an id; generateViewId returns one that no other generated
        // id uses.
        if (primary.getId() == NO_ID) {
            primary.setId(generateViewId());
        }
        if (secondary.getId() == NO_ID) {
            secondary.setId(generateViewId());
        }
        // Each points to the other, so forward focus cycles between the two: primary, secondary,
        // primary.
        primary.setNextFocusForwardId(secondary.getId());
        secondary.setNextFocusForwardId(primary.getId());
    }
}
