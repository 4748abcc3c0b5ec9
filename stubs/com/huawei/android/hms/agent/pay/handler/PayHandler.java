package com.huawei.android.hms.agent.pay.handler;

/** Stand-in for the Huawei HMS Agent: the result of a payment, 0 on success. */
public interface PayHandler {
    void onResult(int retCode);
}
