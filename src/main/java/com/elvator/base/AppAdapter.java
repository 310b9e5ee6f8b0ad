package com.elvator.base;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 数据适配器: a BaseAdapter over a list of items.
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private List<T> dataSet;

    public AppAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    public void setData(List<T> data) {
        dataSet = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return dataSet;
    }

    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (dataSet == null || dataSet.isEmpty()) {
            setData(data);
        } else {
            dataSet.addAll(data);
            notifyItemRangeInserted(dataSet.size() - data.size(), data.size());
        }
    }

    public void clearData() {
        if (dataSet == null || dataSet.isEmpty()) {
            return;
        }
        dataSet.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return dataSet.get(position);
    }
}
