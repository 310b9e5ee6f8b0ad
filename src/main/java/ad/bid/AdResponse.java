/*
 * Serializable holder for a bid response: a status code and message, the request id, the seat bids
 * and an open ext map. It has no setters or constructor arguments, so nothing in this class writes
 * its fields. AdUnit.fromResponse reads it to pick a single bid.
 */
package ad.bid;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AdResponse implements Serializable {
    private static final long serialVersionUID = 741203440675362451L;
    private Integer code;
    private String msg;
    private String requestid;
    /**
     * May be null or empty; AdUnit.fromResponse checks both before it reads the first seat.
     */
    private List<SeatBid> seatbids;
    private Map<String, Object> ext;

    public Integer getCode() {
        return code;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public String getMsg() {
        return msg;
    }

    public String getRequestid() {
        return requestid;
    }

    public List<SeatBid> getSeatbids() {
        return seatbids;
    }

    public static long getSerialVersionUID() {

        return serialVersionUID;
    }
}
