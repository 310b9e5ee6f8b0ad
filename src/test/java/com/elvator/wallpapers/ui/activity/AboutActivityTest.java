package com.elvator.wallpapers.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.elvator.wallpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        TextView version = activity.findViewById(R.id.tv_app_version);
        assertEquals(activity.getString(R.string.about_version) + "1.0.0", version.getText().toString());
    }
}
