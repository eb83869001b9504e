/*
 * builder creates the dialog with an account field and a login button. A click trims the text,
 * shows a toast on empty input and otherwise hands the account to the callback. The dialog does
 * not close itself, so the callback's owner calls closeDialog.
 */
package com.dalraria.football.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalraria.football.R;

/**
 * 账号登录框
 */
public class LoginDialog {
    private Activity mActivity;
    private Dialog mDialog;
    private LoginCallback mLoginCallback;

    public interface LoginCallback {
        void onLoginClick(String account);
    }

    public LoginDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * The click reads this field when it happens, so it may be set before or after builder, but it
     * must be set before a non-empty click.
     */
    public LoginDialog setLoginClickListener(LoginCallback callback) {
        mLoginCallback = callback;
        return this;
    }

    public LoginDialog builder() {
        mDialog = new Dialog(mActivity, R.style.DialogTheme);
        mDialog.setContentView(R.layout.dialog_login);
        final EditText accountText = (EditText) mDialog.findViewById(R.id.et_account);
        mDialog.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim means input of only spaces counts as empty and never reaches the callback.
                String account = accountText.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(mActivity, R.string.login_empty_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                mLoginCallback.onLoginClick(account);
            }
        });
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void closeDialog() {
        mDialog.dismiss();
    }
}
