/*
 * ListPopup builds a dialog whose content is a RecyclerView filled by PopupListAdapter. Its
 * constructor also hands that same RecyclerView to a PopupWindows.PopupBuilder and shows it at the
 * top, horizontally centred, with a 10dp margin on white. Items are drawn as TextViews using
 * toString. A click dismisses unless auto-dismiss is off, then reports the position and item to
 * the listener if one is set.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.main.base.DialogBuilder;
import app.support.style.DialogStyles;
import app.wallpaper.social.PopupWindows;

import com.elvator.base.AppAdapter;
import com.elvator.base.BaseAdapter;
import com.elvator.base.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ListPopups {

    /**
     * ================================================================
     *                              ListPopup
     * ================================================================
     **/
     public static final class ListPopup extends DialogBuilder
            .Builder<ListPopup>
            implements BaseAdapter.OnItemClickListener {

        private final PopupListAdapter mAdapter;
        /**
         * Defaults to true, so a click dismisses the dialog before the listener runs.
         */
        private boolean mAutoDismiss = true;

        private OnItemSelectListener mListener;

        public ListPopup(Context context) {
            super(context);
            RecyclerView mListView = new RecyclerView(context);
            mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setContentView(mListView);

            // The adapter reports row clicks back to this builder's onItemClick.
            mAdapter = new PopupListAdapter(getContext());
            mAdapter.setOnItemClickListener(this);
            mListView.setAdapter(mAdapter);
            // The popup is shown while the builder is still being constructed, before any data can
            // be set. Its 10dp margin is converted with display density, for example 20px at
            // density 2.0.
            PopupWindows.PopupBuilder popupBuilder = new PopupWindows.PopupBuilder(context);
            popupBuilder.setGravity(Gravity.TOP)

                    .setHorizontalGravity(Gravity.CENTER)
                    .setMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()))
                    .setBackgroundColor(Color.WHITE)
                    .show(mListView);
        }

        public ListPopup setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        @Override
        public ListPopup setGravity(int gravity) {
            // CENTER_VERTICAL and CENTER both switch to the centred style. Values are compared
            // exactly, so CENTER_HORIZONTAL alone keeps the current style. The gravity itself is
            // always passed on to the base builder.
            if (gravity == Gravity.CENTER_VERTICAL) {
                setStyle(DialogStyles.CENTER);
            }

            if (gravity == Gravity.CENTER) {
                setStyle(DialogStyles.CENTER);
            }

            return super.setGravity(gravity);
        }

        public ListPopup setData(List data) {
            mAdapter.setData(data);
            return this;
        }

        /**
         * Each resource id is resolved to its string in order; passing no ids gives an empty list.
         */
        public ListPopup setDataByIds(int... ids) {
            List data = new ArrayList(ids.length);
            for (int id : ids) {
                data.add(getString(id));
            }
            return setData(data);
        }

        public ListPopup setDataByStrings(String... data) {
            return setData(Arrays.asList(data));
        }

        public ListPopup setOnItemSelectListener(OnItemSelectListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

            // dismiss() is called before the listener, so the listener always runs after it when
            // auto-dismiss is on.
            if (mAutoDismiss) {
                dismiss();
            }

            if (mListener != null) {
                // The listener is held as a raw type, hence the unchecked suppression. The item is
                // whatever the adapter holds at that position.
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
        }
    }

    public static final class PopupListAdapter
            extends AppAdapter<Object> {

        private PopupListAdapter(Context context) {
            super(context);
        }


        @NonNull
        @Override
        public PopupItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored; every row gets the same kind of TextView holder.
            return new PopupItemHolder();
        }

        public final class PopupItemHolder
                extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView textView;

            public PopupItemHolder() {
                // Each holder builds its own TextView as the row view. setTextSize(16) is in
                // scaled pixels, so the text follows the user's font scale.
                super(new TextView(getContext()));
                textView = (TextView) getTextView();
                textView.setTextColor(getColor(R.color.black50));
                textView.setTextSize(16);
            }

            @Override
            public void bind(int position) {
                // Text comes from toString, so a null item throws NullPointerException.
                textView.setText(getItem(position).toString());

                // Padding in dp, converted on each bind: 12 at start and end and 10 at the bottom.
                // The top gets 12 only for the first row; for example, at density 2.0 row 0 has
                // 24px top padding and the others 0.
                textView.setPaddingRelative(
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, position == 0 ? 12 : 0, getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10, getResources().getDisplayMetrics()));
            }
        }
    }



    public  interface OnItemSelectListener<T> {

        /**
         * 回调选项
         *
         * @param dialog        弹窗对象
         * @param position      点击的选项索引
         * @param item          点击的选项对象
         */
        void onSelected(DialogBuilder dialog, int position, T item);
    }
}
