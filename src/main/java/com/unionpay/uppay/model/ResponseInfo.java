/*
 * Plain bean that the engine side fills through the setters and the tasks read back through the
 * getters; it holds no logic and checks nothing, so a null message or balance passes through as it
 * is.
 */
package com.unionpay.uppay.model;

/**
 * The engine's reply to a card-reader request: its message, the operation code to follow, and a balance.
 */
public class ResponseInfo
{

    private String errMessage;
    /**
     * 0, the default when nothing sets it, matches OPERATION_DO_NOTHING.
     */
    private int operationCode;
    private String balance;

    public ResponseInfo()
    {
    }

    public String getErrMessage()
    {
        return errMessage;
    }

    public void setErrMessage(String errMessage)
    {
        this.errMessage = errMessage;
    }

    public int getOperationCode()
    {
        return operationCode;
    }

    public void setOperationCode(int operationCode)
    {
        this.operationCode = operationCode;
    }

    public String getBalance()
    {
        return balance;
    }

    public void setBalance(String balance)
    {
        this.balance = balance;
    }
}
