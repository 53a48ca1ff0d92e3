/*
 * Operator and amount record parsed from JSON. A missing amount stays at the primitive default of
 * 0.
 */
package ir.quavolio.postbank.modules.billing.model;

import com.google.gson.annotations.SerializedName;

public class OperatorRequest extends BaseRequest{

    @SerializedName("operator")
    String operator;
    @SerializedName("amount")
    long amount;

    public long getAmount() {
        return amount;
    }

    public String getOperator() {
        return operator;
    }
}
