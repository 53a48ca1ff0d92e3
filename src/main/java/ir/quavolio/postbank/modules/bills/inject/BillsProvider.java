/*
 * The BillsApi and DatabaseHelper that BillsComponent builds, as seen by callers.
 */
package ir.quavolio.postbank.modules.bills.inject;

import ir.quavolio.postbank.database.DatabaseHelper;
import ir.quavolio.postbank.modules.bills.api.BillsApi;

public interface BillsProvider {
    BillsApi billsApi();
    DatabaseHelper billsRepository();
}
