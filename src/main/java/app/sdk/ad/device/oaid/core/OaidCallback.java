package app.sdk.ad.device.oaid.core;

public interface OaidCallback {
    void onSuccess(String oaid);

    void onFailure(Exception error);
}
