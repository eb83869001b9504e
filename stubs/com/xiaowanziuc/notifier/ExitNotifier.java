/* Stand-in for the channel SDK (com.xiaowanziuc), which no registry serves: exit answer. */
package com.xiaowanziuc.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
