/*
 * Builds the settings list from a fixed enum of entries, each pairing an icon resource with a
 * title string resource. reload() replaces the adapter data with getSettingItems(). SettingHolder
 * draws each entry as its title, with the icon scaled to 36dp and placed above the text.
 */
package com.elvator.wallpapers.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.elvator.base.AppAdapter;
import com.elvator.base.BaseAdapter;
import com.elvator.wallpapers.R;

import app.display.DisplayUtils;

import java.util.Arrays;
import java.util.List;

public class SettingsAdapter extends AppAdapter<SettingsAdapter.SettingItem>{

    public SettingsAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * The array order sets the order on screen, so a new enum constant appears only after it is
     * also listed here.
     */
    public List<SettingItem> getSettingItems() {
        SettingItem[] settingItems = new SettingItem[]{
                SettingItem.QQ,
                SettingItem.TIKTOK,
                SettingItem.KWAI,
                SettingItem.SINA,
                SettingItem.FEEDBACK,
                SettingItem.UPDATE,
                SettingItem.CLEAR,
                SettingItem.PRAISE,
                SettingItem.AGREEMENT,
                SettingItem.POLICY,
                SettingItem.ABOUT
        };

        // Arrays.asList returns a fixed-size list backed by the array, so calling add or remove on
        // it throws UnsupportedOperationException.
        return Arrays.asList(settingItems);
    }

    @NonNull
    @Override
    public SettingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SettingHolder();
    }

    /**
     * Replaces whatever data the adapter held with the full fixed list.
     */
    public void reload() {
        super.setData(getSettingItems());
    }

    /**
     * Each constant holds only resource ids; the text and the drawable are resolved at bind time
     * with the adapter's context.
     */
    public enum SettingItem {
        QQ(R.mipmap.ic_mine_official_qq_group, R.string.mine_official_qq_group),
        TIKTOK(R.mipmap.ic_mine_official_tiktok, R.string.mine_official_tiktok),
        KWAI(R.mipmap.ic_mine_official_kwai, R.string.mine_official_kwai),
        SINA(R.mipmap.ic_mine_official_sina, R.string.mine_official_sina),
        FEEDBACK(R.mipmap.ic_mine_feedback, R.string.mine_feedback),
        UPDATE(R.mipmap.ic_mine_update, R.string.mine_update),
        CLEAR(R.mipmap.ic_mine_clear_cache, R.string.mine_clear_cache),
        PRAISE(R.mipmap.ic_mine_five_star_praise, R.string.mine_five_star_praise),
        AGREEMENT(R.mipmap.ic_mine_user_agreement, R.string.mine_user_agreement),
        POLICY(R.mipmap.ic_mine_privacy_policy, R.string.mine_privacy_policy),
        ABOUT(R.mipmap.ic_mine_about_us, R.string.mine_about_us);

        private final int mSettingIcon;
        private final int mSettingName;

        SettingItem(int settingIcon, int settingName) {
            mSettingIcon = settingIcon;
            mSettingName = settingName;
        }

        public int getSettingIcon() {
            return mSettingIcon;
        }

        public int getSettingName() {
            return mSettingName;
        }
    }

    public final class SettingHolder extends BaseAdapter<?>.ViewHolder {
        private final TextView titleText = findViewById(R.id.tv_setting_name);

        private SettingHolder() {
            super(R.layout.item_mine_settings);
        }

        @Override
        public void onBindView(int position) {
            SettingItem settingItem = getItem(position);
            // 给 TextView 设置一个图标
            Drawable drawable = ContextCompat.getDrawable(SettingsAdapter.this.getContext(), settingItem.getSettingIcon());
            // 36dp converted to pixels, for example 108 px on a screen of density 3. The same
            // value is used for both sides, so the icon is square.
            int width = DisplayUtils.dipToPx(36);
            // setCompoundDrawables draws the drawable using its own bounds, so the bounds must be
            // set first for the icon to get this size.
            drawable.setBounds(0, 0, width, width);
            // Putting the drawable in the top slot places the icon above the title.
            titleText.setCompoundDrawables(null, drawable, null, null);
            titleText.setText(SettingsAdapter.this.getString(settingItem.getSettingName()));
        }
    }
}
