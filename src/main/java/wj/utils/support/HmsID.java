/*
 * Signs the player in to and out of a Huawei account through HMSAgent and passes each result code
 * to the callback set by setLoginCallback. The handlers call that callback without a null check,
 * so it must be set before either call returns its result.
 */
package wj.utils.support;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;

import wj.utils.listener.ILoginCallback;

/**
 * 华为帐号登录与退出
 */
public enum HmsID {
    /**
     * The single enum constant is the one shared instance that holds the callback.
     */
    HMSID;

    private ILoginCallback mLoginCallback;

    public void setLoginCallback(ILoginCallback loginCallback) {
        mLoginCallback = loginCallback;
    }

    public void signIn(boolean forceLogin) {
        HMSAgent.Hwid.signIn(forceLogin, new SignInHandler() {
            @Override
            public void onResult(int rtnCode) {
                if (rtnCode == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS) {
                    mLoginCallback.onLoginSuccess();
                } else {
                    mLoginCallback.onLoginFailed(rtnCode);
                }
            }
        });
    }

    public void signOut() {
        HMSAgent.Hwid.signOut(new SignOutHandler() {
            @Override
            public void onResult(int rtnCode) {
                if (rtnCode == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS) {
                    mLoginCallback.onLogOutSuccess();
                } else {
                    mLoginCallback.onLogOutFailed(rtnCode);
                }
            }
        });
    }
}
