/*
 * Receives a PayOrderParams result, an OrderRecord result, or the exception that ended loading.
 */
package app.callback;

import app.model.PayOrderParams;
import app.model.OrderRecord;

public interface LoadCallback {
    void onFirstLoaded(PayOrderParams payOrderParams);

    void onSecondLoaded(OrderRecord orderRecord);

    void onLoadFailed(Exception exc);
}
