package com.elvator.wallpapers.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.elvator.wallpapers.R;
import com.elvator.wallpapers.aop.SingleClickAspect;
import com.elvator.wallpapers.testing.ReplacementServer;
import com.elvator.widget.view.SubmitButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Rule
    public final ReplacementServer server = new ReplacementServer();

    @Before
    public void resetClickGuard() {
        // The double-tap guard woven around onClick keeps the last click across tests: start afresh.
        SingleClickAspect.instance = new SingleClickAspect();
    }

    /** Opens the screen as MineFragment does, types the text and taps submit. */
    private FeedbackActivity submit(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_feedback)).setText(text);
        activity.findViewById(R.id.btn_submit_feedback).performClick();
        return activity;
    }

    @Test
    public void blankFeedbackIsRefused() {
        FeedbackActivity activity = submit("  \n ");
        assertEquals(activity.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.btn_submit_feedback).isEnabled());
    }

    @Test
    public void feedbackReachesTheServerThenTheScreenCloses() throws Exception {
        FeedbackActivity activity = submit("The live wallpaper stutters");
        SubmitButton button = activity.findViewById(R.id.btn_submit_feedback);
        // The answer arrives on the main thread; success shows 1 s later, the screen closes 0.5 s after.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(activity.isFinishing());
        assertEquals("\u2713", button.getText().toString());
    }
}
