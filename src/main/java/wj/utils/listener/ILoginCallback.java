/*
 * Receives the results of sign-in and sign-out, along with any failure code.
 */
package wj.utils.listener;

public interface ILoginCallback {
    void onLoginSuccess();

    void onLoginFailed(int errorCode);

    void onLogOutSuccess();

    void onLogOutFailed(int rtnCode);
}
