/*
 * Gson model for the top-up reply. TopupPresenter judges success only by operatorTitle: when it is
 * null, code and message go to the error dialog; otherwise the whole response goes to the view.
 */
package ir.quavolio.postbank.modules.topup.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopupResponse implements Serializable {
    @SerializedName("code")
    int code;
    @SerializedName("message")
    String message;

    @SerializedName("amount")
    private double amount;
    @SerializedName("operator_title")
    private String operatorTitle;
    /**
     * The key string must match the server's JSON exactly as written, or Gson leaves
     * referenceNumber null.
     */
    @SerializedName("refrence_number")
    private String referenceNumber;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public double getAmount() {
        return amount;
    }

    public String getOperatorTitle() {
        return operatorTitle;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }
}
