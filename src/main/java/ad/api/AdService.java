/*
 * Sends ad requests and side lookups through the shared HttpRequest instance and turns the string
 * replies into listener calls. requestAd serializes an AdRequest with Gson, posts it, and maps
 * either a transport error or the decoded AdResponse onto AdResponseListener.onSuccess or onError.
 * fetchIpv4 stores the body of an IP lookup in shared preferences, and fetchUrl is a plain GET.
 * All three take their Context from AdSdk.getContext(), so AdSdk.setContext must have run first,
 * or that context is null.
 */
package ad.api;

import android.content.Context;

import com.google.gson.Gson;

import ad.bid.AdResponse;
import ad.bid.AdUnit;
import ad.callback.NetworkCallback;
import ad.error.AdError;
import ad.model.AdRequest;
import ad.model.HttpRequest;
import ad.sdk.AdSdk;
import app.support.log.Logger;
import app.util2.PrefsUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;

public class AdService {

    public static final String TAG = "f";
    private static final String adUrl = "https://ssp.sponsor-net.example/api/v2/ads";

    /**
     * Read once when the class initializes; every error path without an HTTP response reports this
     * code, so callers can tell it apart from real status codes.
     */
    private static final int unknownErrorCode = AdError.UNKNOWN_EXCEPTION.getErrorCode();

    /**
     * The setting sponsornet.host (a system property) points the client's hosts at another
     * server, e.g. a local stand-in; without it the hosts in the code are used.
     */
    static String withHost(String url) {
        String host = System.getProperty("sponsornet.host");
        if (host == null) return url;
        return url.replace("https://ssp.sponsor-net.example", host).replace("https://api.app.sponsor-net.example", host);
    }

    public static int getUnknownErrorCode() {
        return unknownErrorCode;
    }

    /**
     * Exactly one of the two methods is called per requestAd call, from inside the network
     * callback.
     */
    public interface AdResponseListener {
        void onSuccess(AdUnit adUnit);
        void onError(int code, String msg);
    }

    /**
     * The listener is not checked for null; it is called from whichever thread HttpRequest uses to
     * deliver its callback.
     */
    public static void requestAd(AdRequest adRequest, AdResponseListener responseAdListener) {
        Gson gson = new Gson();
        // Gson uses the AdRequest field names as JSON keys and leaves out null fields by default.
        String requestJson = gson.toJson(adRequest);

        NetworkCallback networkResponseListener = new NetworkCallback() {
            @Override
            public void onError(Exception error) {
                int errorCode;
                String errorMsg = null;

                // The three Volley branches are handled the same way; each is checked separately
                // only to reach its networkResponse field.
                if (error instanceof ServerError) {
                    ServerError volleyError = (ServerError) error;
                    // When the error carries a response, the HTTP status and raw body are passed
                    // on, e.g. a 500 reply gives onError(500, body).
                    if (volleyError.networkResponse != null) {
                        errorCode = volleyError.networkResponse.statusCode;
                        // Decodes the body bytes with the platform default charset.
                        errorMsg = new String(volleyError.networkResponse.data);
                    } else {
                        // With no response there is no status, so the cached unknown code and the
                        // exception message are used instead.
                        errorCode = getUnknownErrorCode();
                        errorMsg = error.getMessage();
                    }
                } else if (error instanceof AuthFailureError) {
                    AuthFailureError volleyError = (AuthFailureError) error;
                    if (volleyError.networkResponse != null) {
                        errorCode = volleyError.networkResponse.statusCode;
                        errorMsg = new String(volleyError.networkResponse.data);
                    } else {
                        errorCode = getUnknownErrorCode();
                        errorMsg = error.getMessage();
                    }
                } else if (error instanceof NetworkError) {
                    NetworkError volleyError = (NetworkError) error;
                    if (volleyError.networkResponse != null) {
                        errorCode = volleyError.networkResponse.statusCode;
                        errorMsg = new String(volleyError.networkResponse.data);
                    } else {
                        errorCode = getUnknownErrorCode();
                        errorMsg = error.getMessage();
                    }
                } else {
                    errorCode = getUnknownErrorCode();
                    errorMsg = error.getMessage();
                }

                responseAdListener.onError(errorCode, errorMsg);
            }

            @Override
            public void onResponse(String respond) {
                Gson gson = new Gson();
                AdResponse adResponse = gson.fromJson(respond, AdResponse.class);

                // A code of 0 means the server accepted the request; any other code is forwarded
                // as an error with the server's message.
                if (adResponse.getCode() == 0) {
                    AdUnit mAdUnit = AdUnit.fromResponse(adResponse);
                    // A success code with no usable unit still ends in onError, with code 0 and
                    // the server's message, since fromResponse returned null.
                    if (mAdUnit == null) {
                        responseAdListener.onError(adResponse.getCode(), adResponse.getMsg());
                    } else {
                        responseAdListener.onSuccess(mAdUnit);
                    }
                } else {
                    responseAdListener.onError(adResponse.getCode(), adResponse.getMsg());
                }
            }
        };

        // Only the posted URL goes through withHost, so the host override applies here and in
        // fetchIpv4 but not in fetchUrl.
        HttpRequest.getInstance(AdSdk.getContext()).post(withHost(adUrl), requestJson, networkResponseListener);
    }

    /**
     * Fire-and-forget: nothing is returned, and the result only becomes visible in preferences
     * once the callback runs.
     */
    public static void fetchIpv4(  ) {
        final String url = "https://api.app.sponsor-net.example/ip";
        Context context = AdSdk.getContext();
        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onResponse(String respond) {
                Logger.d(TAG, "getIPv4 respond: " + respond);
                // Stores the raw response body unparsed under this key, replacing any earlier
                // value.
                PrefsUtils.putString(context, "external_network_ip", respond);
            }

            @Override
            public void onError(Exception error) {

            }
        };
        HttpRequest.getInstance(AdSdk.getContext()).get(withHost(url), null, callback);
    }

    /**
     * The URL is used exactly as given, with no host rewrite, and the caller's callback receives
     * the result directly.
     */
    public static void fetchUrl(final String url, final NetworkCallback responseListener) {
        HttpRequest.getInstance(AdSdk.getContext()).get(url, null, responseListener);
    }
}
