/*
 * Gson model of the activate reply, adding activation_code to whatever ApiResponse maps; the field
 * stays null when the key is absent.
 */
package ir.quavolio.postbank.modules.contracts.api.model;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.api.ApiResponse;

public class ActivationResponse extends ApiResponse {

    @SerializedName("activation_code")
    String activationCode;

    public String getActivationCode() {
        return activationCode;
    }
}
