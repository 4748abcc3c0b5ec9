package wj.utils.listener;

/**
 * paySuccess and payFailed answer a purchase made in this run. The check methods answer orders
 * left pending from an earlier run.
 */
public interface IPayCallBack {
    void paySuccess(String productIndex);

    void payFailed(int errorCode);

    /** A purchase left pending at the last run turned out paid. */
    void checkPaySuccess(String productIndex);

    void checkPayFailed(int errorCode);
}
