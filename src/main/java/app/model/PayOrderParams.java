/*
 * Holds payment order parameters mapped by Gson: app id, partner id, prepay id, package, nonce,
 * timestamp, sign, order info and a trade number, through plain getters and setters.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class PayOrderParams
{

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the field is named packageX, and the annotation maps it to the
     * JSON key "package" in both directions. The other fields use their own names as keys.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    /**
     * Stored as an int, so it holds values only up to 2147483647; it reads 0 when unset.
     */
    private int timestamp;
    /**
     * Carried as received; nothing in this class computes or checks it.
     */
    private String sign;
    private String orderInfo;
    private String aidataTradeNo;

    public String getAidataTradeNo()
    {
        return aidataTradeNo;
    }

    public String getAppid()
    {
        return appid;
    }

    public String getNoncestr()
    {
        return noncestr;
    }

    public String getOrderInfo()
    {
        return orderInfo;
    }

    public String getPackageX()
    {
        return packageX;
    }

    public String getPartnerid()
    {
        return partnerid;
    }

    public String getPrepayid()
    {
        return prepayid;
    }

    public String getSign()
    {
        return sign;
    }

    public int getTimestamp()
    {
        return timestamp;
    }

    public void setAidataTradeNo(String aidataTradeNo)
    {
        this.aidataTradeNo = aidataTradeNo;
    }

    public void setAppid(String appid)
    {
        this.appid = appid;
    }

    public void setNoncestr(String noncestr)
    {
        this.noncestr = noncestr;
    }

    public void setOrderInfo(String orderInfo)
    {
        this.orderInfo = orderInfo;
    }

    public void setPackageX(String packageX)
    {
        this.packageX = packageX;
    }

    public void setPartnerid(String partnerid)
    {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid)
    {
        this.prepayid = prepayid;
    }

    public void setSign(String sign)
    {
        this.sign = sign;
    }

    public void setTimestamp(int timestamp)
    {
        this.timestamp = timestamp;
    }
}
