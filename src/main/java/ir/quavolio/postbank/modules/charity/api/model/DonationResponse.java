/*
 * Gson model of a donation reply. It adds the tracking number to the shared ApiResponse fields.
 * The value is null when the key is absent.
 */
package ir.quavolio.postbank.modules.charity.api.model;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.api.ApiResponse;

public class DonationResponse extends ApiResponse {
    @SerializedName(value = "tracking_number")
    Long trackingNumber;

    public Long getTrackingNumber() {
        return trackingNumber;
    }
}
