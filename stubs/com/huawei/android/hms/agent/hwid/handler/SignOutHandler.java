package com.huawei.android.hms.agent.hwid.handler;

/** Stand-in for the Huawei HMS Agent: the result of a sign-out, 0 on success. */
public interface SignOutHandler {
    void onResult(int rtnCode);
}
