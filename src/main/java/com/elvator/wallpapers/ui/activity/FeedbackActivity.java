/*
 * Collects feedback text from the user and posts it, together with device and app details, as a
 * UserFeedback request whose result SubmitCallback handles. Setup finds the input and button, then
 * focuses the input and opens the keyboard after a 500 ms delay. On submit, a logic JSON is built
 * first and then passed in to build the basic params. Both strings go onto the shared EasyConfig
 * params before the post. Pending requests bound to the activity are cancelled on destroy.
 */
package com.elvator.wallpapers.ui.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.annotation.Timeout;
import app.net.request.UserFeedback;
import app.model.ApiRequestBuilder;
import app.common.module.helper.AppVersionHelper;
import h.x.j.rom.RomUtils;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.widget.view.SubmitButton;

public class FeedbackActivity extends AppActivity {

    private EditText feedbackInput;

    private SubmitButton submitButton;

    /**
     * Static accessor so SubmitCallback can switch the private button between its success and
     * error states.
     */
    public static SubmitButton getSubmitButton(FeedbackActivity activity) {
        return activity.submitButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        feedbackInput=findViewById(R.id.et_feedback);
        submitButton=findViewById(R.id.btn_submit_feedback);
        postDelayed(() -> requestInputFocus(),500);
        setOnClickListener(R.id.btn_submit_feedback);
    }

    private void requestInputFocus() {
        feedbackInput.requestFocus();
        showKeyboard(feedbackInput);
    }

    @Override
    public void initData() {

    }

    @Timeout
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit_feedback){
            // Input is trimmed, so whitespace such as "   " becomes "" and is rejected: a toast,
            // the error state for 1000 ms, and no request.
            String content=feedbackInput.getText().toString().trim();
            if (TextUtils.isEmpty(content)){
                toast(R.string.feedback_empty);
                submitButton.showError(1000);
               return;
            }
            // Progress starts only after validation passes; SubmitCallback later replaces it with
            // the success or error state.
            submitButton.showProgress();

            ApiRequestBuilder builder=new ApiRequestBuilder();
            String logicJson=     builder.addLogicParam("content",content) //内容
                       .addLogicParam("brand", Build.BRAND) //手机品牌
                       .addLogicParam("model", Build.MODEL)//手机型号
                       .addLogicParam("originalSystem", Build.VERSION.RELEASE)//安卓系统版本
                       .addLogicParam("customSystem", RomUtils.getRomVersion())//手机品牌定制系统
                       .addLogicParam("version", AppVersionHelper.getVersionName())//软件版本
                       .toLogicJson();

             // A separate builder receives the finished logic JSON, since the basic params are
             // built from it.
             String basicParams= new ApiRequestBuilder().setLogicData(logicJson)
                     .buildBasicParams(getContext());
            // Both params must be registered before the post below, so the request carries them.
            EasyConfig.getInstance()
                    .addParam("basicData", basicParams)
                    .addParam("logicData", logicJson);
            // The activity serves as both the request owner and the callback's lifecycle listener.
            EasyHttp.post(this)
                    .api(new UserFeedback())
                    .request(new SubmitCallback(this,this));

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tied to this activity once it is destroyed.
        EasyHttp.cancel(this);

    }
}
