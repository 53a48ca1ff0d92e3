/*
 * Transfer record parsed from JSON with a destination and an amount. The boxed Long amount is null
 * when the key is absent.
 */
package ir.quavolio.postbank.modules.billing.model;

import com.google.gson.annotations.SerializedName;

public class TransferRequest extends BaseRequest {

    @SerializedName("destination")
    String destination;
    @SerializedName("amount")
    Long amount;

    public Long getAmount() {
        return amount;
    }

    public String getDestination() {
        return destination;
    }
}
