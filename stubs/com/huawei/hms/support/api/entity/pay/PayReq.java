package com.huawei.hms.support.api.entity.pay;

/** Stand-in for the Huawei HMS Agent: a payment request. */
public class PayReq {
    public String productName;
    public String productDesc;
    public String amount;
    public String applicationID;
    public String requestId;
    public String extReserved;
}
