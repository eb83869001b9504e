/* Stand-in for the channel SDK (com.xiaowanziuc), which no registry serves: keeps the game's notifiers for the SDK's own screens. */
package com.xiaowanziuc;

import com.xiaowanziuc.notifier.ExitNotifier;
import com.xiaowanziuc.notifier.InitNotifier;
import com.xiaowanziuc.notifier.LoginNotifier;
import com.xiaowanziuc.notifier.LogoutNotifier;
import com.xiaowanziuc.notifier.PayNotifier;
import com.xiaowanziuc.notifier.SwitchAccountNotifier;

public class Platform {
    private static final Platform sInstance = new Platform();
    private InitNotifier mInitNotifier;
    private LoginNotifier mLoginNotifier;
    private LogoutNotifier mLogoutNotifier;
    private SwitchAccountNotifier mSwitchAccountNotifier;
    private PayNotifier mPayNotifier;
    private ExitNotifier mExitNotifier;

    public static Platform getInstance() {
        return sInstance;
    }

    public Platform setInitNotifier(InitNotifier notifier) {
        mInitNotifier = notifier;
        return this;
    }

    public Platform setLoginNotifier(LoginNotifier notifier) {
        mLoginNotifier = notifier;
        return this;
    }

    public Platform setLogoutNotifier(LogoutNotifier notifier) {
        mLogoutNotifier = notifier;
        return this;
    }

    public Platform setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        mSwitchAccountNotifier = notifier;
        return this;
    }

    public Platform setPayNotifier(PayNotifier notifier) {
        mPayNotifier = notifier;
        return this;
    }

    public Platform setExitNotifier(ExitNotifier notifier) {
        mExitNotifier = notifier;
        return this;
    }

    public InitNotifier getInitNotifier() {
        return mInitNotifier;
    }

    public LoginNotifier getLoginNotifier() {
        return mLoginNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        return mLogoutNotifier;
    }

    public SwitchAccountNotifier getSwitchAccountNotifier() {
        return mSwitchAccountNotifier;
    }

    public PayNotifier getPayNotifier() {
        return mPayNotifier;
    }

    public ExitNotifier getExitNotifier() {
        return mExitNotifier;
    }

    /** This channel has no exit dialog of its own: the game shows its own. */
    public boolean isShowExitDialog() {
        return false;
    }
}
