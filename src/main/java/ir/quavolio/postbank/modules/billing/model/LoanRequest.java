/*
 * Loan record as parsed from JSON, adding name, loan number and amount to the base fields.
 */
package ir.quavolio.postbank.modules.billing.model;

import com.google.gson.annotations.SerializedName;

public class LoanRequest extends BaseRequest{

    @SerializedName("name")
    String name;
    @SerializedName("loan_number")
    String loanNumber;
    @SerializedName("amount")
    long amount;

    /**
     * The primitive field is boxed on return, so this never yields null; a response with no amount
     * key reads as 0.
     */
    public Long getAmount() {
        return amount;
    }

    public String getLoanNumber() {
        return loanNumber;
    }

    public String getName() {
        return name;
    }
}
