package com.unionpay.uppay.model;

/**
 * One bank card: its slot index on the SD security card, bank name, card number (id), type
 * ("DebitCard", "CreditCard" or "PrepaidCard"), bank-logo file name and the engine's unique id.
 */
public class BankCardInfo
{

    private int index;
    private String name;
    private String id;
    private String type;
    private String logoImageFileName;
    private String uniqueID;

    public BankCardInfo()
    {
    }

    public BankCardInfo(int index, String name, String id, String type, String logoImageFileName, String uniqueID)
    {
        this.index = index;
        this.name = name;
        this.id = id;
        this.type = type;
        this.logoImageFileName = logoImageFileName;
        this.uniqueID = uniqueID;
    }

    public void copyTo(BankCardInfo card)
    {
        card.index = index;
        card.name = name;
        card.id = id;
        card.type = type;
        card.logoImageFileName = logoImageFileName;
        card.uniqueID = uniqueID;
    }

    public int getIndex()
    {
        return index;
    }

    public String getName()
    {
        return name;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getType()
    {
        return type;
    }

    public String getLogoImageFileName()
    {
        return logoImageFileName;
    }

    public String getUniqueID()
    {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID)
    {
        this.uniqueID = uniqueID;
    }
}
