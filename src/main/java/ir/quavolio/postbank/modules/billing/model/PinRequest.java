/*
 * PIN record parsed from JSON, holding operator, amount and the pin string on top of the base
 * fields.
 */
package ir.quavolio.postbank.modules.billing.model;

import com.google.gson.annotations.SerializedName;

public class PinRequest extends BaseRequest{

    @SerializedName("operator")
    String operator;
    @SerializedName("amount")
    long amount;
    @SerializedName("pin")
    String pin;

    public String getPin() {
        return pin;
    }

    public long getAmount() {
        return amount;
    }

    public String getOperator() {
        return operator;
    }

    /**
     * Adds no behaviour; it returns the inherited reference_code value unchanged.
     */
    @Override
    public String getReferenceCode() {
        return super.getReferenceCode(); 
    }
}
