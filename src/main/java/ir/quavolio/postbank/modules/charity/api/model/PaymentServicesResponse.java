/*
 * Gson model for the services reply. The list is null when the payment_services key is absent,
 * which PaymentServicesPresenter treats as an error.
 */
package ir.quavolio.postbank.modules.charity.api.model;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.api.ApiResponse;

import java.util.List;

public class PaymentServicesResponse extends ApiResponse {
    @SerializedName(value = "payment_services")
    List<PaymentService> paymentServices;
    public List<PaymentService> getPaymentServices() {
        return paymentServices;
    }
}
