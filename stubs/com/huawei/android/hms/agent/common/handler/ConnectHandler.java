package com.huawei.android.hms.agent.common.handler;

/** Stand-in for the Huawei HMS Agent: the result of connecting to HMS, 0 on success. */
public interface ConnectHandler {
    void onConnect(int rst);
}
