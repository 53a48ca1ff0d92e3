package ir.quavolio.postbank.modules.cardtransactions.remote;

import com.google.a.a.c_2;

import ir.quavolio.postbank.api.ApiResponse;
import ir.quavolio.postbank.models.Transaction;

import java.util.List;

/**
 * Response body for the transactions request; the list stays null when the JSON has no
 * "transactions" key.
 */
public class TransactionsResponse extends ApiResponse {

    @c_2(a = "transactions")
    List<Transaction> transactions;

    public List<Transaction> getTransactions() {
        return transactions;
    }

}
