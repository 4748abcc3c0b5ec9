package com.huawei.android.hms.agent.hwid.handler;

/** Stand-in for the Huawei HMS Agent: the result of a sign-in, 0 on success. */
public interface SignInHandler {
    void onResult(int rtnCode);
}
