/*
 * Shows a dialog that back presses and outside touches cannot close; only the agree button's
 * listener acts, and closing is left to that listener's owner through closeDialog.
 */
package com.dalraria.football.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dalraria.football.R;

/**
 * 用户协议和隐私政策, 必须点同意才能进入游戏
 */
public class ProtocolDialog {
    private Activity mActivity;
    private Dialog mDialog;
    private View.OnClickListener mAgreeClickListener;

    public ProtocolDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * Must be called before builder, which hands the current value to the button; a later call
     * does not reach it.
     */
    public ProtocolDialog setAgreeClickListener(View.OnClickListener listener) {
        mAgreeClickListener = listener;
        return this;
    }

    public ProtocolDialog builder() {
        mDialog = new Dialog(mActivity, R.style.DialogTheme);
        mDialog.setContentView(R.layout.dialog_protocol);
        mDialog.setCancelable(false);
        mDialog.findViewById(R.id.btn_agree).setOnClickListener(mAgreeClickListener);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void closeDialog() {
        mDialog.dismiss();
    }
}
