/*
 * Top-up record parsed from JSON, with mobile number, amount and operator on top of the base
 * fields.
 */
package ir.quavolio.postbank.modules.billing.model;

import com.google.gson.annotations.SerializedName;

public class MobileTopUpRequest extends BaseRequest{

    @SerializedName("mobile_number")
    String mobileNumber;
    @SerializedName("amount")
    Long amount;
    @SerializedName("operator")
    String operator;

    /**
     * The field is a boxed Long, so a response without an amount key leaves it null, and unboxing
     * the result would then throw.
     */
    public Long getAmount() {
        return amount;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getOperator() {
        return operator;
    }
}
