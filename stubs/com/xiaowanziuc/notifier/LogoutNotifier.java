/* Stand-in for the channel SDK (com.xiaowanziuc), which no registry serves: logout answer. */
package com.xiaowanziuc.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
