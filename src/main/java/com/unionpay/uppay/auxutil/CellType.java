package com.unionpay.uppay.auxutil;

/**
 * The kind of a DetailTable row. DetailTable gives ECellTitle (0) the header background and
 * ECellTail (1) the tail background; a 2-cell ECellContainBtn row puts its second cell at the
 * right as a button; an ECellContainChkBox row indents its one cell.
 */
public enum CellType {
    ECellTitle(0),
    ECellTail(1),
    ECellContainBtn(2),
    ECellContainChkBox(3),
    ECellCardDetail(4);

    public final int value;

    private CellType(int value) {
        this.value = value;
    }
}
