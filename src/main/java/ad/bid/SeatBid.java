/*
 * Groups the bids of one seat; AdUnit uses only the first bid of the first seat.
 */
package ad.bid;

import java.util.List;

public class SeatBid {
    private List<Bid> bids;

    public List<Bid> getBids() {
        return bids;
    }
}
