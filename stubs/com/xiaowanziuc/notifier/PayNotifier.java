/* Stand-in for the channel SDK (com.xiaowanziuc), which no registry serves: billing answer. */
package com.xiaowanziuc.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String message, String trace);
}
