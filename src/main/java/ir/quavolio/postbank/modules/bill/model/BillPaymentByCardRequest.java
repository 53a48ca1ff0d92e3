/*
 * Body of a request that pays several bills with one card, built once through its constructor and
 * turned into JSON by Gson under the SerializedName keys. It has no getters or setters. The bills
 * list is nested, and each BillPayment is serialized under its own keys.
 */
package ir.quavolio.postbank.modules.bill.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BillPaymentByCardRequest {

    @SerializedName(value = "pan")
    String cardNumber;

    @SerializedName(value = "pin")
    String pinCode;

    @SerializedName(value = "username")
    String username;

    @SerializedName(value = "token")
    String token;

    @SerializedName(value = "device")
    String deviceId;

    @SerializedName(value = "app_key")
    String appKey;

    /**
     * Each element adds its annotated keys plus selected and memo under their field names.
     */
    @SerializedName(value = "bill_payments")
    List<BillPayment> billPayments;

    @SerializedName(value = "cvv2")
    String cvv2;

    @SerializedName(value = "exp_date")
    String expireDate;

    /**
     * Stores every argument as given, keeping the list by reference. CreditCardPresenter passes
     * the card number with dashes removed and the expiry date as typed.
     */
    public BillPaymentByCardRequest(String cardNumber, String pinCode, String username, String token, String deviceId, String appKey, List<BillPayment> billPayments, String cvv2, String expireDate) {
        this.cardNumber = cardNumber;
        this.pinCode = pinCode;
        this.username = username;
        this.token = token;
        this.deviceId = deviceId;
        this.appKey = appKey;
        this.billPayments = billPayments;
        this.cvv2 = cvv2;
        this.expireDate = expireDate;
    }
}
