package ir.quavolio.postbank.modules.contracts.api.model;

import com.google.a.a.c_2;

import ir.quavolio.postbank.api.ApiResponse;

/**
 * Response of activate; the activation code is later passed to authenticate.
 */
public class ActivationResponse extends ApiResponse {

    @c_2(a = "activation_code")
    String activationCode;

    public String getActivationCode() {
        return activationCode;
    }
}
