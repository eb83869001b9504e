/* Stand-in for the channel SDK (com.xiaowanziuc), which no registry serves: init answer. */
package com.xiaowanziuc.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
