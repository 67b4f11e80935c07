/*
 * Mutable pair of a purchase token and a data string to send with it. The constructor sets both,
 * and setters can replace either afterwards.
 */
package es.evtaria.burovozapp.entities;

public class DataPurchaseObject
{
    public String purchaseToken;
    public String dataSend;

    public DataPurchaseObject(String purchaseToken, String dataSend)
    {
        this.purchaseToken = purchaseToken;
        this.dataSend = dataSend;
    }

    public String getDataSend()
    {
        return dataSend;
    }

    public String getPurchaseToken()
    {
        return purchaseToken;
    }

    public void setDataSend(String dataSend)
    {
        this.dataSend = dataSend;
    }

    public void setPurchaseToken(String purchaseToken)
    {
        this.purchaseToken = purchaseToken;
    }
}
