/*
 * Wraps HMS payments and records the orders still open. pay() saves the request id with its
 * product id in a private SharedPreferences file before handing the request to HMS, and deletes
 * the entry when the result arrives while a callback is set. checkPayByOnCreat asks HMS about
 * every order still saved and reports through the checkPay methods. release() clears the callback,
 * so results arriving after it leave their orders saved.
 */
package wj.utils.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

import wj.utils.WJLog;
import wj.utils.listener.IPayCallBack;

/**
 * 华为支付。An order stays pending from pay() until HMS answers, so that one left open by a
 * previous run is checked by checkPayByOnCreat().
 */
public class HmsIAP {
    /**
     * Name of the SharedPreferences file that maps a request id to the product id of an open
     * order.
     */
    private static final String PENDING_ORDERS = "hms_iap_pending_orders";
    private final SharedPreferences mPendingOrders;
    private IPayCallBack mPayCallBack;

    public HmsIAP(Context context) {
        mPendingOrders = context.getSharedPreferences(PENDING_ORDERS, Context.MODE_PRIVATE);
    }

    public void setPayCallBack(IPayCallBack payCallBack) {
        mPayCallBack = payCallBack;
    }

    /**
     * Each value is cast to String, so a non-String value throws ClassCastException; a missing key
     * leaves its field null.
     */
    public PayReq createPayReq(Map<String, Object> map) {
        PayReq payReq = new PayReq();
        payReq.productName = (String) map.get("productName");
        payReq.productDesc = (String) map.get("productDesc");
        payReq.amount = (String) map.get("amount");
        payReq.applicationID = (String) map.get("applicationID");
        payReq.extReserved = (String) map.get("extReserved");
        // A random UUID gives each request its own id, which is also the key of its pending-order
        // entry.
        payReq.requestId = UUID.randomUUID().toString();
        return payReq;
    }

    public void pay(final PayReq payReq) {
        // The product id is read from the JSON in extReserved: {"productId":"gem100"} gives
        // gem100, while a missing or unreadable value gives "".
        final String productId = getProductId(payReq.extReserved);
        // Saved before the request goes out, so a run that ends before the result arrives still
        // leaves the order to be checked.
        mPendingOrders.edit().putString(payReq.requestId, productId).apply();
        HMSAgent.Pay.pay(payReq, new PayHandler() {
            @Override
            public void onResult(int retCode) {
                // After release() the order stays pending for the next run's check.
                if (mPayCallBack == null) {
                    return;
                }
                // The entry is dropped whether the payment succeeded or failed, before the
                // callback hears of it.
                mPendingOrders.edit().remove(payReq.requestId).apply();
                if (retCode == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS) {
                    mPayCallBack.paySuccess(productId);
                } else {
                    mPayCallBack.payFailed(retCode);
                }
            }
        });
    }

    public void checkPayByOnCreat() {
        // Sends one order query for each saved entry; when nothing is saved, nothing is asked.
        for (Map.Entry<String, ?> order : mPendingOrders.getAll().entrySet()) {
            final String requestId = order.getKey();
            final String productId = (String) order.getValue();
            HMSAgent.Pay.getOrderDetail(requestId, new GetOrderHandler() {
                @Override
                public void onResult(int retCode) {
                    if (mPayCallBack == null) {
                        return;
                    }
                    // Any answer, success or not, drops the entry while a callback is set, so that
                    // order is not queried again.
                    mPendingOrders.edit().remove(requestId).apply();
                    if (retCode == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS) {
                        mPayCallBack.checkPaySuccess(productId);
                    } else {
                        mPayCallBack.checkPayFailed(retCode);
                    }
                }
            });
        }
    }

    public void release() {
        mPayCallBack = null;
    }

    /**
     * Any failure to read the JSON is logged and gives "", so the order is still saved and
     * reported with an empty product id.
     */
    private static String getProductId(String extReserved) {
        try {
            return new JSONObject(extReserved).getString("productId");
        } catch (JSONException | NullPointerException e) {
            WJLog.LOGE("no productId in extReserved: " + extReserved);
            return "";
        }
    }
}
