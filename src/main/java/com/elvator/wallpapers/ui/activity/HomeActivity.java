package com.elvator.wallpapers.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvator.base.BaseDialog;
import com.elvator.base.FragmentPagerAdapter;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.app.AppActivity;
import com.elvator.wallpapers.app.AppFragment;
import com.elvator.wallpapers.service.DownloadService;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import ad.render.PackageInfoUtils;
import app.model.UpdateInfo;
import app.net.core.ApiResponse;
import app.net.request.AppUpdate;
import app.select.DialogHelper;
import app.update.UpdateChecker;
import app.util.CryptoUtils;

/**
 * 首页: the wallpaper, theme, game news and "Me" tabs.
 */
public final class HomeActivity extends AppActivity {

    /** The bottom tabs, in the order of the navigation menu; each screen is found by name. */
    private static final String[] TABS = {
            "com.elvator.wallpapers.ui.fragment.WallpaperFragment",
            "com.elvator.wallpapers.ui.fragment.ThemeFragment",
            "com.elvator.wallpapers.ui.fragment.GameFragment",
            "com.elvator.wallpapers.ui.fragment.MineFragment"
    };

    private ViewPager viewPager;
    private BottomNavigationView navigationView;

    private boolean downloadBound;
    private final ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_home_main);
        navigationView = findViewById(R.id.bv_home_navigation);
        navigationView.setOnNavigationItemSelectedListener(item -> {
            int index = 0;
            while (navigationView.getMenu().getItem(index) != item) {
                index++;
            }
            viewPager.setCurrentItem(index, false);
            return true;
        });
    }

    @Override
    public void initData() {
        FragmentPagerAdapter<AppFragment<?>> pagerAdapter = new FragmentPagerAdapter<>(this);
        for (String tab : TABS) {
            try {
                pagerAdapter.addFragment((AppFragment<?>) Class.forName(tab).getMethod("newInstance").invoke(null));
            } catch (ReflectiveOperationException e) {
                // A tab whose screen is not in this build is left out, with its menu item.
                navigationView.getMenu().removeItem(navigationView.getMenu().getItem(pagerAdapter.getCount()).getItemId());
            }
        }
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Asks the server for the newest version (app/update). A newer one is offered in a dialog and downloaded by
     * DownloadService, which installs it. Unless quiet, the user is told when there is nothing newer.
     */
    public void update(boolean quiet) {
        EasyHttp.post(this).api(new AppUpdate()).request(new HttpCallback<ApiResponse<String>>(this) {
            @Override
            public void onSucceed(ApiResponse<String> result) {
                UpdateInfo info = UpdateInfo.fromJson(CryptoUtils.decryptDesWithDefaultKey(result.getData()));
                String current = PackageInfoUtils.getVersionName(HomeActivity.this, getPackageName());
                if (info != null && UpdateChecker.isVersionAvailable(info.getV(), current)
                        && !UpdateChecker.isVersionAvailable(current, info.getV())) {
                    showUpdateDialog(info);
                } else if (!quiet) {
                    toast(R.string.update_latest_version);
                }
            }
        });
    }

    private void showUpdateDialog(UpdateInfo info) {
        new DialogHelper.Builder(this)
                .setTitle(R.string.mine_update)
                .setMessage(getString(R.string.update_found_new_version, info.getV()) + "\n" + info.getContent())
                .setCancelable(!info.isForce())
                .setListener(new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        downloadBound = bindService(new Intent(HomeActivity.this, DownloadService.class)
                                .putExtra(DownloadService.EXTRA_DOWNLOAD_URL, info.getUrl()),
                                downloadConnection, Context.BIND_AUTO_CREATE);
                        toast(R.string.update_downloading);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                }).show();
    }

    /**
     * The tabs open system screens (notification settings) from the activity; their results go back to them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadBound) {
            unbindService(downloadConnection);
        }
    }
}
