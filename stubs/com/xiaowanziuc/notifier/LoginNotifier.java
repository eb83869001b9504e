/* Stand-in for the channel SDK (com.xiaowanziuc), which no registry serves: login answer. */
package com.xiaowanziuc.notifier;

import com.xiaowanziuc.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String message);
}
