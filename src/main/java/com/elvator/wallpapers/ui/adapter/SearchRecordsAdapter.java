/*
 * Lists saved search keywords as plain strings, with one text row per keyword and a single holder
 * type.
 */
package com.elvator.wallpapers.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvator.base.AppAdapter;
import com.elvator.base.BaseAdapter;
import com.elvator.wallpapers.R;

/**
 * Its data is a list of keyword strings supplied through the base AppAdapter.
 */
public class SearchRecordsAdapter extends AppAdapter<String> {

    public SearchRecordsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SearchRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchRecordHolder();
    }

    public final class SearchRecordHolder extends BaseAdapter<?>.ViewHolder {
        private final TextView keywordText = findViewById(R.id.tv_search_keyword);

        private SearchRecordHolder() {
            super(R.layout.item_search_records);
        }

        @Override
        public void onBindView(int position) {
            // The keyword is shown exactly as stored, with no trimming or formatting.
            String keyword = getItem(position);
            keywordText.setText(keyword);
        }
    }
}
