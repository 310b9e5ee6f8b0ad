/*
 * Shows a generic list dialog in which the user picks rows, then returns the picks through
 * SelectListener. SelectDialog places select_dialog inside UiDialog's frame and forwards data and
 * limits to SelectAdapter. The adapter's position-keyed map is the only selection state. Rows can
 * be any object and are displayed with toString. The confirm button checks minCount, while
 * maxCount is checked on each row tap.
 */
package app.select;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.annotation.Timeout;
import com.elvator.base.AppAdapter;
import com.elvator.base.BaseAdapter;
import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.R;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 通用的列表选择框
 */
@SuppressWarnings("unchecked")
public final class SelectDialogs {

    public interface SelectListener<T> {

        /**
         * 点击确认按钮
         */
        void onConfirm(BaseDialog dialog, HashMap<Integer, T> data);

        /**
         * 点击取消按钮
         */
        void onCancel(BaseDialog dialog);
    }

    public static final class SelectDialog extends UiDialog.Builder<SelectDialog> {

        private final SelectAdapter mAdapter;

        private SelectListener mListener;

        public SelectDialog(Context context) {
            super(context);
            setCustomView(R.layout.select_dialog);

            RecyclerView listView = findViewById(R.id.rv_select_list);
            listView.setItemAnimator(null);
            mAdapter = new SelectAdapter(getContext());
            listView.setAdapter(mAdapter);
        }

        public SelectDialog setData(List data) {
            mAdapter.setData(data);
            return this;
        }

        /**
         * Resolves each resource to text and uses the strings themselves as rows.
         */
        public SelectDialog setDataIds(int... id) {
            List<String> data = new ArrayList<>(id.length);
            for (int value : id) {
                data.add(getString(value));
            }
            return setData(data);
        }

        /**
         * Arrays.asList wraps the array as a fixed-size list backed by it.
         */
        public SelectDialog setDataStrings(String... values) {
            return setData(Arrays.asList(values));
        }

        public SelectDialog setListener(SelectListener listener) {
            mListener = listener;
            return this;
        }

        public SelectDialog setMaxCount(int maxCount) {
            mAdapter.setMaxCount(maxCount);
            return this;
        }

        public SelectDialog setMinCount(int minCount) {
            mAdapter.setMinCount(minCount);
            return this;
        }

        /**
         * Stores the item now at each position without checking maxCount, so the stored values
         * reflect the data already set.
         */
        public SelectDialog setSelectedPositions(int... positions) {
            mAdapter.addSelected(positions);
            return this;
        }

        public SelectDialog setSingleSelect() {
            mAdapter.setSingleSelect();
            return this;
        }

        @Timeout
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Calls autoDismiss before onConfirm, which receives the live selection map. Below
                // minCount a toast shows the minimum and the listener is not called.
                case com.elvator.ads.R.id.tv_ui_confirm:
                    HashMap data = mAdapter.getSelectedMap();
                    if (data.size() >= mAdapter.getMinCount()) {
                        autoDismiss();
                        if (mListener != null) {
                            mListener.onConfirm(getDialog(), data);
                        }
                    } else {
                        ToastUtils.show(String.format(getString(R.string.select_min_hint), mAdapter.getMinCount()));
                    }
                    break;
                // Cancel has no count check; it calls autoDismiss and then onCancel.
                case com.elvator.ads.R.id.tv_ui_cancel:
                    autoDismiss();
                    if (mListener != null) {
                        mListener.onCancel(getDialog());
                    }
                    break;
            }
        }
    }

    /**
     * Applies the same tap rules as IconSelectAdapter, with no state listener, over plain objects.
     */
    public static final class SelectAdapter extends AppAdapter<Object> implements BaseAdapter.OnItemClickListener {

        private int minCount = 1;
        private int maxCount = Integer.MAX_VALUE;
        @SuppressLint("UseSparseArrays")
        private final HashMap<Integer, Object> selectedItems = new HashMap<>();

        private SelectAdapter(Context context) {
            super(context);
            setOnItemClickListener(this);
        }

        private int getMinCount() {
            return minCount;
        }

        private HashMap<Integer, Object> getSelectedMap() {
            return selectedItems;
        }

        /**
         * In this mode a tap cannot clear the only choice.
         */
        private boolean isSingleSelect() {
            return maxCount == 1 && minCount == 1;
        }

        private void setMaxCount(int count) {
            this.maxCount = count;
        }

        private void setMinCount(int count) {
            this.minCount = count;
        }

        private void addSelected(int... positions) {
            for (int position : positions) {
                selectedItems.put(position, getItem(position));
            }
            notifyDataSetChanged();
        }

        private void setSingleSelect() {
            setMaxCount(1);
            setMinCount(1);
        }

        @NonNull
        @Override
        public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SelectViewHolder();
        }

        /**
         * For example, in single-select mode with row 1 chosen, tapping row 3 clears the map,
         * redraws all rows and selects row 3; tapping row 3 again changes nothing.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (selectedItems.containsKey(position)) {
                if (!isSingleSelect()) {
                    selectedItems.remove(Integer.valueOf(position));
                    notifyItemChanged(position);
                }
            } else {
                if (maxCount == 1) {
                    selectedItems.clear();
                    notifyDataSetChanged();
                }

                if (selectedItems.size() < maxCount) {
                    selectedItems.put(position, getItem(position));
                    notifyItemChanged(position);
                } else {
                    ToastUtils.show(String.format(getString(R.string.select_max_hint), maxCount));
                }
            }
        }

        public final class SelectViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView selectText = findViewById(R.id.tv_select_text);
            private final CheckBox selectCheckBox = findViewById(R.id.tv_select_checkbox);

            public SelectViewHolder() {
                super(R.layout.select_item);
            }

            @Override
            public void bind(int position) {
                // Shows each item's toString. The checkbox only mirrors the map, since neither
                // branch below lets it take taps itself.
                selectText.setText(getItem(position).toString());
                selectCheckBox.setChecked(selectedItems.containsKey(position));
                if (maxCount == 1) {
                    selectCheckBox.setClickable(false);
                } else {
                    selectCheckBox.setEnabled(false);
                }
            }
        }
    }
}
