/*
 * Request body for a bill payment, serialized by Gson under the snake_case keys in its
 * annotations. It carries the credentials, the device and the app key along with the payments.
 */
package ir.quavolio.postbank.modules.menu.model;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.modules.bill.model.BillPayment;

import java.util.ArrayList;
import java.util.List;

public class BillPaymentRequest {
    @SerializedName("username")
    String username;
    @SerializedName("token")
    String token;
    @SerializedName("device")
    String device;
    @SerializedName("app_key")
    String appKey;
    @SerializedName("bill_payments")
    List<BillPayment> billPayments;

    public BillPaymentRequest(String username, String token, String device, String appKey, BillPayment billPayment) {
        this.username = username;
        this.token = token;
        this.device = device;
        this.appKey = appKey;
        // Although the JSON field is a list, the constructor always wraps the single payment in a
        // one-element list.
        this.billPayments = new ArrayList<>();
        this.billPayments.add(billPayment);
    }
}
