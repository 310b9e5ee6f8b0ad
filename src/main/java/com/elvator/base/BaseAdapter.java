package com.elvator.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtenia.base.action.ResourcesAction;

/**
 * RecyclerView 适配器基类: the holders bind themselves, item and child clicks go to listeners.
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> implements ResourcesAction {

    private final Context context;
    private RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private SparseArray<OnItemChildClickListener> childClickListeners;
    /** Distance between the adapter's positions and the RecyclerView's (a header adapter adds some). */
    private int positionOffset = 0;

    public BaseAdapter(Context context) {
        this.context = context;
        if (context == null) {
            throw new IllegalArgumentException("are you ok?");
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        positionOffset = position - holder.getAbsoluteAdapterPosition();
        holder.onBindView(position);
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        holder.onRecycled();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        checkRecyclerViewState();
        itemClickListener = listener;
    }

    public void setOnChildClickListener(@IdRes int id, OnItemChildClickListener listener) {
        checkRecyclerViewState();
        if (childClickListeners == null) {
            childClickListeners = new SparseArray<>();
        }
        childClickListeners.put(id, listener);
    }

    public void setChildClickListener(@IdRes int id, OnItemChildClickListener listener) {
        setOnChildClickListener(id, listener);
    }

    /** Prepares a new adapter before its listeners and data are set; the base needs nothing. */
    public void setup() {
    }

    /** The listeners are read when the holders are made, so they must be set before the RecyclerView takes the adapter. */
    private void checkRecyclerViewState() {
        if (recyclerView != null) {
            throw new IllegalStateException("are you ok?");
        }
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(@LayoutRes int id) {
            this(LayoutInflater.from(getContext()).inflate(id, recyclerView, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
            if (itemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            if (childClickListeners != null) {
                for (int i = 0; i < childClickListeners.size(); i++) {
                    View childView = findViewById(childClickListeners.keyAt(i));
                    if (childView != null) {
                        childView.setOnClickListener(this);
                    }
                }
            }
        }

        /** Binds the row at the position; a holder writes either onBindView or bind. */
        public void onBindView(int position) {
            bind(position);
        }

        public void bind(int position) {
        }

        /** Called when the RecyclerView recycles this holder. */
        public void onRecycled() {
        }

        protected final int getViewHolderPosition() {
            return getLayoutPosition() + positionOffset;
        }

        @Override
        public void onClick(View view) {
            int position = getViewHolderPosition();
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            if (view == getItemView()) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(recyclerView, view, position);
                }
                return;
            }
            if (childClickListeners != null) {
                OnItemChildClickListener listener = childClickListeners.get(view.getId());
                if (listener != null) {
                    listener.onItemChildClick(recyclerView, view, position);
                }
            }
        }

        public final View getItemView() {
            return itemView;
        }

        public final <V extends View> V findViewById(@IdRes int id) {
            return getItemView().findViewById(id);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(RecyclerView recyclerView, View childView, int position);
    }
}
