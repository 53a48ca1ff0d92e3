package ir.quavolio.postbank.modules.bills.model;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.api.ApiResponse;

/**
 * a response returned from /jet/post/bills/payments endpoint
 */
public class Bill extends ApiResponse {

    /**
     * the type of the bill
     */
    @SerializedName("type")
    String type;

    /**
     * amount is a string here, while BillPaymentResult stores it as a long.
     */
    @SerializedName("amount")
    String amount;

    @SerializedName("title")
    String title;

    /**
     * Defaults to false when the field is absent from the JSON.
     */
    @SerializedName("paid")
    boolean paid;

    @SerializedName("pay_date")
    String payDate;

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPaid() {
        return paid;
    }

    public String getPayDate() {
        return payDate;
    }
}
