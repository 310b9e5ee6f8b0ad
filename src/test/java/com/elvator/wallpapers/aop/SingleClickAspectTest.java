package com.elvator.wallpapers.aop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.elvator.base.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import app.select.SelectDialogs;

@RunWith(RobolectricTestRunner.class)
public class SingleClickAspectTest {

    @Test
    public void aDoubleTapOnTheSameButtonRunsOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        int[] cancels = new int[1];
        SelectDialogs.SelectDialog dialog = new SelectDialogs.SelectDialog(activity)
                .setDataStrings("a", "b")
                .setListener(new SelectDialogs.SelectListener<Object>() {
                    @Override
                    public void onConfirm(BaseDialog d, HashMap<Integer, Object> data) {
                    }

                    @Override
                    public void onCancel(BaseDialog d) {
                        cancels[0]++;
                    }
                });
        dialog.show();
        View cancel = dialog.findViewById(com.elvator.ads.R.id.tv_ui_cancel);
        dialog.onClick(cancel);
        dialog.onClick(cancel);
        assertEquals(1, cancels[0]);
    }
}
