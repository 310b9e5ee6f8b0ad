/*
 * Pairs a pos string with the list of URL strings kept for that pos.
 */
package ad.bid;

import java.util.List;

public class ProgressTrack {
    private String pos;
    private List<String> urls;

    public String getPos() {
        return pos;
    }

    public List<String> getUrls() {
        return urls;
    }
}
