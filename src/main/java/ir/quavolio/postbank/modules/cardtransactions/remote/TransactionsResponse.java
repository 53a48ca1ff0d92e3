/*
 * Carries the transaction list that Gson reads from the transactions key, on top of the base
 * response fields; the list stays null when that key is absent.
 */
package ir.quavolio.postbank.modules.cardtransactions.remote;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.api.ApiResponse;
import ir.quavolio.postbank.models.Transaction;

import java.util.List;

public class TransactionsResponse extends ApiResponse {

    @SerializedName("transactions")
    List<Transaction> transactions;

    public List<Transaction> getTransactions() {
        return transactions;
    }

}
