/*
 * Exposes the IBAN lookup service and the database helper that DaggerIbanComponent supplies.
 */
package ir.quavolio.postbank.modules.iban.di;

import ir.quavolio.postbank.database.DatabaseHelper;
import ir.quavolio.postbank.modules.iban.IbanService;

public interface IbanComponent {
    IbanService ibanService();

    DatabaseHelper ibanRepository();
}
