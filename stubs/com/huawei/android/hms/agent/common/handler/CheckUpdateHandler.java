package com.huawei.android.hms.agent.common.handler;

/** Stand-in for the Huawei HMS Agent: the result of the update check, 0 on success. */
public interface CheckUpdateHandler {
    void onResult(int rtnCode);
}
