package app.log.api;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Callback for the asynchronously fetched result.
 * Use {@link AppLogInstance#fetchResult(ResultCallback)} to trigger the callback.
 */
public interface ResultCallback {
    
    /**
     * Called when the result is available; may run on any thread.
     *
     * @param result The fetched result wrapper
     */
    @AnyThread
    void onResult(@NonNull Result result);
    
    /** Simple wrapper for the async result value. */
    final class Result {
        /**
         * Final and set once in the constructor. That makes the value visible on whatever thread
         * onResult runs, and null is allowed.
         */
        @Nullable public final String value;
        
        public Result(@Nullable String value) {
            this.value = value;
        }
    }
}
