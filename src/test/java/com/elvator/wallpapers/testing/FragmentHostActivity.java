package com.elvator.wallpapers.testing;

import androidx.fragment.app.Fragment;

import com.elvator.wallpapers.app.AppActivity;

/** A plain activity holding one fragment, as HomeActivity holds its tab fragments. */
public class FragmentHostActivity extends AppActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    public void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }
}
