/*
 * Agree-button handler for CardRulesView; each click calls agreeAndFinish, which sets the session
 * status to success and finishes the page.
 */
package com.unionpay.mpay.views;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 左侧按钮点击监听
 *
 */
final class CardRulesAgreeListener implements OnClickListener {

    final CardRulesView owner;

    CardRulesAgreeListener(CardRulesView owner) {
        super();
        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.agreeAndFinish();
    }
}
