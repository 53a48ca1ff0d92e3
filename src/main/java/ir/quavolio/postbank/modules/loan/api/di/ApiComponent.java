/*
 * Exposes the loan API and the database helper, the two objects callers take from the loan
 * injection graph.
 */
package ir.quavolio.postbank.modules.loan.api.di;

import ir.quavolio.postbank.modules.loan.api.LoanApi;
import ir.quavolio.postbank.database.DatabaseHelper;

public interface ApiComponent {
    LoanApi loanApi();
    DatabaseHelper loanRepository();

}
