package ad.error;

/**
 * Errors of the sponsor-net ad client.
 */
public enum AdError {
    UNKNOWN_EXCEPTION(-1);

    private final int errorCode;

    AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
