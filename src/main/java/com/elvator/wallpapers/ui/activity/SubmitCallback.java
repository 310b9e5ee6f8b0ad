/*
 * Turns the feedback request result into UI on FeedbackActivity. On success, the submit button
 * shows success after 1000 ms and the activity finishes 500 ms later. On failure, it shows the
 * error state for 1000 ms and a failure toast.
 */
package com.elvator.wallpapers.ui.activity;

import app.net.core.ApiResponse;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.elvator.wallpapers.R;

public class SubmitCallback extends HttpCallback<ApiResponse<String>> {
    private final FeedbackActivity activity;
    public SubmitCallback(FeedbackActivity activity, OnHttpListener lifecycle) {
        super(lifecycle);
        this.activity=activity;
    }

    /**
     * The response content is not read; any success closes the screen about 1.5 s later.
     */
    @Override
    public void onSucceed(ApiResponse<String> response) {
                    activity.postDelayed(()->{
                               FeedbackActivity.getSubmitButton(activity)
                                                        .showSucceed();
                               activity.postDelayed(this::closeActivity,500);

                    },1000);

    }

    private void closeActivity() {
        activity.finish();
    }

    @Override
    public void onFail(Exception e) {
        // Base handling runs first for the listener passed in the constructor, then the button
        // error state and toast.
        super.onFail(e);
                    FeedbackActivity.getSubmitButton(activity).showError(1000);
                    activity.toast(R.string.feedback_commit_failed);
    }
}
