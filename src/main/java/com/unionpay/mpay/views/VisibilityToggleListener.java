/*
 * Tap handler that CardRulesView attaches to its content area. When isRuleOpen holds, each tap
 * flips the remaining-cards block between GONE and VISIBLE; otherwise taps do nothing.
 */
package com.unionpay.mpay.views;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

/**
 * 点击可展开的“更多银行卡”.
 *
 */
final class VisibilityToggleListener implements OnClickListener {

    final LinearLayout layout;
    final CardRulesView owner;
    VisibilityToggleListener(CardRulesView owner, LinearLayout layout) {
        super();
        this.owner = owner;
        this.layout = layout;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public final void onClick(View view) {
        if (owner.isRuleOpen()) {
            layout.setVisibility(layout.getVisibility() == View.GONE ?
                View.VISIBLE : View.GONE);
        }
    }
}
