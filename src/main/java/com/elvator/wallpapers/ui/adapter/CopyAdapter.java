/*
 * Adapter that always reports ten rows, each inflated from copy_item with nothing bound, so the
 * adapter's String items never reach the views.
 */
package com.elvator.wallpapers.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.elvator.base.AppAdapter;
import com.elvator.base.BaseAdapter;
import com.elvator.wallpapers.R;

public final class CopyAdapter extends AppAdapter<String> {

    public CopyAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CopyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CopyViewHolder();
    }

    @Override
    public int getItemCount() {
        // Fixed at 10 no matter how many items the adapter holds.
        return 10;
    }

    public final class CopyViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private CopyViewHolder() {
            super(R.layout.copy_item);
        }

        @Override
        public void onBindView(int position) {

        }
    }
}
