/*
 * Produces ReportsService instances on demand by pulling a Retrofit from its provider and passing
 * it to BillingModule.provideBillingService.
 */
package ir.quavolio.postbank.modules.billing.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ir.quavolio.postbank.modules.reports.data.ReportsService;

import retrofit2.Retrofit;

public final class BillingServiceFactory implements Factory<ReportsService> {

    private final BillingModule module;

    public BillingServiceFactory(BillingModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<ReportsService> create(BillingModule module,
                                                 Provider<Retrofit> retrofitProvider) {
        return new BillingServiceFactory(module, retrofitProvider);
    }

    @Override
    public ReportsService get() {
        return getBillingService();
    }

    /**
     * The Retrofit provider is read on every call. With the memoized provider that
     * BillingComponent passes in, it returns the same Retrofit each time, but
     * provideBillingService still runs again. A null result throws NullPointerException.
     */
    public ReportsService getBillingService() {
        return Preconditions.checkNotNull(
                module.provideBillingService(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Declared below the methods but assigned in the constructor, so it is set before get() can
     * run.
     */
    private final Provider<Retrofit> retrofitProvider;
}
