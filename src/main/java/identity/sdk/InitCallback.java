package identity.sdk;

public interface InitCallback {
    void onSuccess(String result);

    void onFailure(Exception error);
}
