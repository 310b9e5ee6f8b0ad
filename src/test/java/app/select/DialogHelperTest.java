package app.select;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    private final BaseDialog[] confirmed = new BaseDialog[1];
    private final BaseDialog[] cancelled = new BaseDialog[1];

    private DialogHelper.DialogBuilder show() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        DialogHelper.DialogBuilder builder = new DialogHelper.Builder(activity)
                .setTitle(R.string.tips)
                .setMessage("message")
                .setListener(new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        confirmed[0] = dialog;
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        cancelled[0] = dialog;
                    }
                });
        builder.show();
        return builder;
    }

    @Test
    public void confirmReachesItsCallbackAndCloses() {
        DialogHelper.DialogBuilder builder = show();
        assertTrue(builder.isShowing());
        builder.findViewById(R.id.tv_ui_confirm).performClick();
        assertSame(builder.getDialog(), confirmed[0]);
        assertFalse(builder.isShowing());
    }

    @Test
    public void cancelReachesItsCallbackAndStaysOpenWithoutAutoDismiss() {
        DialogHelper.DialogBuilder builder = show().setAutoDismiss(false);
        builder.findViewById(R.id.tv_ui_cancel).performClick();
        assertSame(builder.getDialog(), cancelled[0]);
        assertTrue(builder.isShowing());
    }
}
