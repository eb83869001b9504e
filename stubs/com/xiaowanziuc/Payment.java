/* Stand-in for the channel SDK's billing (com.xiaowanziuc), which no registry serves: answers unpaid unless a test's own call sets it. */
package com.xiaowanziuc;

import android.app.Activity;

import com.xiaowanziuc.entity.GameRoleInfo;
import com.xiaowanziuc.entity.OrderInfo;

public class Payment {
    private static final Payment sInstance = new Payment();
    private boolean mAnswerPaid;

    public static Payment getInstance() {
        return sInstance;
    }

    /** For a test's own call only. */
    public void setAnswerPaid(boolean answerPaid) {
        mAnswerPaid = answerPaid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        if (mAnswerPaid) {
            Platform.getInstance().getPayNotifier().onSuccess("sdk" + orderInfo.getCpOrderID(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else {
            Platform.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "no billing in this build", "");
        }
    }
}
