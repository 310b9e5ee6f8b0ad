package app.select;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.elvator.base.BaseDialog;
import com.elvator.wallpapers.R;

/**
 * Bottom sheet that lets the user pick QQ or WeChat for signing in.
 */
public final class LoginSelectDialog {

    public interface OnLoginTypeListener {

        void onQqLoginClick();

        void onWechatLoginClick();
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private OnLoginTypeListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_login_select);
            setGravity(Gravity.BOTTOM);
            setOnClickListener(R.id.tv_login_qq, R.id.tv_login_wechat);
        }

        public Builder setLoginTypeListener(OnLoginTypeListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (mListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_login_qq) {
                mListener.onQqLoginClick();
            } else if (view.getId() == R.id.tv_login_wechat) {
                mListener.onWechatLoginClick();
            }
        }
    }
}
