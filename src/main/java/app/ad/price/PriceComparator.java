/*
 * Picks the map entry with the largest non-null price and logs every key and value it checks along
 * the way.
 */
package app.ad.price;

import java.util.Map;

import app.support.log.Logger;

public class PriceComparator {

    public static Map.Entry<String, Double> findHighestPrice(Map<String, Double> sdkPriceMap) {
        Map.Entry<String, Double> maxEntry = null;

        for (Map.Entry<String, Double> entry : sdkPriceMap.entrySet()) {
            String key = entry.getKey();
            Double value = entry.getValue();
            Logger.debug(LOG_TAG, "comparePrices: key is " + key + ", value is " + value);
            // Null values are skipped, and the strict greater-than keeps the first entry seen on
            // ties; for {a=1.5, b=null, c=2.0} the result is c, and for an empty map or all-null
            // values it is null.
            if (isNotNull(value) && (maxEntry == null || value > maxEntry.getValue())) {
                maxEntry = entry;
            }
        }
        return maxEntry;
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }


    public static final String LOG_TAG = "b";
}
