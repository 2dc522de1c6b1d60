package com.unionpay.uppay.model;

/**
 * What the payer entered for one payment; the engine's purchase reads it through the getters.
 */
public class PurchaseInfo
{

    private String phoneNumber;
    private String msgVerifyCode;
    private String password;
    private String cvn2;
    private String expireDate;
    private String bankCardNumber;
    private String uniqueIDCode;

    public PurchaseInfo()
    {
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public String getMsgVerifyCode()
    {
        return msgVerifyCode;
    }

    public void setMsgVerifyCode(String msgVerifyCode)
    {
        this.msgVerifyCode = msgVerifyCode;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getCvn2()
    {
        return cvn2;
    }

    public void setCvn2(String cvn2)
    {
        this.cvn2 = cvn2;
    }

    public String getExpireDate()
    {
        return expireDate;
    }

    public void setExpireDate(String expireDate)
    {
        this.expireDate = expireDate;
    }

    public String getBankCardNumber()
    {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber)
    {
        this.bankCardNumber = bankCardNumber;
    }

    public String getUniqueIDCode()
    {
        return uniqueIDCode;
    }

    public void setUniqueIDCode(String uniqueIDCode)
    {
        this.uniqueIDCode = uniqueIDCode;
    }
}
