package com.elvator.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header and footer views around the adapter's items.
 */
public final class WrapRecyclerView extends RecyclerView {

    private final WrapAdapter wrapAdapter = new WrapAdapter();
    private RecyclerView.Adapter realAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        realAdapter = adapter;
        wrapAdapter.setRealAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /** The adapter given to setAdapter, not the wrapper. */
    @Nullable
    @Override
    public Adapter getAdapter() {
        return realAdapter;
    }

    public <V extends View> V addHeaderView(@LayoutRes int id) {
        View headerView = LayoutInflater.from(getContext()).inflate(id, this, false);
        addHeaderView(headerView);
        return (V) headerView;
    }

    public View addHeaderLayout(@LayoutRes int id) {
        return addHeaderView(id);
    }

    public void addHeaderView(View view) {
        if (!wrapAdapter.headerViews.contains(view) && !wrapAdapter.footerViews.contains(view)) {
            wrapAdapter.headerViews.add(view);
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (wrapAdapter.headerViews.remove(view)) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (!wrapAdapter.footerViews.contains(view) && !wrapAdapter.headerViews.contains(view)) {
            wrapAdapter.footerViews.add(view);
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderViewsCount() {
        return wrapAdapter.headerViews.size();
    }

    public int getFooterViewsCount() {
        return wrapAdapter.footerViews.size();
    }

    public List<View> getHeaderViews() {
        return wrapAdapter.headerViews;
    }

    /** Hears header and footer views attach to and detach from the window. */
    public void setWrapViewListener(OnWrapViewListener listener) {
        wrapAdapter.wrapViewListener = listener;
    }

    public interface OnWrapViewListener {
        void onViewAttached(@NonNull ViewHolder holder);

        void onViewDetached(@NonNull ViewHolder holder);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final class WrapAdapter extends RecyclerView.Adapter<ViewHolder> {

        /** View types of headers and footers sit far below any type an adapter uses. */
        private static final int HEADER_TYPE = Integer.MIN_VALUE >> 1;

        private final List<View> headerViews = new ArrayList<>();
        private final List<View> footerViews = new ArrayList<>();
        /**
         * Each header or footer view, at the index that is its view type less HEADER_TYPE. A type
         * is never given to another view, so a holder made for one view never shows another.
         */
        private final List<View> typedViews = new ArrayList<>();
        private RecyclerView.Adapter realAdapter;
        private RecyclerView recyclerView;
        private OnWrapViewListener wrapViewListener;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(headerViews.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(headerViews.size() + positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(headerViews.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(headerViews.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        void setRealAdapter(RecyclerView.Adapter adapter) {
            if (realAdapter == adapter) {
                return;
            }
            if (realAdapter != null) {
                realAdapter.unregisterAdapterDataObserver(observer);
                if (recyclerView != null) {
                    realAdapter.onDetachedFromRecyclerView(recyclerView);
                }
            }
            realAdapter = adapter;
            if (realAdapter != null) {
                realAdapter.registerAdapterDataObserver(observer);
                if (recyclerView != null) {
                    realAdapter.onAttachedToRecyclerView(recyclerView);
                }
            }
        }

        private int realCount() {
            return realAdapter == null ? 0 : realAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + realCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return typeOf(headerViews.get(position));
            }
            int realPosition = position - headerViews.size();
            if (realPosition < realCount()) {
                return realAdapter.getItemViewType(realPosition);
            }
            return typeOf(footerViews.get(realPosition - realCount()));
        }

        private int typeOf(View view) {
            int index = typedViews.indexOf(view);
            if (index < 0) {
                index = typedViews.size();
                typedViews.add(view);
            }
            return HEADER_TYPE + index;
        }

        @Override
        public long getItemId(int position) {
            int realPosition = position - headerViews.size();
            if (realAdapter != null && realPosition >= 0 && realPosition < realCount()) {
                return realAdapter.getItemId(realPosition);
            }
            return super.getItemId(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + typedViews.size()) {
                return new WrapViewHolder(detach(typedViews.get(viewType - HEADER_TYPE)));
            }
            return realAdapter.onCreateViewHolder(parent, viewType);
        }

        private static View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (holder instanceof WrapViewHolder) {
                return;
            }
            realAdapter.onBindViewHolder(holder, position - headerViews.size());
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof WrapViewHolder) && realAdapter != null) {
                realAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (holder instanceof WrapViewHolder) {
                if (wrapViewListener != null) {
                    wrapViewListener.onViewAttached(holder);
                }
            } else if (realAdapter != null) {
                realAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (holder instanceof WrapViewHolder) {
                if (wrapViewListener != null) {
                    wrapViewListener.onViewDetached(holder);
                }
            } else if (realAdapter != null) {
                realAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            if (realAdapter != null) {
                realAdapter.onAttachedToRecyclerView(recyclerView);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            if (realAdapter != null) {
                realAdapter.onDetachedFromRecyclerView(recyclerView);
            }
            this.recyclerView = null;
        }
    }

    private static final class WrapViewHolder extends ViewHolder {
        WrapViewHolder(View itemView) {
            super(itemView);
        }
    }
}
