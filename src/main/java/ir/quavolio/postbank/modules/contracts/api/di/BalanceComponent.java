/*
 * Exposes the balance API service and the database helper; DaggerBalanceComponent supplies the
 * implementation.
 */
package ir.quavolio.postbank.modules.contracts.api.di;

import ir.quavolio.postbank.database.DatabaseHelper;
import ir.quavolio.postbank.modules.api.BalanceService;

public interface BalanceComponent {
    BalanceService balanceService();
    DatabaseHelper databaseHelper();
}
