/*
 * Shows a bottom-anchored dialog that lists IconListBean rows with checkboxes and lets the user
 * pick some of them. It also has an optional progress bar and a select-all header.
 * IconSelectDialog builds the views and forwards data and limits to IconSelectAdapter. The
 * adapter's position-keyed map of selected rows is the only selection state, and both the dialog's
 * buttons and the row taps read and change it. The adapter reports reaching maxCount or losing a
 * row through IconSelectStateListener, so the header checkbox follows row taps. setData fills the
 * map before handing the list to the adapter, so preselected rows draw checked on their first
 * bind.
 */
package app.select;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import app.annotation.Timeout;
import app.image.glide.GlideUtils;
import app.support.style.DialogStyles;
import app.util.AppInstallUtils;
import com.elvator.base.AppAdapter;
import com.elvator.base.BaseAdapter;
import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.R;
import com.elvator.wallpapers.http.response.IconListBean;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择生成的图标
 */
@SuppressWarnings("unchecked")
public final class IconSelectDialogs {

    /**
     * Receives the live selection map from the dialog's two buttons. Neither call dismisses the
     * dialog, so an implementation that wants it closed must close it itself.
     */
    public interface IconSelectListener<T> {

        /**
         * 点击确认按钮
         */
        void onConfirm(BaseDialog dialog, HashMap<Integer, T> data);

        /**
         * 点击取消按钮
         */
        void onCancel(BaseDialog dialog, HashMap<Integer, T> data);
    }

    public static final class IconSelectDialog extends BaseDialog.Builder<IconSelectDialog> {

        private final IconSelectAdapter mAdapter;
        private final TextView mConfirm;
        private final TextView mCancel;
        /**
         * Wraps the progress bar and its percent label, and is exposed through
         * getProgressContainer so callers can show or hide the whole block.
         */
        private final View mProgressContainer;
        private final ProgressBar mProgressBar;
        private final TextView mProgressText;
        private final View mSelectAllContainer;
        private final TextView mSelectAll;
        private final CheckBox mSelectAllCheckBox;

        /**
         * When null, a button tap that passes the minimum check does nothing.
         */
        private IconSelectListener<IconListBean> mListener;

        public IconSelectDialog(Context context) {
            super(context);
            setContentView(R.layout.select_icon_dialog);
            setAnimStyle(DialogStyles.BOTTOM_STYLE);
            setGravity(Gravity.BOTTOM);

            mProgressContainer = findViewById(R.id.ll_create_progress);
            mProgressBar = findViewById(R.id.pb_create_progress);
            mProgressText = findViewById(R.id.tv_create_progress);

            // Registers the select-all row for onClick, where the state of its checkbox decides
            // whether the tap clears or fills the selection.
            setOnClickListener(R.id.ll_select_all);
            mSelectAllContainer = findViewById(R.id.ll_select_all);
            mSelectAll = findViewById(R.id.tv_select_all);
            mSelectAllCheckBox = findViewById(R.id.cb_select_all);

            RecyclerView listView = findViewById(R.id.rv_select_list);
            // With no item animator, notifyItemChanged after a tap redraws the row in place
            // instead of cross-fading it.
            listView.setItemAnimator(null);
            mAdapter = new IconSelectAdapter(getContext());
            // Keeps the header in step with row taps: it turns checked once the selection reaches
            // maxCount and unchecked on any deselect. With the default maxCount of
            // Integer.MAX_VALUE the full callback does not fire from taps, so the header then only
            // turns checked through setData or its own click.
            mAdapter.setStateListener(new IconSelectAdapter.IconSelectStateListener() {
                @Override
                public void onSelectionFull() {
                    mSelectAllCheckBox.setChecked(true);
                    mSelectAllContainer.setBackgroundColor(Color.parseColor("#FAFAFA"));
                }

                @Override
                public void onSelectionReduced() {
                    mSelectAllCheckBox.setChecked(false);
                    mSelectAllContainer.setBackgroundColor(Color.TRANSPARENT);
                }
            });
            listView.setAdapter(mAdapter);

            // Rows fall into place with this layout animation when the list is first laid out.
            LayoutAnimationController controller = AnimationUtils
                    .loadLayoutAnimation(getContext(), com.elvator.base.R.anim.fall_down_layout);
            listView.setLayoutAnimation(controller);
            listView.scheduleLayoutAnimation();

            // 确认、取消按钮
            mConfirm = findViewById(R.id.tv_confirm);
            mCancel = findViewById(R.id.tv_cancel);

            // Tapping the backdrop view dismisses the dialog. The two buttons go through the
            // minimum-count checks in onClick.
            setOnClickListener(R.id.v_masking, R.id.tv_cancel, R.id.tv_confirm);
        }

        public int getProgress() {
            return mProgressBar.getProgress();
        }

        public View getProgressContainer() {
            return mProgressContainer;
        }

        public IconSelectDialog setCancelText(@StringRes int stringId) {
            setTextOrHide(stringId, mCancel);
            return this;
        }

        public IconSelectDialog setConfirmText(@StringRes int stringId) {
            setTextOrHide(stringId, mConfirm);
            return this;
        }

        /**
         * Marks every IconListBean row whose install type is not 4 as selected, keyed by its
         * index. The header label shows the total row count. If every row ended up selected, the
         * header starts checked; an empty list gives 0 == 0 and so also starts checked. Items that
         * are not IconListBean are never preselected.
         */
        public IconSelectDialog setData(List data) {
            // 是否要预选中
            mSelectAll.setText(String.format(getString(R.string.select_all_and_num), data.size()));
            for (int i = 0; i < data.size(); i++) {
                Object o = data.get(i);
                if (o instanceof IconListBean){
                    IconListBean listBean = (IconListBean) o;
                    if (AppInstallUtils.getInstallType(getContext(), listBean.getPackageName()) != 4) {
                        mAdapter.getSelectedMap().put(i, listBean);
                    }
                }
            }
            if (mAdapter.getSelectedMap().size() == data.size()) {
                mSelectAllCheckBox.setChecked(true);
                mSelectAllContainer.setBackgroundColor(Color.parseColor("#FAFAFA"));
            }
            mAdapter.setData(data);
            return this;
        }

        /**
         * Resolves each string resource and routes through setDataStrings, so every row becomes a
         * name-only IconListBean.
         */
        public IconSelectDialog setDataIds(@StringRes int... id) {
            List<String> data = new ArrayList<>(id.length);
            for (int value : id) {
                data.add(getString(value));
            }
            return setDataStrings(data.toArray(new String[0]));
        }

        /**
         * Each value becomes the name of a row with no icon or package, since the adapter binds
         * IconListBean rows only.
         */
        public IconSelectDialog setDataStrings(String... values) {
            List<IconListBean> data = new ArrayList<>(values.length);
            for (String value : values) {
                IconListBean bean = new IconListBean();
                bean.setAppName(value);
                data.add(bean);
            }
            return setData(data);
        }

        public IconSelectDialog setListener(IconSelectListener<IconListBean> listener) {
            mListener = listener;
            return this;
        }

        /**
         * Checked on each row tap only. selectAll and setSelectedPositions add rows without
         * looking at it.
         */
        public IconSelectDialog setMaxCount(int maxCount) {
            mAdapter.setMaxCount(maxCount);
            return this;
        }

        /**
         * Checked only when a button is tapped, never on row taps.
         */
        public IconSelectDialog setMinCount(int minCount) {
            mAdapter.setMinCount(minCount);
            return this;
        }

        /**
         * Updates the bar and its label together; for example, 42 sets the bar to 42 and the label
         * to "42%".
         */
        public IconSelectDialog setProgress(int progress) {
            mProgressBar.setProgress(progress);
            mProgressText.setText(String.valueOf(progress).concat("%"));
            return this;
        }

        /**
         * Adds the positions to the selection without checking maxCount and without updating the
         * header checkbox.
         */
        public IconSelectDialog setSelectedPositions(int... positions) {
            mAdapter.addSelected(positions);
            return this;
        }

        /**
         * The adapter does not call the state listener here, so the caller must set the header
         * checkbox itself, as onClick does.
         */
        public IconSelectDialog selectAll() {
            mAdapter.selectAll();
            return this;
        }

        public IconSelectDialog clearSelection() {
            mAdapter.clearSelection();
            return this;
        }

        /**
         * Sets both limits to 1: a tap replaces the current choice, and tapping the chosen row
         * does not clear it.
         */
        public IconSelectDialog setSingleSelect() {
            mAdapter.setSingleSelect();
            return this;
        }

        @SuppressLint("NonConstantResourceId")
        @Timeout
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // When the cancel button has been relabelled with the delete string, it acts as a
                // second action. After the same minimum check as confirm, it hands the selection
                // to onCancel and leaves the dialog open. Any other label just dismisses.
                case R.id.tv_cancel:
                    if (mCancel.getText().toString().trim().equals(getString(R.string.delete))) {
                        HashMap data = mAdapter.getSelectedMap();
                        if(data.size() >= mAdapter.getMinCount()){
                            if(mListener != null){
                                mListener.onCancel(getDialog(), data);
                            }
                        } else {
                            ToastUtils.show(String.format(getString(R.string.select_min_hint), mAdapter.getMinCount()));
                        }
                    } else {
                        dismiss();
                    }
                    break;
                case R.id.tv_confirm:
                    // Neither branch dismisses. Below minCount a toast shows the minimum; for
                    // example, minCount 2 with one row selected formats the hint with 2.
                    HashMap data = mAdapter.getSelectedMap();
                    if(data.size() >= mAdapter.getMinCount()){
                        if (mListener != null) {
                            mListener.onConfirm(getDialog(), data);
                        }
                    } else {
                        ToastUtils.show(String.format(getString(R.string.select_min_hint), mAdapter.getMinCount()));
                    }
                    break;
                // The header checkbox, not the map size, decides the direction: checked clears
                // every row and unchecked selects every row. The header is then redrawn here,
                // because selectAll and clearSelection do not notify the state listener.
                case R.id.ll_select_all:
                    if (mSelectAllCheckBox.isChecked()) {
                        clearSelection();
                        mSelectAllCheckBox.setChecked(false);
                        v.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        selectAll();
                        mSelectAllCheckBox.setChecked(true);
                        v.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    }
                    break;
                case R.id.v_masking:
                    dismiss();
                    break;
            }
        }

        /**
         * Looks up the title view on each call.
         */
        public IconSelectDialog setTitle(@StringRes int stringId) {
            TextView textView = findViewById(R.id.tv_title);
            textView.setText(getString(stringId));
            return this;
        }

        /**
         * An empty resource string hides the button instead of showing a blank label.
         */
        private void setTextOrHide(@StringRes int stringId, TextView textView){
            String text = getString(stringId);
            if (text == null || text.equals("")) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the rows and the selection map keyed by adapter position. It registers itself as the
     * item click listener, so every row tap lands in onItemClick. Keys are positions, so they
     * refer to whatever list setData last supplied.
     */
    public static final class IconSelectAdapter extends AppAdapter<IconListBean> implements BaseAdapter.OnItemClickListener {

        /**
         * By default, button taps need at least one row, and there is in effect no upper bound.
         */
        private int minCount = 1;
        private int maxCount = Integer.MAX_VALUE;
        private final HashMap<Integer, IconListBean> selectedItems = new HashMap<>();
        private IconSelectStateListener stateListener;

        private IconSelectAdapter(Context context) {
            super(context);
            setOnItemClickListener(this);
        }

        private int getMinCount() {
            return minCount;
        }

        private HashMap<Integer, IconListBean> getSelectedMap() {
            return selectedItems;
        }

        /**
         * True only when both limits are 1. With maxCount 1 alone, a selected row can still be
         * tapped off.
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

        /**
         * Stores the item currently at each position; a repeated position overwrites the same key.
         * A full redraw follows because the positions may be scattered.
         */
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
        public IconSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new IconSelectViewHolder();
        }

        /**
         * Builds the indices 0 to n-1 and adds them; for example, three rows give positions 0, 1
         * and 2. It does nothing when getData returns null.
         */
        public void selectAll() {
            List data = getData();
            if(data != null){
                int[] pos = new int[data.size()];
                for(int i = 0; i < data.size(); i++){
                    pos[i] = i;
                }
                addSelected(pos);
            }
        }

        public void clearSelection() {
            selectedItems.clear();
            notifyDataSetChanged();
        }

        public void setStateListener(IconSelectStateListener stateListener) {
            this.stateListener = stateListener;
        }

        /**
         * Tapping a selected row removes it, unless in single-select mode, and reports a
         * reduction. Tapping an unselected row adds it if the size is below maxCount and reports
         * full once the size reaches maxCount. For example, with maxCount 3 and rows 0, 1 and 2
         * selected, tapping row 4 finds size 3 not below 3 and shows the max hint instead.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (selectedItems.containsKey(position)) {
                if (!isSingleSelect()) {
                    selectedItems.remove(Integer.valueOf(position));
                    notifyItemChanged(position);
                    if (stateListener == null) return;
                    stateListener.onSelectionReduced();
                }
            } else {
                if (maxCount == 1) {
                    // Clears first so the new row replaces the old one. A full redraw is needed
                    // because the old row's position is not kept.
                    selectedItems.clear();
                    notifyDataSetChanged();
                }

                if (selectedItems.size() < maxCount) {
                    selectedItems.put(position, getItem(position));
                    notifyItemChanged(position);
                    // With maxCount 1, every new pick reaches size 1 and so fires onSelectionFull.
                    if (selectedItems.size() == maxCount) {
                        if (stateListener == null) return;
                        stateListener.onSelectionFull();
                    }
                } else {
                    ToastUtils.show(String.format(getString(R.string.select_max_hint), maxCount));
                }
            }
        }

        public interface IconSelectStateListener {
            void onSelectionFull();

            void onSelectionReduced();
        }

        /**
         * Its view fields are initialised after the superclass constructor inflates
         * select_icon_item, because Java runs field initialisers after super().
         */
        public final class IconSelectViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final LinearLayout iconContainer = findViewById(R.id.ll_select_icon);
            private final ImageView iconView = findViewById(R.id.iv_new_app_icon);
            private final TextView appNameView = findViewById(com.elvator.ads.R.id.tv_app_name);
            private final CheckBox checkBox = findViewById(R.id.cb_state);

            public IconSelectViewHolder() {
                super(R.layout.select_icon_item);
            }

            @Override
            public void bind(int position) {
                IconListBean iconListBean = getItem(position);
                GlideUtils.getContextRequestManager(getContext()).load(iconListBean.getIconUrl()).into(iconView);
                // 检查是否安装
                int type = AppInstallUtils.getInstallType(getContext(), iconListBean.getPackageName());
                // Rows with install type 4 show the plain name. Others append the installed label
                // in full-width brackets, with only the label coloured. For example, the name
                // Clock gives text "Clock（" of length 6, so a 3-character label is spanned from 6
                // to 9 and both brackets stay uncoloured.
                if (type == 4) {
                    appNameView.setText(iconListBean.getAppName());
                } else {
                    String text = iconListBean.getAppName() + "（";
                    String installed = getString(R.string.app_installed);
                    String str = text + installed + "）";
                    SpannableString spannableString = new SpannableString(str);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#01DCB7"));
                    spannableString.setSpan(foregroundColorSpan, text.length(), text.length() + installed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    appNameView.setText(spannableString);
                }
                boolean select = selectedItems.containsKey(position);
                if (select) {
                    iconContainer.setBackgroundColor(Color.parseColor("#FAFAFA"));
                } else {
                    iconContainer.setBackgroundColor(Color.TRANSPARENT);
                }
                checkBox.setChecked(select);
                // Either branch keeps the box from taking taps itself, so clicks reach the row
                // listener and the box only mirrors the map.
                if (maxCount == 1) {
                    checkBox.setClickable(false);
                } else {
                    checkBox.setEnabled(false);
                }
            }
        }
    }
}
