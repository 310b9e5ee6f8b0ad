/*
 * Holds one order as received: ids, app, user, item count, IP address, channel, amount, two trade
 * numbers, two status codes, three timestamps and a timeout. Access is through plain getters and
 * setters, with no validation or derived values.
 */
package app.model;

public class OrderRecord
{

    private int id;
    private String app;
    private int uid;
    private int itemCount;
    private String ipAddress;
    /**
     * channel is an int here, while other model classes in this package hold channel as a String.
     */
    private int channel;
    /**
     * A whole number whose unit this class does not fix; it reads 0 when unset.
     */
    private int totalAmount;
    private String tradeNo;
    private String chnTradeNo;
    /**
     * status and orderStatus are independent ints. Nothing here keeps them consistent or maps them
     * to named states.
     */
    private int status;
    private int orderStatus;
    /**
     * The three times are longs, unlike the String timeout, so timeout cannot be compared with
     * them without parsing.
     */
    private long createTime;
    private long updateTime;
    /**
     * payTime reads 0 until setPayTime runs, so a 0 may mean the value was never set.
     */
    private long payTime;
    private String timeout;

    public void setTotalAmount(int totalAmount)
    {
        this.totalAmount = totalAmount;
    }

    public void setTradeNo(String tradeNo)
    {
        this.tradeNo = tradeNo;
    }

    public void setUid(int uid)
    {
        this.uid = uid;
    }

    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }

    public String getApp()
    {
        return app;
    }

    public int getChannel()
    {
        return channel;
    }

    public String getChnTradeNo()
    {
        return chnTradeNo;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public int getId()
    {
        return id;
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public int getItemCount()
    {
        return itemCount;
    }

    public int getOrderStatus()
    {
        return orderStatus;
    }

    public long getPayTime()
    {
        return payTime;
    }

    public int getStatus()
    {
        return status;
    }

    public String getTimeout()
    {
        return timeout;
    }

    public int getTotalAmount()
    {
        return totalAmount;
    }

    public String getTradeNo()
    {
        return tradeNo;
    }

    public int getUid()
    {
        return uid;
    }

    public long getUpdateTime()
    {
        return updateTime;
    }

    public void setApp(String app)
    {
        this.app = app;
    }

    public void setChannel(int channel)
    {
        this.channel = channel;
    }

    public void setChnTradeNo(String chnTradeNo)
    {
        this.chnTradeNo = chnTradeNo;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public void setItemCount(int itemCount)
    {
        this.itemCount = itemCount;
    }

    public void setOrderStatus(int orderStatus)
    {
        this.orderStatus = orderStatus;
    }

    public void setPayTime(long payTime)
    {
        this.payTime = payTime;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setTimeout(String timeout)
    {
        this.timeout = timeout;
    }
}
