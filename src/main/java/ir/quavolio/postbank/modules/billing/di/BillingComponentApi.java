/*
 * Narrow view of BillingComponent that exposes only the ReportsService it builds.
 */
package ir.quavolio.postbank.modules.billing.di;

import ir.quavolio.postbank.modules.reports.data.ReportsService;

public interface BillingComponentApi {
    public ReportsService getBillingService();
}
