/*
 * Holds the two creation methods that the billing factories delegate to: one builds a
 * database-backed DataService from the application context, and the other asks Retrofit for a
 * ReportsService implementation.
 */
package ir.quavolio.postbank.modules.billing.di;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.modules.reports.data.ReportsService;
import ir.quavolio.postbank.database.DataSource;
import ir.quavolio.postbank.database.DatabaseHelper;

import retrofit2.Retrofit;

public class BillingModule {
    DataSource.DataService provideBillingDeps() {
        return new DatabaseHelper(PostbankApplication.getInstance().getApplicationContext());
    }

    ReportsService provideBillingService(Retrofit retrofit) {
        return retrofit.create(ReportsService.class);
    }
}
