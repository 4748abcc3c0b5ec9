package com.huawei.android.hms.agent.pay.handler;

/** Stand-in for the Huawei HMS Agent: the result of an order query, 0 on success. */
public interface GetOrderHandler {
    void onResult(int retCode);
}
