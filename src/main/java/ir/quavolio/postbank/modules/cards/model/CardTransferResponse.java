/*
 * Gson-mapped transfer reply. CardTransferPresenter treats a non-null available balance as success
 * and then passes the whole reply to the view.
 */
package ir.quavolio.postbank.modules.cards.model;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.api.ApiResponse;

public class CardTransferResponse  extends ApiResponse {
    public String getRrn() {
        return rrn;
    }

    @SerializedName("switch_response_rrn")
    String rrn;

    public String getAvailableBalance() {
        return availableBalance;
    }

    @SerializedName("available_balance")
    String availableBalance;
}
