/*
 * Adds the available balance to the common API response fields, read as a string from the
 * available_balance JSON key.
 */
package ir.quavolio.postbank.modules.api;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.api.ApiResponse;

public class BalanceResponse extends ApiResponse {
    @SerializedName("available_balance")
    String availableBalance;

    public String getAvailableBalance() {
        return availableBalance;
    }
}
