package com.unionpay.mpaycore.upview.listview;

/**
 * Only the type of CardSelectView.listSelector, which nothing sets or reads; it has no members.
 */
public final class CardListSelector {
}
