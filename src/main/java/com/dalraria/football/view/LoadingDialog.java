/*
 * Thin wrapper around a Dialog whose fluent methods return this. builder must run first, since
 * setCancelable, show and closeDialog all use the dialog it creates, which is null until then.
 */
package com.dalraria.football.view;

import android.app.Activity;
import android.app.Dialog;

import com.dalraria.football.R;

/**
 * 加载广告时的loading框
 */
public class LoadingDialog {
    private Activity mActivity;
    private Dialog mDialog;

    public LoadingDialog(Activity activity) {
        mActivity = activity;
    }

    public LoadingDialog builder() {
        mDialog = new Dialog(mActivity, R.style.DialogTheme);
        mDialog.setContentView(R.layout.dialog_loading);
        return this;
    }

    public LoadingDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void closeDialog() {
        mDialog.dismiss();
    }
}
