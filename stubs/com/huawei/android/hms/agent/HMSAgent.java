package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Huawei HMS Agent, which needs Huawei Mobile Services on the device and is not
 * served by a public registry. Every answer arrives on the main thread. Connect and the update
 * check succeed; sign-in and sign-out succeed. Billing is a stand-in too: a request without its
 * product, price, app id or request id is refused, the payer cancels every other payment, and an
 * order query finds nothing paid, unless a test's own call to
 * {@link Pay#setPaidForTest(boolean)} makes the payer pay.
 */
public final class HMSAgent {
    public static final class AgentResultCode {
        public static final int HMSAGENT_SUCCESS = 0;
        /** A payment request without its product, price, app id or request id. */
        public static final int PAY_PARAM_ERROR = 30002;
        /** The payer cancelled the payment. */
        public static final int PAY_CANCELLED = 30000;
        /** An order query found no paid order for the request id. */
        public static final int ORDER_NOT_PAID = 30005;
    }

    private static final String TAG = "HMSAgent";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static boolean init(Application application) {
        return true;
    }

    public static void destroy() {
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "connect: " + AgentResultCode.HMSAGENT_SUCCESS);
                handler.onConnect(AgentResultCode.HMSAGENT_SUCCESS);
            }
        });
    }

    public static void checkUpdate(Activity activity, final CheckUpdateHandler handler) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "checkUpdate: " + AgentResultCode.HMSAGENT_SUCCESS);
                handler.onResult(AgentResultCode.HMSAGENT_SUCCESS);
            }
        });
    }

    public static final class Pay {
        private static final Set<String> PAID_REQUESTS = new HashSet<>();
        private static boolean sPaidForTest;

        /** Tests only: whether the payer pays instead of cancelling. */
        public static void setPaidForTest(boolean paid) {
            sPaidForTest = paid;
        }

        public static void pay(PayReq request, final PayHandler handler) {
            final int retCode;
            if (TextUtils.isEmpty(request.productName) || TextUtils.isEmpty(request.productDesc)
                    || TextUtils.isEmpty(request.amount) || TextUtils.isEmpty(request.applicationID)
                    || TextUtils.isEmpty(request.requestId)) {
                retCode = AgentResultCode.PAY_PARAM_ERROR;
            } else if (sPaidForTest) {
                PAID_REQUESTS.add(request.requestId);
                retCode = AgentResultCode.HMSAGENT_SUCCESS;
            } else {
                retCode = AgentResultCode.PAY_CANCELLED;
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(retCode);
                }
            });
        }

        public static void getOrderDetail(String requestId, final GetOrderHandler handler) {
            final int retCode = PAID_REQUESTS.contains(requestId)
                    ? AgentResultCode.HMSAGENT_SUCCESS : AgentResultCode.ORDER_NOT_PAID;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(retCode);
                }
            });
        }
    }

    public static final class Hwid {
        public static void signIn(boolean forceLogin, final SignInHandler handler) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(AgentResultCode.HMSAGENT_SUCCESS);
                }
            });
        }

        public static void signOut(final SignOutHandler handler) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(AgentResultCode.HMSAGENT_SUCCESS);
                }
            });
        }
    }
}
