/*
 * Each constant carries its number in value, and the numbers follow declaration order, so value
 * equals ordinal().
 */
package com.unionpay.uppay.util;

/**
 * What the payer is sent to after an engine reply. The engine writes these values into
 * getResponseMsg's one-element array and into ResponseInfo's operation code.
 */
public enum OperationCode
{
    OPERATION_DO_NOTHING(0),
    OPERATION_EXIT(1),
    OPERATION_INPUT_CARD_NUMBER(2),
    OPERATION_FETCH_VERFIY_CODE(3),
    OPERATION_INPUT_PASSWORD(4),
    OPERATION_INPUT_PHONENUM(5),
    OPERATION_INPUT_CREDITCARD_INFO(6),
    OPERATION_PAYAMOUNT_LIMITED(7),
    OPERATION_UPGRADE_EXIT(8);

    /**
     * The int the engine writes; code reading a reply compares against it.
     */
    public final int value;

    private OperationCode(int value)
    {
        this.value = value;
    }
}
