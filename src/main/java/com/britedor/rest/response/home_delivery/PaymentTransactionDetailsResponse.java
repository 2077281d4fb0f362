/*
 * Carries an order id and two transaction identifiers parsed by Gson from order_id, txn_id and
 * txn_ref_id, all kept as strings that stay null when their key is absent.
 */
package com.britedor.rest.response.home_delivery;

import com.google.gson.annotations.SerializedName;

public class PaymentTransactionDetailsResponse {

    @SerializedName("order_id")
    private String orderId;
    /**
     * txnId and txnRefId come from separate keys and are never checked against each other here.
     */
    @SerializedName("txn_id")
    private String txnId;
    @SerializedName("txn_ref_id")
    private String txnRefId;

    public PaymentTransactionDetailsResponse() {
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTxnId() {
        return txnId;
    }

    public String getTxnRefId() {
        return txnRefId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setTxnRefId(String txnRefId) {
        this.txnRefId = txnRefId;
    }
}
