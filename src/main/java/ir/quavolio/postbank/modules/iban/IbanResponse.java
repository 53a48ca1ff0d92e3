/*
 * Gson model for the IBAN lookup reply, adding iban_number to the code and message that
 * ApiResponse supplies.
 */
package ir.quavolio.postbank.modules.iban;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.api.ApiResponse;

public class IbanResponse extends ApiResponse {
    @SerializedName("iban_number")
    String ibanNumber;

    public String getIbanNumber() {
        return ibanNumber;
    }
}
