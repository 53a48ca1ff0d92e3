package ir.quavolio.postbank.modules.cards.model;

import com.google.a.a.c_2;

import ir.quavolio.postbank.api.ApiResponse;

/**
 * Transfer reply; a non-null available balance is what the presenter treats as success.
 */
public class CardTransferResponse  extends ApiResponse {
    public String getRrn() {
        return rrn;
    }

    @c_2(a = "switch_response_rrn")
    String rrn;

    public String getAvailableBalance() {
        return availableBalance;
    }

    @c_2(a = "available_balance")
    String availableBalance;
}
