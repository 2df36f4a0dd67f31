/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the vendor jar is served by no
 * registry). Only the member the app calls. No Alipay app or cashier page can be opened here, so
 * every payment answers unpaid, as the SDK does when the user backs out: resultStatus "6001"
 * (user cancelled), an empty result and a memo.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
