/*
 * Keeps a list of fragments, each with an optional title, serves them to a ViewPager, and
 * remembers whichever page the pager marks as primary. The pager reference is captured in
 * startUpdate. Until then, adding a fragment only fills the lists. After that, each addition
 * notifies the pager and re-applies the offscreen limit. In lazy mode the limit equals the page
 * count, so pages that have been created are kept; otherwise the limit is 1.
 */
package com.elvator.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public final class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    private ViewPager viewPager;
    /**
     * fragments and titles are parallel lists, since every add appends to both. Index i in one
     * matches index i in the other, and a missing title is stored as null.
     */
    private final List<F> fragments = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();
    private F currentFragment;

    // 是否开启懒加载模式
    private boolean lazy = true;

    public FragmentPagerAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    private void updateOffscreenPageLimit() {
        if (viewPager == null) {
            return;
        }
        if (lazy) {
            // 所有页面隐藏后不销毁
            viewPager.setOffscreenPageLimit(getCount());
        } else {
            viewPager.setOffscreenPageLimit(1);
        }
    }

    public FragmentPagerAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    @SuppressWarnings("deprecation")
    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, pages kept alive by the lazy limit stay at
        // STARTED, and only the primary page is resumed.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(F fragment) {
        addFragmentWithTitle(fragment, null);
    }

    public void addFragmentWithTitle(F fragment, CharSequence title) {
        fragments.add(fragment);
        titles.add(title);
        if (viewPager != null) {
            notifyDataSetChanged();
            if (lazy) {
                viewPager.setOffscreenPageLimit(getCount());
            } else {
                viewPager.setOffscreenPageLimit(1);
            }
        }
    }

    public int indexOfFragment(Class<? extends Fragment> clazz) {
        if (clazz != null) {
            for (int i = 0; i < fragments.size(); i++) {
                // Matches on the exact class name, so a subclass of clazz does not match. When
                // several fragments share a class, the first one is returned.
                if (clazz.getName().equals(fragments.get(i).getClass().getName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public F getCurrentFragment() {
        return currentFragment;
    }

    public void setLazy(boolean lazy) {
        this.lazy = lazy;
        updateOffscreenPageLimit();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The base class uses this ID to tag and find fragments it has already added, so the ID
        // follows the fragment instance rather than its position.
        return getItem(position).hashCode();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (getCurrentFragment() != object) {
            currentFragment = (F) object;
        }
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        // startUpdate runs before the pager creates items, and this is where the adapter first
        // gets hold of its ViewPager.
        if (container instanceof ViewPager) {
            viewPager = (ViewPager) container;
            // 更新页面限制
            updateOffscreenPageLimit();
        }
    }
}
