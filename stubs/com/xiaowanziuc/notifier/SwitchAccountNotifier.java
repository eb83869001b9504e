/* Stand-in for the channel SDK (com.xiaowanziuc), which no registry serves: account switch answer. */
package com.xiaowanziuc.notifier;

import com.xiaowanziuc.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String message);
}
