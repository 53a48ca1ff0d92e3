/*
 * Exposes the two objects the card transaction screen uses: the remote transactions endpoint and
 * the database helper.
 */
package ir.quavolio.postbank.modules.cardtransactions.di;

import ir.quavolio.postbank.database.DatabaseHelper;
import ir.quavolio.postbank.modules.cardtransactions.remote.TransactionsApi;

public interface CardTransactionsComponent {

    TransactionsApi transactionsApi();

    DatabaseHelper repository();
}
