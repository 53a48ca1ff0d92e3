/*
 * Gson model of one payment service, with its id and display title. Either value is null when its
 * key is absent.
 */
package ir.quavolio.postbank.modules.charity.api.model;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.api.ApiResponse;

public class PaymentService extends ApiResponse {
    @SerializedName(value = "id")
    String id;
    @SerializedName(value = "title")
    String title;
    public String getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }
}
